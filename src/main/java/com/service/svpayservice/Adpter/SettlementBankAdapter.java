/*
 * Shows a list of settlement bank accounts and lets the user pick one of them. Each row's
 * checkmark is driven by the shared checkedPosition field: bind shows the mark only on the row at
 * that position, and a tap moves the selection and asks the adapter to redraw the row that held it
 * before. Callers read the current choice through getSelected, which gives null until a row has
 * been tapped.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.SettlementBankModel;
import com.service.svpayservice.R;

import java.util.List;

public class SettlementBankAdapter extends RecyclerView.Adapter<SettlementBankAdapter.Myholder> {

    /**
     * Adapter position of the chosen row, or -1 while nothing is chosen; shared by every holder
     * and read by getSelected.
     */
    private int checkedPosition = -1;
    private List<SettlementBankModel> settlementBankModels;
    String log_code, u_id, string_eligible, amt;
    Context context;

    SharedPreferences prefs_register;

    public SettlementBankAdapter(List<SettlementBankModel> settlementBankModels, Context context) {
        this.settlementBankModels = settlementBankModels;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settlementbankdetails, parent, false);
        context = parent.getContext();
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(final Myholder holder, int position) {
        // bind runs first and only handles the checkmark and the click listener; the labelled
        // texts below are rewritten on every bind.
        final SettlementBankModel settlementBankModel = settlementBankModels.get(position);
        holder.bind(settlementBankModel);

        holder.account_holder.setText("Account Holder :" + settlementBankModel.getAccount_holder());
        holder.bank_name.setText("Bank Name :" + settlementBankModel.getBank_name());
        holder.account_no.setText("Account Number :" + settlementBankModel.getAccount_no());
        holder.ifsc.setText("IFSC :" + settlementBankModel.getIfsc());

    }

    @Override
    public int getItemCount() {
        return settlementBankModels.size();
    }

    public class Myholder extends RecyclerView.ViewHolder {
        TextView account_holder, bank_name, account_no, ifsc;
        ImageView bank_check;

        public Myholder(View itemView) {
            super(itemView);
            account_holder = itemView.findViewById(R.id.account_holder);
            bank_name = itemView.findViewById(R.id.bank_name);
            account_no = itemView.findViewById(R.id.account_no);
            ifsc = itemView.findViewById(R.id.ifsc);
            bank_check = itemView.findViewById(R.id.bank_check);
        }

        void bind(SettlementBankModel settlementBankModel) {
            // With no selection every row hides its checkmark; otherwise only the row whose
            // adapter position equals checkedPosition shows it, so a recycled holder does not keep
            // a mark drawn for another row.
            if (checkedPosition == -1) {
                bank_check.setVisibility(View.GONE);
            } else {
                if (checkedPosition == getAdapterPosition()) {
                    bank_check.setVisibility(View.VISIBLE);
                } else {
                    bank_check.setVisibility(View.GONE);
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped row shows its mark at once, without a rebind. If the selection
                    // moves, say from row 2 to row 5, row 2 is rebound through notifyItemChanged
                    // so bind hides its mark, and only then is checkedPosition set to 5, because
                    // the old index is needed for that call; tapping the already chosen row
                    // changes nothing.
                    bank_check.setVisibility(View.VISIBLE);
                    if (checkedPosition != getAdapterPosition()) {
                        notifyItemChanged(checkedPosition);
                        checkedPosition = getAdapterPosition();
                    }
                }
            });
        }
    }

    public SettlementBankModel getSelected() {
        // Returns the model at the stored position, or null when no row has been tapped yet.
        if (checkedPosition != -1) {
            return settlementBankModels.get(checkedPosition);
        }
        return null;
    }
}
