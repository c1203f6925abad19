/*
 * Lets a logged-in user move wallet balance to a downline member. Tapping the member field opens a
 * search dialog; each keystroke posts the text to the downline filter endpoint and refills the
 * result list, and tapping a row stores that member's id in selectedUser. Submit posts the id,
 * amount and remarks to the balance transfer endpoint, with a non-cancelable spinner shown and the
 * button disabled while the request runs. Both requests use the credentials read from the
 * "Register Details" preferences in onCreateView. After either result alert is confirmed, the form
 * is cleared, a local broadcast goes out and History replaces this screen.
 */
package com.service.svpayservice.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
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
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.service.svpayservice.Adpter.SearchDownlineAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.ClickListener;
import com.service.svpayservice.Model.DownlineFundTransferSearchModel;
import com.service.svpayservice.Model.RecyclerTouchListener;
import com.service.svpayservice.Model.UserTypeModel;
import com.service.svpayservice.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewDownlineFundTransfer extends Fragment {

    /**
     * Amount to transfer; its text is sent unchanged as the AddBalance parameter.
     */
    private EditText ac_holder_addbalance;
    /**
     * spnOperator_user_type is an EditText used as the member picker: a tap opens the search
     * dialog, a pick writes a display label into it, and its text is the profile id sent when
     * nothing was picked.
     */
    private EditText remarks,spnOperator_user_type;
    private EditText edttuser_type;
    private Spinner spnOperator_user_distributer,
            spnOperator_user_distributer_id;
    /**
     * selectedUser holds the getU value of the member last picked in the search dialog and decides
     * which submit branch runs; searchText keeps the latest query sent to the filter endpoint.
     */
    String log_code, u_id, ecomwallet, mainwallet,amt,amt_off,mob,selectedservice,
            value_user_id="",selectedPackage,selectedUser,searchText;
    private Button btn_submit;
    ArrayList<UserTypeModel> optCodeList = new ArrayList<UserTypeModel>();
    SharedPreferences prefs_register;

    private RecyclerView rv_search;
    private EditText search_edttext;
    /**
     * A new dialog is built on every tap of the member field, with a new list view and listeners
     * each time. No adapter is set until a search reply comes back, so a reopened dialog shows no
     * rows until text is typed.
     */
    Dialog searchdialog;
    SearchDownlineAdapter downlineFundTransferAdapterr;
    /**
     * Current search results. Each successful search reply replaces this reference with a newly
     * parsed list. The row click handler reads the field at click time, so a pick is resolved
     * against the list the adapter was last given.
     */
    ArrayList<DownlineFundTransferSearchModel> downlineFundTransferSearchModels;

    public NewDownlineFundTransfer() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private String value__id = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_downline_fund_transfer, container, false);
        // USER_ID and LOGIN_CODE are read once per view creation and sent with both requests; a
        // missing key yields an empty string, which is sent as is.
        prefs_register = getActivity().getSharedPreferences(
                "Register Details", ContextWrapper.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        ac_holder_addbalance = (EditText) view.findViewById(R.id.ac_holder_addbalance);
        remarks = (EditText) view.findViewById(R.id.remarks);
        edttuser_type = (EditText) view.findViewById(R.id.edttuser_type);
        spnOperator_user_type = (EditText) view.findViewById(R.id.spnOperator_user_type);

        btn_submit = (Button) view.findViewById(R.id.btn_submit);

        downlineFundTransferSearchModels=new ArrayList<>();
        // Each tap wires the dialog's list, back button and search box before the dialog is shown.
        spnOperator_user_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchdialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                searchdialog.setContentView(R.layout.search_dialog);
                rv_search = searchdialog.findViewById(R.id.rv_search);
                search_edttext = searchdialog.findViewById(R.id.search_edttext);
                final ImageView back_button = searchdialog.findViewById(R.id.back_button);

                rv_search.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                        rv_search, new ClickListener() {

                    @Override
                    public void onClick(View view, final int position) {
                        // Ignores a position outside the current list, which can occur when the
                        // list was emptied or replaced after the rows were laid out.
                        if (position < 0 || position >= downlineFundTransferSearchModels.size()) {
                            return;
                        }
                        // getU is the value submit sends. Example: a row with U "D101", N "Name"
                        // and W "250" sets selectedUser to D101 and the field to D101(Name)/250).
                        selectedUser=downlineFundTransferSearchModels.get(position).getU();
                        // Builds the label as U(N)/W) from the picked entry. This label is only
                        // for display, because submit sends selectedUser, not the field text.
                        spnOperator_user_type.setText(selectedUser+"("+downlineFundTransferSearchModels.get(position).getN()+")/"+downlineFundTransferSearchModels.get(position).getW()+")");
                        searchdialog.dismiss();

                    }
                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
                // Closing with the back button leaves selectedUser unchanged, so an earlier pick
                // still applies.
                back_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchdialog.dismiss();
                    }
                });

                search_edttext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every change to the box fires its own request, including deleting down
                        // to an empty box; keystrokes are not delayed or skipped.
                        searchText=s.toString();
                        // Empties the list before the reply arrives and tells the bound adapter, so
                        // the rows shown match the list.
                        downlineFundTransferSearchModels.clear();
                        if (downlineFundTransferAdapterr != null) {
                            downlineFundTransferAdapterr.notifyDataSetChanged();
                        }
                        // Posts the query with the stored credentials; the listener below handles
                        // the reply.
                        AndroidNetworking.post(Config.USER_FILTER_DOWNLINE)
                                .addBodyParameter("UserId",u_id)
                                .addBodyParameter("LoginCode",log_code)
                                .addBodyParameter("search", searchText)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {

                                        try {
                                            // Only a "success" status fills the list. Any other
                                            // status, or a failure that reaches the empty onError,
                                            // leaves the list empty from the clear above, and the
                                            // dialog shows no rows. A missing status key throws
                                            // JSONException and is only printed.
                                            if (response.getString("status").equals("success")) {
                                                downlineFundTransferSearchModels.clear();

                                                Gson gson = new Gson();
                                                Type listType = new TypeToken<ArrayList<DownlineFundTransferSearchModel>>() {
                                                }.getType();
                                                // Reassigns the field instead of filling the old
                                                // list, then binds a new adapter to it, so the list
                                                // and the adapter in use come from the same reply.
                                                downlineFundTransferSearchModels = gson.fromJson(response.getString("data"), listType);
                                                downlineFundTransferAdapterr = new SearchDownlineAdapter(downlineFundTransferSearchModels, getActivity());
                                                rv_search.setAdapter(downlineFundTransferAdapterr);
                                                downlineFundTransferAdapterr.notifyDataSetChanged();

                                                // Layout manager and animator are set again on every
                                                // reply: a vertical linear list with one member per
                                                // row.
                                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                                                        RecyclerView.VERTICAL, false);
                                                rv_search.setLayoutManager(manager);
                                                rv_search.setItemAnimator(new DefaultItemAnimator());
                                                rv_search.setNestedScrollingEnabled(true);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {

                                    }
                                });
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                searchdialog.show();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new spinner is created for each submit, so each request's callbacks dismiss
                // only their own spinner.
                final ProgressDialog mDialog = new ProgressDialog(getActivity());
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage("Please wait .....");
                mDialog.setCancelable(false);
                mDialog.show();
                // Disables submit to stop duplicate transfers. It is only enabled again from the
                // confirm buttons of the result alerts and from onError. JSONException neither
                // enables it nor dismisses mDialog, so after that the non-cancelable spinner stays
                // on screen.
                btn_submit.setEnabled(false);

                // Without a selection from the search dialog, the typed text is sent as the profile id
                if(selectedUser != null && !selectedUser.equals(""))
                {
                    // Sends the picked id with the amount and remarks as typed. No check is made
                    // here, so an empty amount field is sent as an empty string.
                    AndroidNetworking.post(Config.BALANCE_TRANSFER_DOWNLINE)
                            .addBodyParameter("UserId", u_id)
                            .addBodyParameter("LoginCode", log_code)
                            .addBodyParameter("UserProfileId", selectedUser)
                            .addBodyParameter("AddBalance", ac_holder_addbalance.getText().toString())
                            .addBodyParameter("Remarks", remarks.getText().toString())
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {

                                    try {
                                        // A reply without a status key throws JSONException here
                                        // and goes to the catch below.
                                        String status = response.getString("status");
                                        // Only the exact string "success" shows the success alert,
                                        // titled with the status itself. Every other value shows
                                        // "Low Balance..", whatever came back.
                                        if (status.equals("success")) {
                                            mDialog.dismiss();
                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText(status)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            // Clearing the field does not reset selectedUser.
                                                            // The next submit still sends the last picked id
                                                            // unless a new one is chosen.
                                                            ac_holder_addbalance.getText().clear();
                                                            spnOperator_user_type.getText().clear();
                                                            btn_submit.setEnabled(true);
                                                            remarks.getText().clear();
                                                            // Sends a local broadcast with action
                                                            // message_subject_intent inside this app, so
                                                            // receivers registered for that action learn that
                                                            // the transfer finished.
                                                            Intent intent = new Intent("message_subject_intent");
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                            sDialog.dismiss();
                                                            // Puts History into contentPanel. The transaction is
                                                            // not added to the back stack, so Back does not
                                                            // return to this form.
                                                            Fragment fm = new History();
                                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                            fragmentManager
                                                                    .beginTransaction()
                                                                    .replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                                                        }
                                                    })
                                                    .show();



                                        } else {
                                            mDialog.dismiss();
                                            // Runs the same cleanup and navigation as the success
                                            // alert, so after a refused transfer the user also
                                            // ends on History rather than on the form.
                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Low Balance..")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            ac_holder_addbalance.getText().clear();
                                                            spnOperator_user_type.getText().clear();
                                                            btn_submit.setEnabled(true);
                                                            remarks.getText().clear();
                                                            Intent intent = new Intent("message_subject_intent");
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                            sDialog.dismiss();
                                                            Fragment fm = new History();
                                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                            fragmentManager
                                                                    .beginTransaction()
                                                                    .replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                                                        }
                                                    })
                                                    .show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(ANError anError) {
                                    // On a failure the client cannot tell whether the server
                                    // processed the post. The button is re-enabled with no
                                    // automatic retry, and the alert tells the user to check the
                                    // balance first.
                                    mDialog.dismiss();
                                    btn_submit.setEnabled(true);
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Transfer status unknown")
                                            .setContentText("Please check the wallet balance before trying again.")
                                            .show();
                                }
                            });
                }
                else
                {
                    // Same request as the first branch except UserProfileId, which takes the
                    // field's text as it stands.
                    AndroidNetworking.post(Config.BALANCE_TRANSFER_DOWNLINE)
                            .addBodyParameter("UserId", u_id)
                            .addBodyParameter("LoginCode", log_code)
                            .addBodyParameter("UserProfileId", spnOperator_user_type.getText().toString())
                            .addBodyParameter("AddBalance", ac_holder_addbalance.getText().toString())
                            .addBodyParameter("Remarks", remarks.getText().toString())
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {

                                    try {
                                        String status = response.getString("status");
                                        // Result handling from here to the end of the branch
                                        // matches the first branch step for step.
                                        if (status.equals("success")) {
                                            mDialog.dismiss();
                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText(status)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            ac_holder_addbalance.getText().clear();
                                                            spnOperator_user_type.getText().clear();
                                                            btn_submit.setEnabled(true);
                                                            remarks.getText().clear();
                                                            Intent intent = new Intent("message_subject_intent");
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                            sDialog.dismiss();
                                                            Fragment fm = new History();
                                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                            fragmentManager
                                                                    .beginTransaction()
                                                                    .replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                                                        }
                                                    })
                                                    .show();



                                        } else {
                                            mDialog.dismiss();
                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Low Balance..")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            ac_holder_addbalance.getText().clear();
                                                            spnOperator_user_type.getText().clear();
                                                            btn_submit.setEnabled(true);
                                                            remarks.getText().clear();
                                                            Intent intent = new Intent("message_subject_intent");
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                            sDialog.dismiss();
                                                            Fragment fm = new History();
                                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                            fragmentManager
                                                                    .beginTransaction()
                                                                    .replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                                                        }
                                                    })
                                                    .show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(ANError anError) {
                                    // Same failure handling as the first branch: spinner
                                    // dismissed, button enabled again, no retry.
                                    mDialog.dismiss();
                                    btn_submit.setEnabled(true);
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Transfer status unknown")
                                            .setContentText("Please check the wallet balance before trying again.")
                                            .show();
                                }
                            });
                }



            }
        });


        return view;
    }

}
