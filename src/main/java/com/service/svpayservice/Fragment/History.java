/*
 * Builds a dashboard screen with wallet balances, four shortcut tiles, a grid of report links, a
 * scrolling news line and an image banner slider. onCreateView reads the saved login fields from
 * the "Register Details" preferences, wires each tile to swap a new fragment into
 * R.id.contentPanel, and starts four independent network calls whose callbacks fill in their own
 * views in whatever order they return. The report grid and its click handler share one ordering
 * rule: getHistory fills the list by user_type, and onClick maps each grid position back to a
 * fragment using the same user_type test, so both must change together. A local broadcast with
 * action "message_subject_intent" re-runs the wallet request for as long as the fragment exists.
 * The Volley queue used by the banner request is created on first use and stopped in onDestroy.
 */
package com.service.svpayservice.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.service.svpayservice.Adpter.HistoryItemAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.ClickListener;
import com.service.svpayservice.Model.CustomSlider;
import com.service.svpayservice.Model.HistoryItemModel;
import com.service.svpayservice.Model.RecyclerTouchListener;
import com.service.svpayservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment hosted by an activity that has a view with id contentPanel; every navigation from here
 * replaces that container's content.
 */
public class History extends Fragment {

    /**
     * Handle to the "Register Details" preferences file; assigned in onCreateView and read only
     * there.
     */
    SharedPreferences prefs_register;
    /**
     * u_id and log_code are sent as the UserId and LoginCode body fields of the wallet and news
     * requests; user_type picks which report list is shown and how grid taps are mapped.
     */
    String u_id,log_code,user_type;
    private SliderLayout banner_slider;
    private RecyclerView rv_history;
    /**
     * Backing list for the report grid; its order is significant because the tap handler
     * identifies items only by their index.
     */
    ArrayList<HistoryItemModel> historyItemModels;
    /**
     * Adapter built over historyItemModels each time getHistory runs.
     */
    HistoryItemAdapter historyItemAdapter;
    String uplinerecharge;
    ImageView back2;
    private LinearLayout main_wallet;
    /**
     * main_wallet_amount shows the main balance with a "Wallet" label on the first line.
     */
    private TextView main_wallet_amount,dmt_wallet_amount;
    /**
     * Shows the "AepsWallet" value from the wallet response, prefixed with the rupee sign.
     */
    private TextView settlemet_wallet_amount;
    private  LinearLayout shop_wallet;
    /**
     * Latest balance strings from a successful wallet response; ecomwallet holds the "AepsWallet"
     * field, not a field of its own name.
     */
    String mainwallet,ecomwallet;
    String walletStatus;
    private LinearLayout add_money;
    private LinearLayout settle_wallet,settlement_money;
    String permit_recharge;
    private CardView service_card;
    /**
     * News ticker whose text comes from the "msg" field of the news response.
     */
    private TextView mywidget;
    String device_id, Login_name,userName;
    Dialog dialog;
    private EditText amount;
    private Button btn_submit,add_fund_id;
    String googleVPA = "";
    /**
     * Volley queue for the banner request; null until makeGetBannerSliderRequest first runs.
     */
    private RequestQueue queue;

    /**
     * Registering in onCreate rather than onCreateView keeps the receiver alive across view
     * re-creation, and it is paired with the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any local broadcast with action "message_subject_intent" from this process triggers
        // mMessageReceiver, which reloads the wallet balance.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,new IntentFilter("message_subject_intent"));
    }

    @Override
    public void onDestroy() {
        // Must undo the onCreate registration; without it LocalBroadcastManager would keep a
        // reference to this fragment after it is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        // The queue only exists once a banner request was made, hence the null check; stop halts
        // its dispatchers so queued requests are no longer processed.
        if (queue != null) queue.stop();
        super.onDestroy();
    }

    /**
     * Each call rebuilds all view references and the report list and re-issues the four network
     * requests, so returning to this screen always refetches balances, news and banners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_history,container,false);
        // Missing keys fall back to an empty string, so a user with no saved USER_TYPE is treated
        // like any non-"5" type and gets the longer report list.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        historyItemModels =new ArrayList<>();
        u_id= prefs_register.getString("USER_ID","");
        log_code= prefs_register.getString("LOGIN_CODE","");
        user_type= prefs_register.getString("USER_TYPE","");
        uplinerecharge =prefs_register.getString("PermitionRecharge","");
        banner_slider=(SliderLayout)view.findViewById(R.id.relative_banner);
        rv_history=(RecyclerView)view.findViewById(R.id.rv_history);
        main_wallet=view.findViewById(R.id.main_wallet);
        main_wallet_amount=view.findViewById(R.id.main_wallet_amount);
        dmt_wallet_amount=view.findViewById(R.id.dmt_wallet_amount);
        settlemet_wallet_amount=view.findViewById(R.id.settlemet_wallet_amount);
        shop_wallet=view.findViewById(R.id.shop_wallet);
        add_money=view.findViewById(R.id.add_money);
        settlement_money=view.findViewById(R.id.settlement_money);
        mywidget=(TextView)view.findViewById(R.id.mywidget);
        // A TextView marquee only scrolls while the view is selected, so this call is what lets a
        // long news line move.
        mywidget.setSelected(true);

        // Each tile below replaces the contentPanel content with the same tag and no back stack
        // entry, so the back button does not return to this dashboard through the fragment stack.
        shop_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop wallet tile opens CashFreePaymentGateWay.
                Fragment fm = new CashFreePaymentGateWay();
                FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commit();
            }
        });
        add_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add money tile opens AddfundrequestHitorysection.
                Fragment fm = new AddfundrequestHitorysection();
                FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commit();
            }
        });

        main_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the main wallet tile opens PaymentUPIWebview.
                Fragment fm = new PaymentUPIWebview();
                FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commit();
            }
        });

        settlement_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settlement tile opens SettlementWallet.
                Fragment fm = new SettlementWallet();
                FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commit();
            }
        });

        // All four calls return immediately and complete asynchronously; none depends on another,
        // so their callbacks may run in any order.
        getWalletValue();
        getHistory();
        ViewNews();
        makeGetBannerSliderRequest();

        return view;
    }
    /**
     * Fills the report grid for the current user_type and installs a tap handler that maps
     * positions to report fragments.
     */
    private void getHistory() {
        // Clearing first keeps a repeated call from appending a second copy of the entries.
        historyItemModels.clear();
        // Every user_type other than "5" gets these 12 entries at positions 0 to 11, led by the
        // downline reports.
        if(!user_type.equals("5")){

            historyItemModels.add(new HistoryItemModel("Down lineRecharge History/Utility",R.drawable.rechargeutility));
            historyItemModels.add(new HistoryItemModel("Down lineBalance Transfer Report",R.drawable.balancerequest));
            historyItemModels.add(new HistoryItemModel("Downline  Balance Request Report",R.drawable.balancetransfer));
            historyItemModels.add(new HistoryItemModel("All Transaction Report",R.drawable.transactionreport));
            historyItemModels.add(new HistoryItemModel("DownLineWallet Report",R.drawable.transactionreport));
            historyItemModels.add(new HistoryItemModel("Recharge History/Utility",R.drawable.rechargeutility));
            historyItemModels.add(new HistoryItemModel("Commission Report",R.drawable.commisionreport));
            historyItemModels.add(new HistoryItemModel("Balance Request Report",R.drawable.balancerequest));
            historyItemModels.add(new HistoryItemModel("Add Balance Report",R.drawable.addblancereport));
            historyItemModels.add(new HistoryItemModel("Revert Balance Report",R.drawable.revertblancereport));
            historyItemModels.add(new HistoryItemModel("GooglePlay Recharge Report",R.drawable. playstore));
            historyItemModels.add(new HistoryItemModel("BBPS Report",R.drawable.rechargeutility));

        }

        // The "5" list has 8 entries, the non-downline items of the longer list in the same
        // relative order; the two tests are exclusive, so exactly one list is built.
        if(user_type.equals("5")){
            historyItemModels.add(new HistoryItemModel("Recharge History/Utility",R.drawable.rechargeutility));
            historyItemModels.add(new HistoryItemModel("All Transaction Report",R.drawable.transactionreport));
            historyItemModels.add(new HistoryItemModel("Commission Report",R.drawable.commisionreport));
            historyItemModels.add(new HistoryItemModel("Balance Request Report",R.drawable.balancerequest));
            historyItemModels.add(new HistoryItemModel("Add Balance Report",R.drawable.addblancereport));
            historyItemModels.add(new HistoryItemModel("Revert Balance Report",R.drawable.revertblancereport));
            historyItemModels.add(new HistoryItemModel("GooglePlay Recharge Report",R.drawable. playstore));
            historyItemModels.add(new HistoryItemModel("BBPS Report",R.drawable.rechargeutility));

        }

        // The adapter receives the filled list directly, so the list must be complete before this
        // line.
        historyItemAdapter = new HistoryItemAdapter(historyItemModels, getActivity());
        rv_history.setAdapter(historyItemAdapter);
        historyItemAdapter.notifyDataSetChanged();
        // Three columns: the 12-entry list fills 4 full rows, the 8-entry list gives 2 full rows
        // and a last row of 2.
        GridLayoutManager manager=new GridLayoutManager(getActivity(),3);
        rv_history.setLayoutManager(manager);
        rv_history.setItemAnimator(new DefaultItemAnimator());
        rv_history.setNestedScrollingEnabled(true);
        // RecyclerTouchListener reports the tapped adapter position, which is matched below
        // against fixed indices.
        rv_history.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_history, new ClickListener() {
            @Override
            public void onClick(View view, int position) {


                // Positions here follow the 12-entry list; for example "Recharge History/Utility"
                // sits at index 5 here and opens RechargeHistory, while in the "5" list the same
                // item is at index 0.
                if (!user_type.equals("5")) {

                    if (position == 0) {
                        // Index 0, "Down lineRecharge History/Utility", opens
                        // DoenlineRechargeReport.
                        Fragment fm = new DoenlineRechargeReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }

                    if (position == 1) {
                        // Index 1 opens DownlineFundTranferReport.
                        Fragment fm = new DownlineFundTranferReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                    if (position == 2) {
                        // Index 2 opens DownLineFundRequestReport.
                        Fragment fm = new DownLineFundRequestReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                    if (position == 3) {
                        // Index 3, "All Transaction Report", opens Transaction, the same fragment
                        // used at index 1 of the "5" list.
                        Fragment fm = new Transaction();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                    if (position == 4) {
                        // Index 4, "DownLineWallet Report", opens DownLineMultipleFundTransfer.
                        Fragment fm = new DownLineMultipleFundTransfer();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                    if (position == 5) {
                        Fragment fm = new RechargeHistory();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                    if (position == 6) {
                        // Index 6, "Commission Report", opens Commissionreport.
                        Fragment fm = new Commissionreport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                    if (position == 7) {
                        // Index 7, "Balance Request Report", opens FundRequestHistory.
                        Fragment fm = new FundRequestHistory();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                    if (position == 8) {
                        Fragment fm = new AddBalanceReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    }
                    if (position == 9) {
                        Fragment fm = new RevertBalanceReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                    if (position == 10) {
                        // Index 10 opens GooglePlayRechargeReoprt.
                        Fragment fm = new GooglePlayRechargeReoprt();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                    if (position == 11) {
                        // Index 11 is the last entry of the long list; an entry added to
                        // getHistory needs a matching index test here.
                        Fragment fm = new BBPSReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                }

                // Indices here follow the 8-entry list built for user_type "5", in the order it
                // was filled.
                if (user_type.equals("5")) {
                    if (position == 0) {
                        // Index 0, "Recharge History/Utility", opens RechargeHistory.
                        Fragment fm = new RechargeHistory();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }

                    if (position == 1) {
                        Fragment fm = new Transaction();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                    if (position == 2) {
                        // Index 2, "Commission Report", opens Commissionreport.
                        Fragment fm = new Commissionreport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                    if (position == 3) {
                        Fragment fm = new FundRequestHistory();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                    if (position == 4) {
                        Fragment fm = new AddBalanceReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                    if (position == 5) {
                        Fragment fm = new RevertBalanceReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                    if (position == 6) {
                        // Index 6 opens GooglePlayRechargeReoprt.
                        Fragment fm = new GooglePlayRechargeReoprt();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                    if (position == 7) {
                        // Index 7 is the final entry of the short list and opens BBPSReport.
                        Fragment fm = new BBPSReport();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    }
                }
            }
                    // Long presses on report items do nothing.
                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
            }

                /**
                 * Posts with an empty form body and expects JSON with "status" and a "main_array"
                 * of objects carrying "id" and "img"; each image becomes one slide.
                 */
                private void makeGetBannerSliderRequest(){
                    // Reuses the fragment's queue across calls so only one queue is created per
                    // fragment instance.
                    if (queue == null) queue = Volley.newRequestQueue(getActivity());
                    StringRequest postRequest = new StringRequest(Request.Method.POST, Config.GET_FEAATURED_SLIDER_URL,
                            new Response.Listener<String>()
                            {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("Response", response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // Only a "success" status adds slides; any other status
                                        // leaves the slider as it was, and a missing "status" or
                                        // "main_array" key throws JSONException, which is caught
                                        // below.
                                        if (jsonObject.getString("status").equals("success")) {
                                            ArrayList<HashMap<String, String>> listarray = new ArrayList<>();
                                            listarray.clear();
                                            JSONArray jsonArray = jsonObject.getJSONArray("main_array");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject Object = jsonArray.getJSONObject(i);
                                                HashMap<String, String> url_maps = new HashMap<String, String>();
                                                // The id is stored under "slider_title", but the
                                                // slide-building loop below reads only
                                                // "slider_image".
                                                url_maps.put("slider_title", Object.getString("id"));
                                                // The image URL is the configured banner base joined
                                                // to the relative name, so an img of "b1.jpg" gives
                                                // BASE_URL_IMAGE_BANNER followed by "b1.jpg".
                                                url_maps.put("slider_image", Config.BASE_URL_IMAGE_BANNER + Object.getString("img"));
                                                listarray.add(url_maps);
                                            }
                                            // Second pass turns each collected map into a slide,
                                            // in the order the server listed them.
                                            for (HashMap<String, String> name : listarray) {
                                                CustomSlider textSliderView = new CustomSlider(getActivity());
                                                textSliderView
                                                        .description(name.get(""))
                                                        .image(name.get("slider_image"))
                                                        .setScaleType(BaseSliderView.ScaleType.Fit);
                                                //add your extra information
                                                textSliderView.bundle(new Bundle());
                                                // Slides are appended; nothing here removes existing
                                                // slides before adding.
                                                banner_slider.addSlider(textSliderView);
                                                final String s = (String) textSliderView.getBundle().get("extra");
                                                // Taps on a slide are handled by an empty listener,
                                                // so they trigger no action.
                                                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                                    @Override
                                                    public void onSliderClick(BaseSliderView slider) {

                                                    }

                                                });
                                            }
                                            // Indicator dots are centred along the bottom edge of
                                            // the slider.
                                            banner_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                                            banner_slider.setCustomAnimation(new DescriptionAnimation());
                                            // Each slide stays for 4000 ms once auto cycling runs.
                                            banner_slider.setDuration(4000);
                                            banner_slider.movePrevPosition();
                                            // Auto cycling begins 10 seconds after the response is
                                            // handled; the Handler binds to the calling thread's
                                            // looper, which for Volley response delivery is the
                                            // main thread.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    banner_slider.startAutoCycle();
                                                }
                                            }, 10000);




                                        }

                                    } catch (JSONException e) {
                                        // A malformed body only logs the stack trace; slides added
                                        // before the failure stay in the slider.
                                        e.printStackTrace();
                                    }


                                }
                            },
                            new Response.ErrorListener()
                            {
                                // Network or server errors are ignored, leaving the banner area
                                // without new slides.
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();



                            return params;
                        }

                    };
                    // Enqueuing starts the request; the listeners above run when it completes.
                    queue.add(postRequest);
                }
                /**
                 * Posts the saved user id and login code with view=view and shows the returned
                 * "msg" string in the ticker.
                 */
                private void ViewNews(){
                    AndroidNetworking.post(Config.VIEW_NEWS)
                            .addBodyParameter("UserId",u_id)
                            .addBodyParameter("LoginCode",log_code )
                            .addBodyParameter("view","view")
                            .setPriority(Priority.HIGH)
                            .build().getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // No status check is made; whatever "msg" holds is shown, and a
                                // missing "msg" key throws JSONException, which is caught below.
                                String news = response.getString("msg");
                                mywidget.setText(news);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        @Override
                        public void onError(ANError error) {

                        }
                    });
                }

                /**
                 * Fetches balances for the saved user id and login code; called once per
                 * onCreateView and again on each "message_subject_intent" broadcast.
                 */
                private void getWalletValue(){
                    AndroidNetworking.post(Config.WALLET_AMOUNT)
                            .addBodyParameter("UserId",u_id)
                            .addBodyParameter("LoginCode",log_code)
                            .setPriority(Priority.HIGH)
                            .build().getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // On any status other than "success" both labels keep their
                                // previous text.
                                if (response.getString("status").equals("success")) {
                                    mainwallet = response.getString("MainWallet");
                                    ecomwallet = response.getString("AepsWallet");
                                    // For example, a MainWallet of "150.00" shows as "Wallet" on
                                    // one line and "₹150.00" on the next.
                                    main_wallet_amount .setText("Wallet"+"\n"+"₹"+mainwallet);
                                    // The value is shown as sent, so an AepsWallet of "20"
                                    // displays as "₹20" with no number formatting.
                                    settlemet_wallet_amount.setText("₹"+ecomwallet);

                                }
                            } catch (JSONException e) {
                                // A missing "MainWallet" or "AepsWallet" key throws here; if
                                // MainWallet was present, its text was already set.
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(ANError error) {
                        }
                    });
                }

                /**
                 * Registered in onCreate and removed in onDestroy; LocalBroadcastManager delivers
                 * to it on the main thread, so it can update views directly.
                 */
                public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        //refresh the wallet balance
                        getWalletValue();

                    }
                };

}
