/*
 * Shows the mobile prepaid operators in a three-column grid and opens the recharge form for the
 * tapped operator. onCreateView reads the stored credentials and calls getOperatorView, which
 * posts them with Service "Mobile". On a "success" reply it parses main_array into operator
 * models, binds them to the grid and attaches the tap handler. A tap passes the operator's name,
 * image and plan value to a new Formlist through its arguments and puts it into contentPanel.
 */
package com.service.svpayservice.Fragment;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.service.svpayservice.Adpter.MobileOperatorAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.ClickListener;
import com.service.svpayservice.Model.MobileOparatorModel;
import com.service.svpayservice.Model.RecyclerTouchListener;
import com.service.svpayservice.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Oparatorgridview extends Fragment {

    String log_code, u_id, amt,mob;
    private RecyclerView rv_oparator;
    SharedPreferences prefs_register;

    MobileOperatorAdapter mobileOperatorAdapter;

    /**
     * Filled only by a successful reply. The tap handler reads this field at tap time, which by
     * then is the parsed list given to the adapter.
     */
    ArrayList<MobileOparatorModel> mobileOparatorModels;

    public Oparatorgridview() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oparatorgridview, container, false);
        prefs_register = getActivity().getSharedPreferences(
                "Register Details", ContextWrapper.MODE_PRIVATE);
        // Missing preference keys give empty strings, which are posted as is.
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        mobileOparatorModels = new ArrayList<>();
        rv_oparator = (RecyclerView) view.findViewById(R.id.rv_oparator);
        // The request runs on each view creation, so coming back to this screen reloads the grid.
        getOperatorView(u_id, log_code);

        return view;
    }

    private void getOperatorView(String u_id, String log_code) {


        AndroidNetworking.post(Config.MOBILE_PREPAID_RECHARGE_OPERATOR)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("Service", "Mobile")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The screen may have been left before the answer came.
                        if (getActivity() == null) return;

                        try {
                            if (response.getString("status").equals("success")) {

                                // Clears the previous list before the field is pointed at the
                                // parsed one; the adapter built next receives the new list.
                                mobileOparatorModels.clear();
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<MobileOparatorModel>>() {
                                }.getType();
                                mobileOparatorModels = gson.fromJson(response.getString("main_array"), listType);
                                mobileOperatorAdapter = new MobileOperatorAdapter(mobileOparatorModels, getActivity());
                                rv_oparator.setAdapter(mobileOperatorAdapter);
                                mobileOperatorAdapter.notifyDataSetChanged();

                                // Three columns per row: for example, 7 operators fill rows of 3,
                                // 3 and 1.
                                GridLayoutManager manager = new GridLayoutManager(getActivity(),
                                        3);
                                rv_oparator.setLayoutManager(manager);
                                rv_oparator.setItemAnimator(new DefaultItemAnimator());
                                rv_oparator.setNestedScrollingEnabled(true);

                                // Attached inside the reply, once per successful load, so taps do
                                // nothing before the grid is filled.
                                rv_oparator.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                                        rv_oparator, new ClickListener() {

                                    @Override
                                    public void onClick(View view, final int position) {
                                        String oparator = mobileOparatorModels.get(position).getName();
                                        String oparator_img = mobileOparatorModels.get(position).getImg();
                                        String oparator_rech = mobileOparatorModels.get(position).getMobmplan();

                                        Bundle bundle = new Bundle();
                                        // Key optID carries the getName value and optrech carries
                                        // the getMobmplan value.
                                        bundle.putString("optID", oparator);
                                        bundle.putString("optImg", oparator_img);
                                        bundle.putString("optrech", oparator_rech);

                                        // No back stack entry is added, so Back from Formlist does
                                        // not return to this grid.
                                        Fragment fm = new Formlist();
                                        fm.setArguments(bundle);
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        fragmentManager
                                                .beginTransaction()
                                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                    }
                                    @Override
                                    public void onLongClick(View view, int position) {
                                    }
                                }));

                            } else {

                                // Any status other than "success" shows "No Data Found".
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A reply missing status or main_array ends here: the grid stays empty
                            // and no toast is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Shows the toast only while the fragment is still attached, as onResponse
                        // also checks.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load operators, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


}
