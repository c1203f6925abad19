/*
 * Binds recharge history entries to rows that show ids, operator, number, amount and date, with
 * one of three status panels visible and a print button that opens InvoiceActivity for that entry.
 * Each bind reloads login and profile values from the "Register Details" and "Profile Details"
 * preferences into fields shared by all rows. The class also holds helpers that draw a view into a
 * bitmap, write the bitmap field as a one-page PDF sized to the screen, and hand that PDF to the
 * system print service. Others fill profile text views from a network call and send a PDF through
 * a FileProvider share intent.
 */
package com.service.svpayservice.Adpter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.InvoiceActivity;
import com.service.svpayservice.Model.Common;
import com.service.svpayservice.Model.PdfDocumentAdapter;
import com.service.svpayservice.Model.RechargeHistoryModel;
import com.service.svpayservice.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeHistoryListAdapter extends RecyclerView.Adapter<RechargeHistoryListAdapter.MyViewHolder> {

    Context context;
    /**
     * These are the targets of getProfile; they must point to views before a success reply
     * arrives, since the response handler sets text on them directly.
     */
    private TextView name_profile,name_business,name_email,name_address,name_pin;
    private LinearLayout llPdf;
    Dialog dialog;
    /**
     * Source image for printData and printData2; it must be set before either runs, and each run
     * replaces it with its scaled copy.
     */
    private Bitmap bitmap;
    /**
     * Read from preferences on every bind; a missing key leaves an empty string.
     */
    String u_id,log_code,profilename,profilebusiness,profileemail,profileaddress,profilemobile,uplinerecharge;
    SharedPreferences prefs_register, prefs_profile;
    private List<RechargeHistoryModel> rechargeHistoryModels;
    public RechargeHistoryListAdapter(List<RechargeHistoryModel> rechargeHistoryModels, Context context) {
        this.rechargeHistoryModels = rechargeHistoryModels;
        this.context = context;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recharge_history_list_view, parent, false);
        // Replaces the constructor's context with the parent's; the print click starts
        // InvoiceActivity from this value, and printData casts it to Activity.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        prefs_profile = context.getSharedPreferences("Profile Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        uplinerecharge = prefs_register.getString("Upline Reharge", "");
        profilename = prefs_profile.getString("USERNAME", "");
        profilebusiness = prefs_profile.getString("USER_BUSINESS", "");
        profileemail = prefs_profile.getString("USER_EMAIL", "");
        profileaddress = prefs_profile.getString("USER_ADDRESS", "");
        profilemobile = prefs_profile.getString("USER_MOBILENUMBER", "");
        final RechargeHistoryModel rechargeHistoryModel = rechargeHistoryModels.get(position);
        holder.user_nmae.setText("User Id :"+rechargeHistoryModel.getUserName());
        holder.operater_name.setText("Operator: "+rechargeHistoryModel.getOperatorName());
        holder.transection_id.setText("Transaction Id : "+rechargeHistoryModel.getTxnNo());
        holder.recharge_time.setText(" Operator Number : "+rechargeHistoryModel.getMobileNo());
        // The currency symbol comes from the currency string resource and is joined to the amount
        // with a space.
        holder.recharge_amount.setText("Recharge Amount : "+context.getResources().getString(R.string.currency)+" "+rechargeHistoryModel.getTxnAmount());
        holder.recharge_date.setText("Recharge Date : "+rechargeHistoryModel.getTxnDateTime());
        holder.oprator_id.setText("Operator ID :"+rechargeHistoryModel.getApiOprID());
        // The three checks are separate ifs on exact, case-sensitive strings, so at most one
        // matches. A status matching none, such as "success" in lower case, changes no panel, and
        // a recycled row keeps the panels set by its previous binding.
        if (rechargeHistoryModel.getAdminStatus().equals("Success")) {
            holder.success_view.setVisibility(View.VISIBLE);
            holder.pending_view.setVisibility(View.GONE);
            holder.fail_view.setVisibility(View.GONE);
        }
        if (rechargeHistoryModel.getAdminStatus().equals("On process")) {
            holder.pending_view.setVisibility(View.VISIBLE);
            holder.success_view.setVisibility(View.GONE);
            holder.fail_view.setVisibility(View.GONE);
        }
        if (rechargeHistoryModel.getAdminStatus().equals("Failed")) {
            holder.fail_view.setVisibility(View.VISIBLE);
            holder.pending_view.setVisibility(View.GONE);
            holder.success_view.setVisibility(View.GONE);
        }

        holder.complian_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.print_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras use display-style keys such as "Transaction Id", so InvoiceActivity
                // must read the same strings; values come from this row's model, captured as final
                // at bind time.
                Intent invoicGo = new Intent(context, InvoiceActivity.class);
                invoicGo.putExtra("Operator", rechargeHistoryModel.getOperatorName());
                invoicGo.putExtra("Transaction Id", rechargeHistoryModel.getTxnNo());
                invoicGo.putExtra("Operator ID", rechargeHistoryModel.getApiOprID());
                invoicGo.putExtra("Operator Number", rechargeHistoryModel.getMobileNo());
                invoicGo.putExtra("Recharge Amount", rechargeHistoryModel.getTxnAmount());
                invoicGo.putExtra("Recharge Date", rechargeHistoryModel.getTxnDateTime());
                invoicGo.putExtra("Status", rechargeHistoryModel.getAdminStatus());
                context.startActivity(invoicGo);
            }
        });
    }
    @Override
    public int getItemCount() {
        return rechargeHistoryModels.size();
    }
    /**
     * Each status panel and the two action buttons are RelativeLayouts, and the click handlers
     * attach to the layouts themselves.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView user_nmae,operater_name,transection_id,recharge_time,recharge_amount,recharge_date,oprator_id;
        RelativeLayout success_view,pending_view,fail_view,complian_apply,print_view;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            user_nmae = (TextView) itemView.findViewById(R.id.user_nmae);
            operater_name = (TextView) itemView.findViewById(R.id.operater_name);
            transection_id = (TextView) itemView.findViewById(R.id.transection_id);
            recharge_time = (TextView) itemView.findViewById(R.id.recharge_time);
            recharge_amount = (TextView) itemView.findViewById(R.id.recharge_amount);
            recharge_date = (TextView) itemView.findViewById(R.id.recharge_date);
            oprator_id = (TextView) itemView.findViewById(R.id.oprator_id);


            success_view = (RelativeLayout) itemView.findViewById(R.id.success_view);
            pending_view = (RelativeLayout) itemView.findViewById(R.id.pending_view);
            fail_view = (RelativeLayout) itemView.findViewById(R.id.fail_view);
            complian_apply = (RelativeLayout) itemView.findViewById(R.id.complian_apply);
            print_view = (RelativeLayout) itemView.findViewById(R.id.print_view);

        }
    }

    // Render Bitmap
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        // The view draws at its own origin into a new width-by-height ARGB_8888 bitmap, and
        // anything outside that size is cut off. The view must already be measured and laid out to
        // draw anything, and zero or negative sizes make createBitmap throw.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    private void printData(String path){

        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The context must be an Activity, since the metrics come from its window manager, and the
        // page takes the screen's pixel size. Example: a 1080 by 2340 pixel screen gives a 1080 by
        // 2340 page.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int convertHighet = displaymetrics.heightPixels,
                convertWidth = displaymetrics.widthPixels;


        PdfDocument document = new PdfDocument();
        // Page number 1 of a one-page document.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();

        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas canvas = page.getCanvas();


        Paint paint = new Paint();
        // A default Paint is opaque black, so this fills the page black before the bitmap covers
        // it.
        canvas.drawPaint(paint);

        // Stretching to the page size ignores the bitmap's aspect ratio, and the scaled copy
        // replaces the field.
        bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);

        paint.setColor(Color.BLUE);
        canvas.drawBitmap(bitmap, 0, 0 , null);
        document.finishPage(page);


        // write the document content

        File file = new File(path);
        // Any earlier file at the path is removed before writing.
        if (file.exists())
            file.delete();

        try {
            // writeTo must run before close; an IOException is only logged and its text shown in a
            // long toast.
            document.writeTo(new FileOutputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Something wrong: " + e.toString(),Toast.LENGTH_LONG).show();
        }

        // close the document
        document.close();
        Toast.makeText(context, "PDF is created!!!",Toast.LENGTH_SHORT).show();

        // Sends the file named recite.pdf under Common.getAppPath(context) to the print service.
        openGeneratedPDF();

    }

    /**
     * Renders the page and writes the file the same way as printData, but ends after the toast
     * without starting a print job.
     */
    private void printData2(String path){

        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int convertHighet = displaymetrics.heightPixels,
                convertWidth = displaymetrics.widthPixels;
        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();

        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas canvas = page.getCanvas();


        Paint paint = new Paint();
        canvas.drawPaint(paint);

        bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);

        paint.setColor(Color.BLUE);
        canvas.drawBitmap(bitmap, 0, 0 , null);
        document.finishPage(page);


// write the document content

        File file = new File(path);
        if (file.exists())
            file.delete();

        try {
            document.writeTo(new FileOutputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Something wrong: " + e.toString(),Toast.LENGTH_LONG).show();
        }

// close the document
        document.close();
        Toast.makeText(context, "PDF is created!!!",Toast.LENGTH_SHORT).show();
    }

    private void openGeneratedPDF(){
        PrintManager printManager=(PrintManager)context.getSystemService(Context.PRINT_SERVICE) ;
        // Any exception from building the adapter or starting the job is caught and dropped, so
        // the user sees nothing.
        try {
            // The adapter gets the context and the file path; the job is named "Document" and uses
            // default print attributes.
            PrintDocumentAdapter printAdapter = new PdfDocumentAdapter(context,Common.getAppPath(context)+"recite.pdf")  ;

            printManager.print("Document", printAdapter,new PrintAttributes.Builder().build()) ;
        }

        catch (Exception ex){
        }
    }
    private void getProfile(String user_id, String login_code) {
        // Posts the user id and login code. Only a reply whose status is exactly "success" updates
        // the views, and since every key is read before any setText, a missing key throws
        // JSONException and no view changes.
        AndroidNetworking.post(Config.VIEW_PROFILE)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String  statusAlart = response.getString("status");
                    if (statusAlart.equals("success")) {
                        String name = response.getString("YourName");
                        String businessName = response.getString("BusinessName");
                        String mobnumber = response.getString("MobileNumber");
                        String email = response.getString("Email");
                        // Joins the address parts with a comma and newline; with Address A, State
                        // S, City C and PIN P the text is "A,\nS,\nC,\nPin P".
                        String address = response.getString("Address") + ",\n" + response.getString("State") + ",\n" + response.getString("City") + ",\n" + "Pin " + response.getString("PIN");
                        name_profile.setText(name);
                        name_business.setText(businessName);
                        name_email.setText(email);
                        name_address.setText(address);
                        // name_pin shows the mobile number; the PIN goes into the address text.
                        name_pin.setText(mobnumber);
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
    private void SharePdf(String path){

        File outputFile = new File(path);
        // The authority must match a FileProvider declared for this app, and the file must lie
        // under a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(
                context,
                "com.service.svpayservice.fileprovider",
                outputFile);


        // Sends the PDF as a stream extra with MIME type application/pdf.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.setPackage("com.whatsapp"); // share only through WhatsApp

        // If no activity in the set package handles the intent, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(share);
    }
}
