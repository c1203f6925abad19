/*
 * Lets the user register a payout bank account. A tap on the bank field opens a full-screen search
 * dialog whose list is fetched again from the bank list endpoint on every keystroke, and picking a
 * row keeps that bank's label and value. Submit posts the account number, IFSC, beneficiary name,
 * bank field text and picked value, together with the stored user id and login code. On success
 * the returned id is kept in res_id, and response_code 2 swaps the submit button for an upload
 * button that opens UploadDocPayout with that id. The search callback and the row click handler
 * share myarrayList, so a tapped position indexes the last loaded response.
 */
package com.service.svpayservice.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Adpter.PayoutBankAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.ClickListener;
import com.service.svpayservice.Model.PayOutModel;
import com.service.svpayservice.Model.RecyclerTouchListener;
import com.service.svpayservice.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPayOutAccount extends Fragment{

    /**
     * Opened from the "Register Details" preferences file in onCreateView and read only there.
     */
    SharedPreferences prefs_register;
    /**
     * u_id and log_code are sent with every submit. selectedBank is the picked row's value, sent
     * as IIN; it is null until a row is picked and is not cleared after a submit. textBank is the
     * last search term sent.
     */
    String u_id,log_code,selectedBank,selectedservice,textBank;
    private Button btn_submit,btn_upload;
    /**
     * Filled only by a success response and handed to the upload screen under "id"; null before
     * any successful submit.
     */
    private String res_id;
    /**
     * Made once per view, then cleared and refilled by each search response; row taps read from it
     * by position.
     */
    ArrayList<PayOutModel> myarrayList;
    /**
     * A new dialog is built on each tap of the bank field; it is held in a field so the row click
     * handler and back button can dismiss it.
     */
    Dialog searchdialog;
    String amt,bankLabel,mob,selectedPackage;
    /**
     * spnbank_edttext shows the picked bank's label, and its text, not selectedBank, is what goes
     * out as BankName.
     */
    private EditText spnbank_edttext,ac_number,ac_ifsc,ac_bene,bank_name;


    /**
     * Only delegates; all setup is in onCreateView because it needs the inflated view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_add_pay_out_account, container, false);

        myarrayList = new ArrayList<PayOutModel>();

        // Missing keys fall back to empty strings, which are then sent as UserId and LoginCode as
        // they are.
        prefs_register = this.getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID","");
        log_code = prefs_register.getString("LOGIN_CODE","");

        spnbank_edttext = (EditText) view.findViewById(R.id.spnbank_edttext);
        ac_number = (EditText) view.findViewById(R.id.ac_number);
        ac_ifsc = (EditText) view.findViewById(R.id.ac_ifsc);
        ac_bene = (EditText) view.findViewById(R.id.ac_bene);
        bank_name = (EditText) view.findViewById(R.id.bank_name);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_upload = (Button) view.findViewById(R.id.btn_upload);

        // Opens a searchable bank list; the list is reloaded from the server as the user types
        spnbank_edttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap inflates a fresh search layout, so listeners are never added twice to
                // the same views.
                searchdialog = new Dialog(getActivity(),R.style.AppBaseTheme);
                searchdialog.setContentView(R.layout.search_dialog);
                final RecyclerView rv_search = (RecyclerView) searchdialog.findViewById(R.id.rv_search);
                final EditText search_edttext = (EditText) searchdialog.findViewById(R.id.search_edttext);
                final ImageView back_button = (ImageView) searchdialog.findViewById(R.id.back_button);
                // RecyclerTouchListener turns taps into adapter positions; onLongClick is left
                // empty, so a long press picks nothing.
                rv_search.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_search, new ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The label is shown in the field and the value is kept for IIN; for
                        // example, tapping position 2 of a three-entry response takes both from
                        // myarrayList.get(2).
                        bankLabel = myarrayList.get(position).getLabel();
                        selectedBank = myarrayList.get(position).getValue();
                        spnbank_edttext.setText(bankLabel);
                        searchdialog.dismiss();
                    }
                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
                back_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchdialog.dismiss();
                    }
                });
                // Every edit, deletions included, sends the whole current text as term; typing
                // "SB" sends "S" and then "SB".
                search_edttext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        textBank = s.toString();
                        // The list is left as it is until a response arrives, so it keeps
                        // matching the rows the adapter shows.
                        AndroidNetworking.get(Config.API_PAYOUT_BALK_LIST)
                                .addQueryParameter("term",textBank)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONArray(new JSONArrayRequestListener() {
                                    @Override
                                    public void onResponse(JSONArray response) {
                                        try {
                                            // The list is cleared and refilled together with the
                                            // new adapter, so it holds only this response's entries.
                                            myarrayList.clear();
                                            // Each element must be an object with string label and
                                            // value keys; a missing key throws, the catch below
                                            // ends the loop, and no new adapter is set.
                                            for(int i = 0; i < response.length(); i++)
                                            {
                                                PayOutModel payOutModel = new PayOutModel();
                                                JSONObject jsonobject = response.getJSONObject(i);
                                                payOutModel.setLabel(jsonobject.getString("label"));
                                                payOutModel.setValue(jsonobject.getString("value"));
                                                myarrayList.add(payOutModel);
                                            }
                                            // A new adapter and layout manager are set for each
                                            // response rather than updating the old adapter.
                                            PayoutBankAdapter payoutBankAdapter = new PayoutBankAdapter(myarrayList,getActivity());
                                            rv_search.setAdapter(payoutBankAdapter);
                                            LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                            rv_search.setLayoutManager(mLayoutManager1);
                                            rv_search.setItemAnimator(new DefaultItemAnimator());
                                            rv_search.setNestedScrollingEnabled(true);
                                            payoutBankAdapter.notifyDataSetChanged();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Failed searches are ignored, so the dialog keeps whatever
                                    // list it last showed.
                                    @Override
                                    public void onError(ANError error) {
                                    }
                                });
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                // Nothing is fetched until the user types, so the list is empty when the dialog
                // first appears.
                searchdialog.show();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request to stop a second submit. The status branches and
                // the error callback below turn it back on.
                btn_submit.setEnabled(false);
                // Not cancelable, so the spinner closes only through the dismiss calls in the
                // callbacks or the Ok button.
                final ProgressDialog mDialog = new ProgressDialog(getActivity());
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage("Please wait .....");
                mDialog.setCancelable(false);
                mDialog.show();

                // Values are trimmed but not checked for emptiness before sending.
                String acn = ac_number.getText().toString().trim();
                String ifsc = ac_ifsc.getText().toString().trim();
                String bene = ac_bene.getText().toString().trim();
                String banknm = spnbank_edttext.getText().toString().trim();
                AndroidNetworking.post(Config.INSERT_PAYOUT_ACCOUNT)
                        .addBodyParameter("UserId", u_id)
                        .addBodyParameter("LoginCode", log_code)
                        .addBodyParameter("BankACNo", acn)
                        .addBodyParameter("BankACName", bene)
                        .addBodyParameter("IFSCCode", ifsc)
                        .addBodyParameter("BankName", banknm)
                        .addBodyParameter("IIN", selectedBank)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // All three keys are read before any branch, so a response
                                    // missing custAlt or response_code throws even when status is
                                    // set; custAlt is the text shown in both the success alert and
                                    // the error toast.
                                    String statusAlart = response.getString("status");
                                    String msg = response.getString("custAlt");
                                    int resp_code = response.getInt("response_code");
                                    if (statusAlart.equals("success")) {
                                        // id is read only for success and kept for the upload
                                        // screen.
                                        res_id = response.getString("id");
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                        builder1.setMessage(msg);
                                        builder1.setCancelable(true);
                                        // The spinner is dismissed only when Ok is tapped, so it
                                        // stays behind the alert until then.
                                        builder1.setPositiveButton(
                                                "Ok",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        mDialog.dismiss();
                                                        // 1: account added; 2: documents still have to be uploaded
                                                        if(resp_code == 1){
                                                            btn_upload.setVisibility(View.GONE);
                                                            btn_submit.setVisibility(View.VISIBLE);
                                                            ac_number.getText().clear();
                                                            ac_ifsc.getText().clear();
                                                            ac_bene.getText().clear();
                                                            spnbank_edttext.getText().clear();
                                                            btn_submit.setEnabled(true);
                                                            dialog.cancel();
                                                        }
                                                        // Here submit is hidden and upload shown, so the
                                                        // next step is document upload; the fields are
                                                        // cleared but selectedBank and res_id are kept.
                                                        if(resp_code == 2){
                                                            btn_upload.setVisibility(View.VISIBLE);
                                                            btn_submit.setVisibility(View.GONE);
                                                            ac_number.getText().clear();
                                                            ac_ifsc.getText().clear();
                                                            ac_bene.getText().clear();
                                                            spnbank_edttext.getText().clear();
                                                            btn_submit.setEnabled(true);
                                                            dialog.cancel();
                                                        }
                                                    }
                                                });
                                        AlertDialog alert11 = builder1.create();
                                        alert11.show();
                                    }
                                    // On an error status every field is cleared, so the user must
                                    // enter the account again.
                                    if (statusAlart.equals("error")) {
                                        mDialog.dismiss();
                                        ac_number.getText().clear();
                                        ac_ifsc.getText().clear();
                                        ac_bene.getText().clear();
                                        spnbank_edttext.getText().clear();
                                        btn_submit.setEnabled(true);
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A failed request hides the spinner and enables submit again.
                            @Override
                            public void onError(ANError anError) {
                                mDialog.dismiss();
                                btn_submit.setEnabled(true);
                            }
                        });
            }
        });

        // Replaces the contentPanel content with the upload screen, carrying res_id under "id";
        // the transaction is not added to the back stack.
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", res_id);
                    Fragment fm = new UploadDocPayout();
                    fm.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });

        return view;
    }

}
