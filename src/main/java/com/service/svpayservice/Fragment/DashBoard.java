/*
 * Builds the home dashboard: a banner slider, a grid of recharge and bill tiles, wallet balance
 * labels and a scrolling news line. onCreateView reads the user id, login code and device id from
 * the "Register Details" preferences. It then starts four independent POST requests: a session
 * check, the banner list through Volley, and the news text and wallet balances through
 * AndroidNetworking. Because the values read from preferences are sent in those requests, they
 * must be read before the requests start. A local broadcast triggers a new balance request. The
 * tiles and wallet panels each replace the contents of contentPanel with another fragment.
 */
package com.service.svpayservice.Fragment;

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
import com.service.svpayservice.Adpter.ItemAdapter;
import com.service.svpayservice.Adpter.RecentItemAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Login;
import com.service.svpayservice.Model.ClickListener;
import com.service.svpayservice.Model.CustomSlider;
import com.service.svpayservice.Model.ItemModel;
import com.service.svpayservice.Model.RecentItemModel;
import com.service.svpayservice.Model.RecyclerTouchListener;
import com.service.svpayservice.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment holds the Volley queue and the broadcast receiver, so the teardown in onDestroy
 * must mirror the setup in onCreate and makeGetBannerSliderRequest.
 */
public class DashBoard extends Fragment {

    private SliderLayout banner_slider;
    private RecyclerView rv_item;
    private TextView main_wallet_amount, dmt_wallet_amount, mpos_wallet_amount, settlemet_wallet_amount, main_wallet_bal;
    private TextView swipe,mywidget;

    ArrayList<ItemModel> itemModels;
    ItemAdapter itemAdapter;

    private RecyclerView rv_recent_transaction;
    RecentItemAdapter recentItemAdapter;
    ArrayList<RecentItemModel> recentItemModels;
    private Button recentsuccess_allview;
    /**
     * Fields filled from preferences in onCreateView, with an empty string when a key is absent;
     * u_id, log_code and device_id go into request bodies, while mainwallet and ecomwallet hold
     * the last balances received.
     */
    String cuurentdate, u_id, Login_name, log_code, permit_recharge, user_type, device_id, walletStatus, ecomwallet, mainwallet;
    private LinearLayout settlement_money, add_money, shop_wallet, main_wallet;
    SharedPreferences prefs_register;
    private CardView service_card;
    /**
     * Created lazily by the first banner request and reused if onCreateView runs again on the same
     * instance.
     */
    private RequestQueue queue;


    /**
     * Any local broadcast with the action "message_subject_intent" re-runs the balance request,
     * which writes into the labels found in onCreateView.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getWalletValue();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so it listens for the
        // whole life of the fragment instance, not just while its view exists.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(mMessageReceiver, new IntentFilter("message_subject_intent"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        // stop() halts the queue's dispatcher threads; the null check covers a fragment whose view
        // was never created, so makeGetBannerSliderRequest never ran.
        if (queue != null) queue.stop();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dash_board, container, false);
        // The same preference file that checkSession clears when the server rejects the session.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);

        itemModels = new ArrayList<>();

        // The pattern gives a ten-character date string of four-digit year, two-digit month and
        // two-digit day, joined by hyphens.
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = new Date();
        cuurentdate = currentDate.format(todayDate);

        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        permit_recharge = prefs_register.getString("PermitionRecharge", "");
        user_type = prefs_register.getString("USER_TYPE","");
        device_id = prefs_register.getString("ANDROID_ID", "");
        walletStatus = prefs_register.getString("Wallet_Status", "");


        // A fresh list replaces the one made earlier; getItem clears and fills whichever list is
        // current, so only this one reaches the adapter.
        itemModels = new ArrayList<>();
        recentItemModels = new ArrayList<>();

        rv_item = (RecyclerView) view.findViewById(R.id.rv_item);

        shop_wallet = (LinearLayout) view.findViewById(R.id.shop_wallet);
        main_wallet = (LinearLayout) view.findViewById(R.id.main_wallet);

        add_money =(LinearLayout) view.findViewById(R.id.add_money);
        settlement_money =(LinearLayout) view.findViewById(R.id.settlement_money);
        banner_slider = (SliderLayout) view.findViewById(R.id.relative_banner);

        main_wallet_amount = (TextView) view.findViewById(R.id.main_wallet_amount);
        dmt_wallet_amount = (TextView) view.findViewById(R.id.dmt_wallet_amount);
        settlemet_wallet_amount = (TextView) view.findViewById(R.id.settlemet_wallet_amount);

        mywidget = (TextView) view.findViewById(R.id.mywidget);
        // Selecting the TextView lets a marquee ellipsize, if the layout sets one, scroll the news
        // text that ViewNews puts into it.
        mywidget.setSelected(true);


        // getItem must run after rv_item is looked up and itemModels is created, since it binds
        // the adapter to both.
        getItem();
        checkSession();

        settlement_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm=new SettlementWallet();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // The transaction has no addToBackStack call, so the dashboard it replaces is not
                // kept on the fragment back stack by this step; the same applies to every replace
                // in this file.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

            }
        });

        add_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm=new AddfundOtherSection();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

            }
        });
        main_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm=new PaymentUPIWebview();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

            }
        });
        shop_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm=new CashFreePaymentGateWay();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

            }
        });


        // These three requests run in parallel and each callback updates only its own views, so
        // their completion order does not matter.
        makeGetBannerSliderRequest();
        getWalletValue();
        ViewNews();
        return view;
    }

    /**
     * Builds the four tiles and routes taps by adapter position. The list order here must match
     * the position checks below: index 0 is Playstore, 1 Mobile, 2 DTH and 3 Electricity.
     */
    private void getItem() {
        itemModels.clear();
        itemModels.add(new ItemModel(R.drawable.playstore, "Playstore Recharge"));
        itemModels.add(new ItemModel(R.drawable.mobilerecharge,"Mobile Recharge"));
        itemModels.add(new ItemModel(R.drawable.dth,  "DTH Recharge "));
        itemModels.add(new ItemModel(R.drawable.elecritybill,  "Electricity Bill Pay"));

        itemAdapter = new ItemAdapter(itemModels, getActivity());
        rv_item.setAdapter(itemAdapter);
        itemAdapter.notifyDataSetChanged();
        // With three columns, the four tiles fill one full row plus a second row holding only the
        // Electricity tile.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rv_item.setLayoutManager(manager);
        rv_item.setItemAnimator(new DefaultItemAnimator());
        rv_item.setNestedScrollingEnabled(true);

        // Taps are caught by a touch listener on the RecyclerView rather than by the adapter, so
        // positions come from the listener, not from the item views.
        rv_item.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_item, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // The checks are separate ifs, but positions are distinct, so at most one replace
                // runs; a tap at a position with no tile does nothing.
                if(position==0){
                    Fragment fm=new Googleplayrecharge();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                }

                if(position==1){
                    Fragment fm=new ModileRechargeForm();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }

                if(position==2){
                    Fragment fm=new Dthoparatorview();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }

                if(position==3){
                    Fragment fm=new BBPSElectric();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                }

            }

            // Long presses are ignored.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }


    /**
     * Loads the banner images. The Volley queue is made once for this screen and stopped when it is
     * destroyed, and the POST has an empty body.
     */
    private void makeGetBannerSliderRequest() {
        if (queue == null) queue = Volley.newRequestQueue(getActivity());
        StringRequest postRequest = new StringRequest(Request.Method.POST, Config.GET_FEAATURED_SLIDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);


                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "status" key throws JSONException, which is caught below;
                            // any status other than "success" leaves the slider empty.
                            if (jsonObject.getString("status").equals("success")) {
                                ArrayList<HashMap<String, String>> listarray = new ArrayList<HashMap<String, String>>();
                                listarray.clear();

                                JSONArray jsonArray = jsonObject.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject sliderObject = jsonArray.getJSONObject(i);
                                    HashMap<String, String> url_maps = new HashMap<String, String>();
                                    url_maps.put("slider_title", sliderObject.getString("id"));
                                    // Each image URL is BASE_URL_IMAGE_BANNER followed by the
                                    // server's "img" value, so "a.jpg" becomes that base plus
                                    // "a.jpg".
                                    url_maps.put("slider_image", Config.BASE_URL_IMAGE_BANNER + sliderObject.getString("img"));


                                    listarray.add(url_maps);

                                }


                                // Slides are added in the order the server lists them in
                                // main_array.
                                for (HashMap<String, String> name : listarray) {
                                    CustomSlider textSliderView = new CustomSlider(getActivity());


                                    textSliderView
                                            .description(name.get(""))
                                            .image(name.get("slider_image"))
                                            .setScaleType(BaseSliderView.ScaleType.Fit);
                                    //add your extra information
                                    textSliderView.bundle(new Bundle());

                                    banner_slider.addSlider(textSliderView);


                                    textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {


                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {
                                        }
                                    });
                                }


                                banner_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                                banner_slider.setCustomAnimation(new DescriptionAnimation());
                                // Slides advance every 4000 ms once auto cycling starts.
                                banner_slider.setDuration(4000);

                                banner_slider.movePrevPosition();

                                // The Handler is created on the thread that delivers the Volley
                                // response, the main thread, so startAutoCycle runs there 10
                                // seconds after the banners load.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        banner_slider.startAutoCycle();

                                    }
                                }, 10000);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    // A network or server error is ignored, so the slider keeps whatever it
                    // already had.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // The map is returned empty, so the POST sends no form fields.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        queue.add(postRequest);
    }


    /**
     * Fetches the news line for this user; the literal "view" value is sent as the view parameter.
     */
    private void ViewNews(){
        AndroidNetworking.post(Config.VIEW_NEWS)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("view", "view")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String news;
                        try {
                            // A missing "msg" key throws before setText, so the marquee keeps its
                            // previous text; the same happens on a request error.
                            news = response.getString("msg");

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
     * Fetches both balances for the stored user. It is called at view creation and again by each
     * matching broadcast.
     */
    private void getWalletValue(){
        AndroidNetworking.post(Config.WALLET_AMOUNT)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Both getString calls run before either setText, so a missing key
                            // throws before any label changes; either both labels update or
                            // neither does.
                            if (response.getString("status").equals("success")){
                                mainwallet =  response.getString("MainWallet");
                                ecomwallet =  response.getString("AepsWallet");

                                // The rupee sign is prefixed to the raw server string, so
                                // AepsWallet "150.00" shows as "Settlement Wallet", a line break,
                                // then "₹150.00".
                                settlemet_wallet_amount.setText("Settlement Wallet\n\u20B9"+ecomwallet);
                                main_wallet_amount.setText("Wallet\n\u20B9"+mainwallet);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure the labels keep their last values, which are blank until a
                    // request succeeds.
                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }

    /**
     * Checks the stored session with LOGIN_CHECK. Runs once for each onCreateView call; nothing
     * reschedules it.
     */
    private void checkSession() {

        // The device id is sent with the user id and login code, so the server can check the
        // session against the device as well as the user.
        AndroidNetworking.post(Config.LOGIN_CHECK)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("device", device_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The answer is dropped if the screen was left before it came.
                        if (getActivity() == null) return;
                        try {

                            // An invalid session clears the stored login and returns to the login screen
                            if (!response.getString("status").equals("success")) {


                                // This local variable hides the field of the same name but opens
                                // the same preference file.
                                SharedPreferences prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = prefs_register.edit();
                                // clear() removes every key in the file, not only the login ones,
                                // so all values read in onCreateView are gone on the next start.
                                editor.clear();
                                editor.apply();
                                Intent loginIntent = new Intent(getActivity(), Login.class);
                                getActivity().overridePendingTransition(
                                        0,     // new activity Enter animation is 0 ie. no animation
                                        0      // current activity exit animation is 0 i.e no animation
                                );

                                startActivity(loginIntent);
                                // Finishing the host activity removes the dashboard, so Back from
                                // the login screen does not return to it.
                                getActivity().finish();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed check leaves the user on the dashboard; nothing retries it.
                    @Override
                    public void onError(ANError anError) {

                    }
                });

    }






}
