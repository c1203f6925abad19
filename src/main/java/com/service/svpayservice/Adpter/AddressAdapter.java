/*
 * Shows saved delivery addresses as a list of cards, each with buttons to select, edit or delete
 * the address. Binding reads the user id and login code from the "Register Details" preferences
 * and fills the card's labels from the AddressModel at that position. Edit swaps in an
 * UpdateEshopAddress fragment that carries the address fields as arguments. Delete posts the
 * address id to the server and, once the user confirms a success dialog, sends a local broadcast.
 * The single selection lives in the adapter field checkedPosition: the view holder's select button
 * writes it, and its Bind method reads it to colour each card.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.Fragment.UpdateEshopAddress;
import com.service.svpayservice.Model.AddressModel;
import com.service.svpayservice.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {

    private List<AddressModel> addressModels;
    Context context;
    SharedPreferences prefs_register;
    /**
     * u_id and log_code are refilled from preferences on every bind and read again when a delete
     * request is built, so every row sends the values last stored in preferences.
     */
    String u_id, name, mobile, pin, address_v, id, log_code,amt;

    public AddressAdapter(List<AddressModel> addressModels, Context context) {
        this.addressModels = addressModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_view_list, parent, false);
        // The parent's context replaces the one passed to the constructor, so later preference
        // reads, dialogs and broadcasts use the list's host.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        AddressModel addressModel = addressModels.get(position);
        // Bind runs before the labels are set and recolours the select button, since a recycled
        // card may still show the colours of the row it held before.
        holder.Bind(addressModels.get(position));
        holder.name.setText("Name :" + addressModel.getName());
        holder.mobile.setText("Mobile Number :" + addressModel.getMobile());
        holder.pin.setText("PinCode :" + addressModel.getPin());
        holder.address.setText("Address :" + addressModel.getAddress());
        holder.dttm.setText("Date and Time :" + addressModel.getDttm());

        holder.updateaddress_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("name", addressModel.getName());
                bundle.putString("mobile", addressModel.getMobile());
                bundle.putString("pin", addressModel.getPin());
                bundle.putString("address", addressModel.getAddress());
                // The id goes in as a string, so the fragment receives, for example, "7" rather
                // than an int.
                bundle.putString("id", String.valueOf(addressModel.getId()));
                // This cast needs the card's context to be an AppCompatActivity; any other context
                // throws ClassCastException.
                AppCompatActivity appCompatActivity = (AppCompatActivity) v.getContext();
                Fragment fm = new UpdateEshopAddress();
                fm.setArguments(bundle);
                FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
                // The fragment replaces whatever R.id.contentPanel holds, under the tag
                // "Mobile_post_fragment", and the transaction is not added to the back stack.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });
        holder.deleteaddress_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request sends the stored user id, the login code and the address id as form
                // fields, at high priority.
                AndroidNetworking.post(Config.DELETE_ADDRESS)
                        .addBodyParameter("UserId", u_id)
                        .addBodyParameter("LoginCode", log_code)
                        .addBodyParameter("address", String.valueOf(addressModel.getId()))
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Both keys are read before the status is checked, so a
                                    // response missing either one throws JSONException, lands in
                                    // the catch and shows neither the dialog nor the toast.
                                    String statusAlart = response.getString("status");
                                    final String message = response.getString("statusMsg");
                                    // Only the exact string "success" counts; any other status,
                                    // such as "failed" or "Success", takes the toast branch.
                                    if (statusAlart.equals("success")) {
                                        final AlertDialog dialog = new AlertDialog.Builder(context).create();
                                        dialog.setMessage(message);
                                        // The dialog cannot be cancelled, so the broadcast below
                                        // goes out only when the user presses OK.
                                        dialog.setCancelable(false);
                                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialoginterface, int i) {
                                                // The adapter's list is not changed here; this local
                                                // broadcast is the only signal of the deletion that
                                                // this code sends.
                                                Intent intent1 = new Intent("message_subject_Delete");
                                                intent1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        Toast.makeText(context, "Something Wrong...", Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onError(ANError error) {
                            }
                        });
            }
        });
    }
    @Override
    public int getItemCount() {
        return addressModels.size();
    }

    /**
     * Index of the selected card. It starts at 0, so the first address counts as selected before
     * any tap.
     */
    private int checkedPosition = 0;

    /**
     * Returns the model at checkedPosition, or null when it is -1. With an empty list and the
     * starting value 0, get(0) throws IndexOutOfBoundsException.
     */
    public AddressModel getSelected() {
        if (checkedPosition != -1) {
            return addressModels.get(checkedPosition);
        }
        return null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, mobile, pin, address, dttm;
        Button selected_button, updateaddress_button, deleteaddress_button;
        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            mobile = itemView.findViewById(R.id.mobile);
            pin = itemView.findViewById(R.id.pin);
            address = itemView.findViewById(R.id.address);
            dttm = itemView.findViewById(R.id.dttm);
            selected_button = itemView.findViewById(R.id.selected_button);
            updateaddress_button = itemView.findViewById(R.id.updateaddress_button);
            deleteaddress_button = itemView.findViewById(R.id.deleteaddress_button);
            // A tap paints this card green at once, then asks the previously selected row to
            // rebind so Bind turns it red. Example: with row 0 selected, a tap on row 2 redraws
            // row 0 and sets checkedPosition to 2, and a second tap on row 2 changes nothing
            // further.
            selected_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected_button.setBackgroundColor(Color.GREEN);
                    selected_button.setText("Selected");
                    if (checkedPosition != getAdapterPosition()) {
                        notifyItemChanged(checkedPosition);
                        checkedPosition = getAdapterPosition();
                    }
                }
            });
        }

        /**
         * The colour follows one rule: green "Selected" only when this holder's adapter position
         * equals checkedPosition, otherwise red "Select", including when checkedPosition is -1.
         * The item argument is not read.
         */
        void Bind(AddressModel item) {
            if (checkedPosition == -1) {
                selected_button.setBackgroundColor(Color.RED);
                selected_button.setText("Select");
            } else {
                if (checkedPosition == getAdapterPosition()) {
                    selected_button.setBackgroundColor(Color.GREEN);
                    selected_button.setText("Selected");
                } else {
                    selected_button.setBackgroundColor(Color.RED);
                    selected_button.setText("Select");
                }
            }
        }
    }
}
