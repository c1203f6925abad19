/*
 * Fetches the user's cart lines from CART_LIST, builds CartModel items from them and shows them in
 * a vertical list, with the total taken from the same answer. The receiver repeats that fetch on
 * each broadcast for as long as the fragment exists, not just its view. The proceed button swaps
 * ViewAddress into contentPanel in place of this screen.
 */
package com.service.svpayservice.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Adpter.CartAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.CartModel;
import com.service.svpayservice.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart (a screen in contentPanel, like the others, despite its name): its lines with their
 * quantities, the cart total, and a button on to the delivery address where the order is placed.
 * CartAdapter's changes send "message_subject_Cart", which reloads the cart.
 */
public class CartActivity extends Fragment {
    SharedPreferences prefs_register;
    String u_id, log_code;
    private RecyclerView rv_cart;
    private TextView cart_total;
    private Button procced_btn;
    /**
     * Filled in place by getCart and created anew each time the view is built.
     */
    ArrayList<CartModel> cartModels;
    CartAdapter cartAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so it keeps working while the view is
        // gone but the fragment lives; reloads then use the ids stored by the last onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverCart, new IntentFilter("message_subject_Cart"));
    }

    public BroadcastReceiver mMessageReceiverCart = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the u_id and log_code fields, which onCreateView fills before its own first
            // load.
            getCart(u_id, log_code);
        }
    };

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverCart);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        rv_cart = (RecyclerView) view.findViewById(R.id.rv_cart);
        cart_total = (TextView) view.findViewById(R.id.cart_total);
        procced_btn = (Button) view.findViewById(R.id.procced_btn);
        // Created before the first getCart so the response has a list to clear and fill.
        cartModels = new ArrayList<>();
        getCart(u_id, log_code);
        procced_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new ViewAddress();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Not added to the back stack, so Back does not bring the cart back through this
                // transaction.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });
        return view;
    }

    /**
     * Takes the credentials as arguments, although both callers pass the same fields.
     */
    private void getCart(String user_id, String login_code) {
        AndroidNetworking.post(Config.CART_LIST)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("success")) {
                                // Cleared only after a success status, so a failed reload keeps
                                // the previous lines.
                                cartModels.clear();
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    CartModel cartModel = new CartModel();
                                    // Every key is required; a missing one throws JSONException
                                    // and stops the load after the list was cleared but before a
                                    // new adapter is set.
                                    cartModel.setId(jsonObject1.getString("id"));
                                    cartModel.setPname(jsonObject1.getString("pname"));
                                    cartModel.setPdetails(jsonObject1.getString("pdetails"));
                                    cartModel.setAmount(jsonObject1.getString("amount"));
                                    cartModel.setQty(jsonObject1.getString("qty"));
                                    cartModel.setTotal(jsonObject1.getString("total"));
                                    cartModel.setImg(jsonObject1.getString("img"));
                                    cartModels.add(cartModel);
                                }
                                // A new adapter each load, so each row's quantity offset starts again
                                // from the quantities just read.
                                cartAdapter = new CartAdapter(cartModels, getActivity());
                                rv_cart.setAdapter(cartAdapter);
                                // The layout manager and animator are set again on each load, as
                                // the adapter is.
                                rv_cart.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                rv_cart.setItemAnimator(new DefaultItemAnimator());
                                cart_total.setText("Total Amount :\u20B9" + response.getString("total"));
                            } else {
                                // On any other status, its message takes the total's place and the
                                // list keeps what it showed before.
                                cart_total.setText(response.getString("statusMsg"));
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
}
