/*
 * Builds a services screen from a grid of menu tiles, a scrolling news line, the main wallet
 * balance and four shortcut panels that open other screens. onCreateView reads the user id, login
 * code and user type from the "Register Details" preferences, binds the views and sets the panel
 * clicks. It then builds the tile grid and starts two posts, one for the news text and one for the
 * wallet balance. The wallet post also runs whenever a local broadcast with action
 * "message_subject_intent" arrives, through a receiver registered in onCreate and unregistered in
 * onDestroy. Each navigation replaces the contents of R.id.contentPanel in the hosting activity
 * under the tag "Mobile_post_fragment".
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Adpter.OtherServiceAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.ClickListener;
import com.service.svpayservice.Model.OtherServiceModel;
import com.service.svpayservice.Model.RecyclerTouchListener;
import com.service.svpayservice.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherService extends Fragment {

    private CardView service_card;
    private RecyclerView  rv_profile_view;
    SharedPreferences prefs_register;
    String u_id,userName;
    /**
     * These are filled from preferences in onCreateView. user_type decides which tile set
     * getOtherService builds and how tapped positions map to screens.
     */
    String log_code,Login_name,uplinerecharge,user_type;
    private TextView dmt_wallet_amount;
    ArrayList<OtherServiceModel> otherServiceModels;
    OtherServiceAdapter otherServiceAdapter;
    /**
     * mainwallet holds the last MainWallet string received from the server.
     */
    String walletStatus,mainwallet,permit_recharge,ecomwallet,device_id;
    private TextView mywidget;
    private LinearLayout shop_wallet,main_wallet,add_money,settlement_money;
    private TextView main_wallet_amount,main_wallet_bal;
    private Button add_fund_id;
    public OtherService() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered in onCreate, so it lives for the whole fragment instance and
        // not just its view. The action string must match the one senders broadcast through
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,new IntentFilter("message_subject_intent"));

    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy pairs with the registration in onCreate. After it,
        // broadcasts no longer trigger getWalletValue.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_other_service, container, false);
        // These preference reads must come before getOtherService and the two posts below, which
        // use u_id, log_code and user_type. A missing USER_TYPE yields an empty string, which
        // takes the nine-tile branch.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id= prefs_register.getString("USER_ID","");
        log_code= prefs_register.getString("LOGIN_CODE","");
         uplinerecharge= prefs_register.getString("PermitionRecharge","");
         user_type= prefs_register.getString("USER_TYPE","");

        otherServiceModels=new ArrayList<>();
        rv_profile_view=(RecyclerView)view.findViewById(R.id.rv_profile_view);
        shop_wallet=(LinearLayout)view.findViewById(R.id.shop_wallet);
        main_wallet=(LinearLayout)view.findViewById(R.id.main_wallet);
        main_wallet_amount=(TextView)view.findViewById(R.id.main_wallet_amount);
        dmt_wallet_amount=(TextView)view.findViewById(R.id.dmt_wallet_amount);
        add_money=(LinearLayout)view.findViewById(R.id.add_money);
        settlement_money=(LinearLayout)view.findViewById(R.id.settlement_money);

        mywidget=(TextView)view.findViewById(R.id.mywidget);
        // Selecting the TextView lets a marquee ellipsize, if the layout sets one, scroll the news
        // line.
        mywidget.setSelected(true);

        // Each of the four panels swaps in a new screen. None of these transactions is added to
        // the back stack, so pressing Back does not return to this screen through them.
        add_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new AddfundOtherSection();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });

        settlement_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new SettlementWallet();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });

        shop_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm=new CashFreePaymentGateWay();
                FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

            }
        });

        main_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm=new PaymentUPIWebview();
                FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });

        // The tiles are built synchronously. The news and wallet posts return later and fill their
        // TextViews when the replies arrive.
        getOtherService();
        ViewNews();
        getWalletValue();
        return view;
    }

    /**
     * Clears the list first so that a rebuild does not duplicate tiles. User type "5" gets six
     * tiles, and any other type gets nine, which adds Add User, View User and Add Fund
     * Transfer(Downline) at positions 4 to 6. The click handler below hard-codes these positions,
     * so reordering or inserting a tile here needs the matching change there.
     */
    private void getOtherService() {
        otherServiceModels.clear();
        if (user_type.equals("5"))
        {
            otherServiceModels.add(new OtherServiceModel("Change Password",R.drawable.changepassword));
            otherServiceModels.add(new OtherServiceModel("Complain",R.drawable.complaine));
            otherServiceModels.add(new OtherServiceModel("Complain History",R.drawable.complainehistory));
            otherServiceModels.add(new OtherServiceModel("Contact Us",R.drawable.contactus));
            otherServiceModels.add(new OtherServiceModel("Fund Request",R.drawable.balancerequest));
            otherServiceModels.add(new OtherServiceModel("My Package",R.drawable.resource_package));
        }
        else {
            otherServiceModels.add(new OtherServiceModel("Change Password",R.drawable.changepassword));
            otherServiceModels.add(new OtherServiceModel("Complain",R.drawable.complaine));
            otherServiceModels.add(new OtherServiceModel("Complain History",R.drawable.complainehistory));
            otherServiceModels.add(new OtherServiceModel("Contact Us",R.drawable.contactus));
            otherServiceModels.add(new OtherServiceModel("Add User",R.drawable.adduser));
            otherServiceModels.add(new OtherServiceModel("View User",R.drawable.viewuser));
            otherServiceModels.add(new OtherServiceModel("Add Fund Transfer(Downline)",R.drawable.balancetransfer));
            otherServiceModels.add(new OtherServiceModel("Fund Request",R.drawable.balancerequest));
            otherServiceModels.add(new OtherServiceModel("My Package",R.drawable.resource_package));
        }

        otherServiceAdapter =new OtherServiceAdapter(otherServiceModels, getActivity());
        rv_profile_view.setAdapter(otherServiceAdapter);
        otherServiceAdapter.notifyDataSetChanged();
        // Three columns: six tiles fill two rows and nine tiles fill three.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rv_profile_view.setLayoutManager(manager);
        rv_profile_view.setItemAnimator(new DefaultItemAnimator());
        rv_profile_view.setNestedScrollingEnabled(true);
        // The listener reports the position of the tapped tile. That position is decoded against
        // the same user_type check used to build the list, so the two must stay in step.
        rv_profile_view.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_profile_view, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // For type "5", Fund Request sits at position 4 and My Package at 5. That is three
                // places earlier than in the other branch, because the three user-management tiles
                // are absent.
                if (user_type.equals("5"))
                {
                    if (position == 0) {
                        Fragment fm = new ChangePassword();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 1) {
                        Fragment fm = new Complain();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 2) {
                        Fragment fm = new ComplainStory();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 3) {
                        Fragment fm = new ContactUs();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 4) {
                        Fragment fm = new AddFundRequest();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 5) {
                        Fragment fm = new Mypackage();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                }

                else
                {
                    // Positions 0 to 3 open the same screens as for type "5", and positions 4 to 6
                    // open the user-management screens. Fund Request and My Package move to 7 and
                    // 8.
                    if (position == 0) {
                        Fragment fm = new ChangePassword();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 1)
                    {
                        Fragment fm=new Complain();
                        FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 2) {
                        Fragment fm = new ComplainStory();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 3) {
                        Fragment fm = new ContactUs();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 4) {
                        Fragment fm = new AddUser();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 5) {
                        Fragment fm = new ViewUser();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 6) {
                        Fragment fm = new NewDownlineFundTransfer();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 7) {
                        Fragment fm = new AddFundRequest();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }
                    if (position == 8) {
                        Fragment fm = new Mypackage();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    }

                }

            }

            // Long presses on a tile do nothing.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }
    /**
     * Posts with view=view and shows the reply's msg string as the news line. Unlike
     * getWalletValue, it checks no status field, so any reply carrying msg is shown. A reply
     * without msg throws JSONException, which is caught and leaves the previous text in place.
     */
    private void ViewNews() {
        AndroidNetworking.post(Config.VIEW_NEWS)
                .addBodyParameter("UserId",u_id)
                .addBodyParameter("LoginCode",log_code)
                .addBodyParameter("view","view")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String news=response.getString("msg");
                            mywidget.setText(news);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });

    }
    /**
     * This public field is initialized at construction, so it already exists when onCreate
     * registers it. Each broadcast posts again for the wallet balance, which is written into
     * main_wallet_amount, bound in onCreateView.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getWalletValue();

        }
    };
    /**
     * Posts the user id and login code to Config.WALLET_AMOUNT. Only a reply whose status is
     * "success" updates the display, so failed or other replies leave the last shown balance.
     */
    private void getWalletValue() {
        AndroidNetworking.post(Config.WALLET_AMOUNT)
                .addBodyParameter("UserId",u_id)
                .addBodyParameter("LoginCode",log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("success"))
                            {
                                mainwallet=response.getString("MainWallet");

                                // Example: MainWallet "250.00" shows as two lines, "Wallet" and
                                // then "₹250.00". The value appears exactly as received, with no
                                // number formatting.
                                main_wallet_amount.setText("Wallet"+"\n"+"₹"+mainwallet);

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
