/*
 * Binds a list of ProductModel rows to product cards, each with quantity buttons, a details button
 * and an add-to-cart button. Quantities are held in this adapter, keyed by adapter position, and
 * are not sent with the cart request. The details button swaps a ProductDetails fragment into the
 * host activity's contentPanel, passing the product's fields as arguments. The cart button posts
 * the product id with the user id and login code read from the "Register Details" preferences on
 * each bind.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.Fragment.ProductDetails;
import com.service.svpayservice.Model.ProductModel;
import com.service.svpayservice.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.Myholder> {

    /**
     * Replaced by the parent's context in onCreateViewHolder; the details click casts it to
     * FragmentActivity, so the list must be hosted in one.
     */
    Context context;

    private List<ProductModel> productModels;
    /**
     * Quantities are kept per row in counts; count holds the value of the row being changed.
     */
    private int count = 0;
    /**
     * A missing key reads as 0 from a SparseIntArray, so a row never touched shows an empty
     * quantity label.
     */
    private final SparseIntArray counts = new SparseIntArray();
    /**
     * u_id and log_code are filled from preferences on every bind and read by the cart click when
     * it fires, so every row posts the values from the latest bind; a missing key gives an empty
     * string.
     */
    String u_id,log_code,getaddress,user_type,amt;
    SharedPreferences prefs_register;

    public ProductAdapter(List<ProductModel> productModels, Context context) {
        this.productModels = productModels;
        this.context = context;
    }
    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_view_list, parent, false);
        // Keeps the context in step with the one the views were inflated from; later binds and
        // clicks use it.
        context = parent.getContext();
        return new Myholder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull Myholder holder, int position) {
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID","");
        log_code = prefs_register.getString("LOGIN_CODE","");

        ProductModel productModel = productModels.get(position);

        holder.p_name.setText(productModel.getPname());
        holder.p_details.setText(productModel.getPdetails());
        holder.p_amount.setText("Price :"+"\u20B9"+productModel.getAmount());
        // OR keeps the view's existing paint flags, and setting strike-through again on a recycled
        // card changes nothing.
        holder.p_mrp.setPaintFlags(holder.p_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.p_mrp.setText("MRP."+"\u20B9"+productModel.getMrp());
        // Zero, including a position with no entry, shows as empty text rather than "0".
        holder.integer_numbe.setText(counts.get(position) == 0 ? "" : String.valueOf(counts.get(position)));

        holder.increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is looked up by its adapter position at click time, not by the position
                // it was bound at. Example: the first press on an untouched row reads 0, stores 1
                // and shows "1".
                count = counts.get(holder.getAdapterPosition()) + 1;
                counts.put(holder.getAdapterPosition(), count);
                holder.integer_numbe.setText(String.valueOf(count));
            }
        });
        holder.decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the row's count from going below zero; a press at zero does nothing and
                // leaves the label as it is.
                count = counts.get(holder.getAdapterPosition());
                if (count>0) {
                    count--;
                    counts.put(holder.getAdapterPosition(), count);
                    holder.integer_numbe.setText(String.valueOf(count));
                }

            }
        });

        holder.more_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product's fields go in as string arguments, and the keys must match the ones
                // ProductDetails looks up.
                Bundle bundle = new Bundle();
                bundle.putString("ProductName", productModel.getPname());
                bundle.putString("ProductDetails", productModel.getPdetails());
                bundle.putString("ProductAmount",  productModel.getAmount());
                bundle.putString("ProductMRP",  productModel.getMrp());
                bundle.putString("ProductIMG",  productModel.getImg_path());
                bundle.putString("ProductID",  productModel.getId());
                Fragment fm = new ProductDetails();
                fm.setArguments(bundle);
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                // Replaces whatever is in R.id.contentPanel and tags the new fragment
                // "Mobile_post_fragment"; the transaction is not added to the back stack.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });
        holder.addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the user id, login code and product id as form fields, and reads the reply
                // as a JSON object with status and statusMsg.
                AndroidNetworking.post(Config.ADD_TO_CART_URL)
                        .addBodyParameter("UserId", u_id)
                        .addBodyParameter("LoginCode", log_code)
                        .addBodyParameter("pid", productModel.getId())
                        .setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // getString throws JSONException when a key is absent, which skips
                            // both the dialog and the toast and only prints the trace.
                            String statusAlart = response.getString("status");
                            String message = response.getString("statusMsg");
                            // Only an exact, case-sensitive "success" shows the server message;
                            // any other status gets a fixed toast and the message is dropped.
                            if (statusAlart.equals("success")) {
                                AlertDialog dialog = new AlertDialog.Builder(context).create();
                                dialog.setTitle("ADD TO CART");
                                dialog.setMessage(message);
                                // The dialog cannot be cancelled, so the OK button is the only way
                                // to close it.
                                dialog.setCancelable(false);

                                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else{
                                Toast.makeText(context, "Something Wrong...", Toast.LENGTH_LONG).show();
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
        // The stored image path is appended to a fixed base URL; a failed load shows the ticksign
        // drawable instead.
        Picasso.with(context).load("https://shop.example/dashboard/"+productModel.getImg_path()).error(R.drawable.ticksign).into(holder.p_img);
    }
    @Override
    public int getItemCount() {
        return productModels.size();
    }
    /**
     * Each view is looked up once when the holder is made, so binds only set text and listeners.
     */
    public class Myholder extends RecyclerView.ViewHolder {
        Button decrease,increase,more_details,addcart;
        TextView p_name,p_details,p_amount,p_mrp,integer_numbe;
        ImageView p_img;
        public Myholder(@NonNull View itemView) {
            super(itemView);
            decrease = (Button) itemView.findViewById(R.id.decrease);
            increase = (Button) itemView.findViewById(R.id.increase);
            more_details = (Button) itemView.findViewById(R.id.more_details);
            addcart = (Button) itemView.findViewById(R.id.addcart);

            p_name = (TextView) itemView.findViewById(R.id.p_name);
            p_details = (TextView) itemView.findViewById(R.id.p_details);
            p_amount = (TextView) itemView.findViewById(R.id.p_amount);
            p_mrp = (TextView) itemView.findViewById(R.id.p_mrp);
            integer_numbe = (TextView) itemView.findViewById(R.id.integer_number);

            p_img = (ImageView) itemView.findViewById(R.id.p_img);
        }
    }
}
