/*
 * Shows one product passed in through the fragment arguments (name, details, price, MRP, image
 * path and id), lets the user step a quantity counter, and either posts the product to the cart or
 * swaps in the cart screen. onCreateView first reads the user id and login code from the "Register
 * Details" preferences, so each add-to-cart request carries them. It then reads the arguments and
 * attaches the click listeners. Only at the end of the method are the product values bound to the
 * views. The add-to-cart reply arrives on a callback, which checks that the fragment still has an
 * activity before it builds a dialog.
 */
package com.service.svpayservice.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.R;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetails extends Fragment{
    private ImageView p_img;
    private TextView p_name;
    private TextView p_amount;
    private TextView p_mrp;
    private TextView p_details;

    private  String prdName;
    private  String prdDetails;
    private  String PrdAmount;
    private  String prdMrp;
    private  String prdImg;
    private  String prdId;
    private Button decrease,increase,addcart,viewcart;
    private TextView integer_number;
    /**
     * Quantity shown in integer_number. It starts at 0, and the decrease handler keeps it from
     * going below 0. It is used only for that display; the cart request sends user, login code and
     * product id.
     */
    private int count = 0;
    SharedPreferences prefs_register;

    String amt;
    String u_id,log_code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_details, container, false);
        // Missing keys fall back to empty strings, and those are posted unchanged with the cart
        // request.
        prefs_register =getActivity(). getSharedPreferences("Register Details",
                Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        p_img =(ImageView) view.findViewById(R.id.p_img);
        p_name = (TextView)view.findViewById(R.id.p_name);
        p_amount= (TextView) view.findViewById(R.id.p_amount);
        p_mrp= (TextView)view.findViewById(R.id.p_mrp);
        p_details= (TextView)view.findViewById(R.id.p_details);
        integer_number= (TextView)view.findViewById(R.id.integer_number);
        decrease= (Button)view.findViewById(R.id.decrease);
        increase= (Button)view.findViewById(R.id.increase);
        addcart= (Button)view.findViewById(R.id.addcart);
        viewcart= (Button)view.findViewById(R.id.viewcart);

        // getArguments() is null when no Bundle was set. The resulting NullPointerException is
        // caught here and leaves every product field null, so the price label then reads "Price
        // :₹null".
        try{

            prdName=getArguments().getString("ProductName");
            prdDetails =getArguments().getString("ProductDetails");
            PrdAmount =getArguments().getString("ProductAmount");
            prdMrp =getArguments().getString("ProductMRP");
            prdImg =getArguments().getString("ProductIMG");
            prdId =getArguments().getString("ProductID");



        }catch (Exception e){
            e.printStackTrace();
        }
        // Increments have no upper bound.
        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                integer_number.setText(String.valueOf(count));
            }
        });

        decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap at 0 does nothing, and the shown text stays as it was.
                if (count > 0){
                    count--;
                    integer_number.setText(String.valueOf(count));
                }
            }
        });

        viewcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces whatever is in contentPanel with the cart fragment under the tag
                // "Mobile_post_fragment". The transaction is not added to the back stack.
                Fragment fm = new CartActivity();

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();


            }

        });

        addcart.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Sends user id, login code and product id as form fields. The reply must hold
                // string fields status and statusMsg. If either is missing, a JSONException is
                // thrown, and it is only logged.
                AndroidNetworking.post(Config.ADD_TO_CART_URL)
                        .addBodyParameter("UserId", u_id)
                        .addBodyParameter("LoginCode", log_code)
                        .addBodyParameter("pid",prdId )

                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {
                                    String statusAlart = response.getString("status");
                                    String message = response.getString("statusMsg");
                                    // The reply can arrive after the fragment has left its
                                    // activity. Returning here keeps the dialog and toast from
                                    // being built with a null context.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // Only the exact status "success" shows the server message, in
                                    // a dialog that cannot be cancelled. Any other status shows a
                                    // fixed toast, and the server's statusMsg is not shown.
                                    if (statusAlart.equals("success")) {
                                        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                                        dialog.setTitle("ADD TO CART");
                                        dialog.setMessage(message);
                                        dialog.setCancelable(false);
                                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        Toast.makeText(getActivity(), "Something Wrong...", Toast.LENGTH_LONG).show();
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
        });

        // The image path from the arguments is appended to a fixed base address. If loading fails,
        // the ticksign drawable is shown in its place.
        Picasso.with(getActivity())
                .load("https://pay-portal.example/dashboard/"+prdImg)
                .error(R.drawable.ticksign)
                .into(p_img);

        p_name.setText(prdName);
        p_details.setText(prdDetails);
        p_amount.setText("Price :\u20b9"+PrdAmount);
        // OR-ing in the strike-through flag crosses out the MRP and keeps the view's other paint
        // flags set.
        p_mrp.setPaintFlags(p_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        p_mrp.setText("MRP.\u20b9"+prdMrp);









        return view;

    }




}
