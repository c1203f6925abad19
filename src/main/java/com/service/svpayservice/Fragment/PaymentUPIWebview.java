/*
 * Starts a UPI payment for an amount the user types, then opens a web view with the server's
 * reply. On submit, non-empty input is parsed as an integer and must be at least 300. The user id,
 * login code and typed text are then posted to the UPI payment endpoint. On a "success" status,
 * the returned "req" string is passed as the "url_value" argument to a new UPIWEBVIEW, which
 * replaces this fragment in the content panel.
 */
package com.service.svpayservice.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentUPIWebview extends Fragment {
    private EditText amount;
    String u_id, log_code, txnAmt,amt;
    String amount_of, getaddressEmail, user_nam, user_type;
    SharedPreferences prefs_register;
    private Button btn_submit;
    /**
     * Holds the value parsed on the most recent submit click.
     */
    int IntrgerAmount;

    public PaymentUPIWebview() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payment_u_p_i_webview, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        amount = (EditText) view.findViewById(R.id.amount);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field makes the click do nothing, with no message shown.
                if (!amount.getText().toString().equals(""))
                {
                    // The text is parsed into an int only to check the minimum; the original text
                    // is what gets sent.
                    IntrgerAmount=Integer.parseInt(amount.getText().toString());
                    // For example, 299 is ignored while 300 proceeds; "0300" parses to 300,
                    // passes, and is sent as "0300".
                    if (IntrgerAmount >=300){
                        amount_of = amount.getText().toString();
                         payUTransaction(u_id,log_code,amount_of);
                    }
                }
            }
        });
        return view;
    }

    /**
     * amountText is final so the anonymous listener can reference it.
     */
    private void payUTransaction(String user_id, String login_code, final String amountText) {
        AndroidNetworking.post(Config.UPI_PAMENT)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("Amount", amountText)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("success")) {
                                // getString throws JSONException if "req" is absent, so a success
                                // reply without it opens nothing.
                                String req = response.getString("req");
                                if (req != null) {

                                    Bundle b3 = new Bundle();
                                    // The receiving fragment gets the server's string through its
                                    // arguments bundle under this key.
                                    b3.putString("url_value", req);
                                    Fragment fm = new UPIWEBVIEW();
                                    fm.setArguments(b3);
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    // A response that arrives after the fragment is detached is
                                    // dropped above; committing after state save would still throw.
                                    fragmentManager.beginTransaction()
                                            .replace(R.id.contentPanel, fm, "Mobile_fragment")
                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                            .commit();
                                }
                            }
                        } catch (JSONException e) {
                            // JSON failures are only logged; the user stays on this screen.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                    }
                });
    }
}
