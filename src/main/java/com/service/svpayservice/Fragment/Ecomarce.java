/*
 * Shows a product list and a button that opens the cart. When the view is created it posts the
 * user id and login code from the "Register Details" preferences, builds a ProductModel by hand
 * from each object in the JSON array response and shows them in a vertical list. The view_cart
 * button replaces contentPanel with CartActivity, used here as a fragment.
 */
package com.service.svpayservice.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
import com.service.svpayservice.Adpter.ProductAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.ProductModel;
import com.service.svpayservice.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ecomarce extends Fragment {
    SharedPreferences prefs_register;
    String u_id;
    String amt;
    String log_code;
    private RecyclerView rv_product;
    private Button view_cart;
    ProductAdapter productAdapter;
    ArrayList<ProductModel> productModels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.float_ecom, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        // Filled only by getProduct's response; empty until then.
        productModels = new ArrayList<>();
        rv_product = (RecyclerView) view.findViewById(R.id.rv_product);
        view_cart=(Button)view.findViewById(R.id.view_cart);
        // Starts the request before the cart listener is set; the result arrives later through the
        // callback, so this order does not matter.
        getProduct(u_id, log_code);
        view_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new CartActivity();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commit();
            }
        });
        return view;
    }

    private void getProduct(String userid, String loginCode) {

        // This endpoint is read as a bare JSON array, with no status field to check.
        AndroidNetworking.post(Config.PRODUCT_LIST)

                .addBodyParameter("UserId", userid)
                .addBodyParameter("LoginCode", loginCode)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Cleared first so that only this response's products are listed.
                            productModels.clear();

                            for (int i = 0; i < response.length(); i++) {
                                // Each field is read with getString, so a missing key throws
                                // JSONException. The loop then stops and the adapter is not set,
                                // leaving nothing shown even though earlier products were added.
                                JSONObject jsonObject1 = response.getJSONObject(i);
                                ProductModel productModel = new ProductModel();
                                productModel.setImg_path(jsonObject1.getString("img_path"));
                                productModel.setAmount(jsonObject1.getString("amount"));
                                productModel.setMrp(jsonObject1.getString("mrp"));
                                productModel.setPname(jsonObject1.getString("pname"));
                                productModel.setPdetails(jsonObject1.getString("pdetails"));
                                productModel.setId(jsonObject1.getString("id"));

                                productModels.add(productModel);

                            }
                            // The adapter holds productModels itself, so later changes to that
                            // list show after a notify call.
                            productAdapter = new ProductAdapter(productModels, getActivity());
                            rv_product.setAdapter(productAdapter);
                            productAdapter.notifyDataSetChanged();
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            rv_product.setLayoutManager(manager);
                            rv_product.setItemAnimator(new DefaultItemAnimator());
                            rv_product.setNestedScrollingEnabled(true);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On a network error nothing is shown and the list stays empty.
                    @Override
                    public void onError(ANError error) {

                    }
                });

    }


}
