/*
 * Shows cart items and sends quantity changes and removals to the server. Each bind reloads the
 * user id and login code from preferences, fills the row from its CartModel, loads the product
 * image with Picasso, and wires the increase, decrease and delete buttons. Increase and decrease
 * post the item's stored quantity plus a per-row tap offset to the cart update endpoint. A
 * decrease that would fall below one, and the delete button, post to the cart delete endpoint
 * instead. Every successful reply sends a "message_subject_Cart" local broadcast for whatever
 * receiver listens for it, while the row itself is redrawn from its unchanged model.
 */
package com.service.svpayservice.Adpter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.CartModel;
import com.service.svpayservice.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    Context context;
    SharedPreferences prefs_register;
    /**
     * u_id and log_code are shared by all rows and overwritten by each bind; listeners read them
     * when tapped.
     */
    String user_type, u_id, log_code;
    String amt;
    BroadcastReceiver mMessageReceiverCart;
    String getaddress;
    private ArrayList<CartModel> cartModels;
    /**
     * count is not used for the quantity sent; each row keeps its own offset, which starts again
     * at zero whenever the row is bound.
     */
    private int count = 0;

    public CartAdapter(ArrayList<CartModel> cartModels, Context context) {
        this.cartModels = cartModels;

        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_view_list, parent, false);
        // From here on, preferences, Picasso, toasts and broadcasts use the RecyclerView's
        // context.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Preferences are reread on every bind; a missing key yields the empty-string default.
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        final CartModel cartModel = cartModels.get(position);
        // A one-element array lets the anonymous listeners change the offset. Each bind creates a
        // new array, so a row rebound after the cart reloads starts again at zero against its
        // fresh quantity.
        final int[] rowCount = {0};

        holder.p_name.setText(cartModel.getPname());
        holder.p_details.setText(cartModel.getPdetails());
        holder.p_amount.setText("Price :\u20B9" + cartModel.getAmount());
        holder.p_mrp.setText("Total Price:\u20B9" + cartModel.getTotal());
        // getQty returns text, which is shown directly here and parsed as an int by the increase
        // and decrease handlers.
        holder.integer_number.setText(cartModel.getQty());
        // The image address is a fixed base with the item's image name appended; if loading fails,
        // the ticksign drawable is shown.
        Picasso.with(context).load("https://images.example/dashboard/" + cartModel.getImg()).error(R.drawable.ticksign).into(holder.p_img);
        holder.increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row's offset is changed before the server replies, so a failed request still
                // moves the offset for later taps.
                rowCount[0]++;
                // Example: with quantity "3", the first tap makes the offset 1 and sends 4, and a
                // second tap sends 5. A quantity that is not a whole number throws
                // NumberFormatException on tap.
                int plus = Integer.parseInt(cartModel.getQty());
                int add = rowCount[0] + plus;
                AndroidNetworking.post(Config.CART_UPDATE)
                        .addBodyParameter("UserId", u_id)
                        .addBodyParameter("LoginCode", log_code)
                        .addBodyParameter("id", String.valueOf(cartModel.getId()))
                        .addBodyParameter("val", String.valueOf(add))
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {
                                    String statusAlart = response.getString("status");
                                    // The message is read only so that its absence throws
                                    // JSONException and skips the success handling.
                                    response.getString("statusMsg");
                                    if (statusAlart.equals("success")) {

                                        // Increase, decrease and delete all announce success with
                                        // this same action.
                                        Intent intent = new Intent("message_subject_Cart");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                                        // The views are rewritten from the same cartModel, which
                                        // nothing here changes, so the quantity label keeps its
                                        // old value until the list is rebound with new data.
                                        holder.p_name.setText(cartModel.getPname());
                                        holder.p_details.setText(cartModel.getPdetails());
                                        holder.p_amount.setText("Price :\u20B9" + cartModel.getAmount());
                                        holder.p_mrp.setText("Total Price:\u20B9" + cartModel.getTotal());
                                        holder.integer_number.setText(cartModel.getQty());
                                        Picasso.with(context).load("https://images.example/dashboard/" + cartModel.getImg()).error(R.drawable.ticksign).into(holder.p_img);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }
                            }

                            @Override
                            public void onError(ANError error) {

                            }
                        });
            }
        });

        holder.decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrease uses the same row offset as increase, so it can cancel out earlier
                // increases made on this row.
                rowCount[0]--;
                // Example: with quantity "2" and no earlier taps, the offset becomes -1 and an
                // update with val 1 is sent; a second tap gives 0, so the item is deleted.
                int plus = Integer.parseInt(cartModel.getQty());
                int substrac = rowCount[0] + plus;
                // Quantity dropping below one removes the item from the cart
                if (substrac < 1) {
                    // The delete request carries only the item id, not a quantity.
                    AndroidNetworking.post(Config.CART_DELETE)
                            .addBodyParameter("UserId", u_id)
                            .addBodyParameter("LoginCode", log_code)
                            .addBodyParameter("id", String.valueOf(cartModel.getId()))
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        String statusAlart = response.getString("status");
                                        String statusMSg = response.getString("statusMsg");
                                        if (statusAlart.equals("success")) {

                                            Intent intent = new Intent("message_subject_Cart");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                                            // On success, the server's message is shown as a
                                            // toast.
                                            Toast.makeText(context, statusMSg, Toast.LENGTH_SHORT).show();

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                    }
                                }

                                @Override
                                public void onError(ANError error) {

                                }
                            });
                } else {
                    // The update carries the reduced quantity, which is still at least one.
                    AndroidNetworking.post(Config.CART_UPDATE)
                            .addBodyParameter("UserId", u_id)
                            .addBodyParameter("LoginCode", log_code)
                            .addBodyParameter("id", String.valueOf(cartModel.getId()))
                            .addBodyParameter("val", String.valueOf(substrac))
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {

                                    try {
                                        String statusAlart = response.getString("status");
                                        response.getString("statusMsg");
                                        if (statusAlart.equals("success")) {

                                            Intent intent = new Intent("message_subject_Cart");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                            holder.p_name.setText(cartModel.getPname());
                                            holder.p_details.setText(cartModel.getPdetails());
                                            holder.p_amount.setText("Price :\u20B9" + cartModel.getAmount());
                                            holder.p_mrp.setText("Total Price:\u20B9" + cartModel.getTotal());
                                            holder.integer_number.setText(cartModel.getQty());
                                            Picasso.with(context).load("https://images.example/dashboard/" + cartModel.getImg()).error(R.drawable.ticksign).into(holder.p_img);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                    }
                                }

                                @Override
                                public void onError(ANError error) {

                                }
                            });

                }
            }
        });

        // Removes the item whatever its quantity, with no confirmation step.
        holder.delete_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same request and reply handling as the decrease path's delete branch.
                AndroidNetworking.post(Config.CART_DELETE)
                        .addBodyParameter("UserId", u_id)
                        .addBodyParameter("LoginCode", log_code)
                        .addBodyParameter("id", String.valueOf(cartModel.getId()))
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    String statusAlart = response.getString("status");
                                    String statusMSg = response.getString("statusMsg");
                                    if (statusAlart.equals("success")) {

                                        Intent intent = new Intent("message_subject_Cart");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                                        Toast.makeText(context, statusMSg, Toast.LENGTH_SHORT).show();

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }
                            }

                            @Override
                            public void onError(ANError error) {

                            }
                        });

            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per cart item in the list passed to the constructor.
        return cartModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView p_name, p_details, p_amount, p_mrp, integer_number;
        ImageView p_img;
        Button increase, decrease, delete_details;


        /**
         * Looks up each view once so rebinding a recycled row only sets values and listeners.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            p_name = (TextView) itemView.findViewById(R.id.p_name);
            p_details = (TextView) itemView.findViewById(R.id.p_details);
            p_amount = (TextView) itemView.findViewById(R.id.p_amount);
            p_mrp = (TextView) itemView.findViewById(R.id.p_mrp);
            integer_number = (TextView) itemView.findViewById(R.id.integer_number);
            p_img = (ImageView) itemView.findViewById(R.id.p_img);
            decrease = (Button) itemView.findViewById(R.id.decrease);
            increase = (Button) itemView.findViewById(R.id.increase);
            delete_details = (Button) itemView.findViewById(R.id.delete_details);

        }
    }
}
