/*
 * The button opens a chooser for an image. onActivityResult reads the picked content fully into
 * memory, Base64-encodes it and posts it, with the stored login pair and the bank account id, to
 * SETTLEMENT_PAYOUT_UPLOAD. The server's statusMsg is toasted for every parsed response, and only
 * a "success" status swaps contentPanel to PayOut. The button is disabled from the start of the
 * upload until a callback arrives.
 */
package com.service.svpayservice.Fragment;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads the document of a payout bank account (the "id" argument, from AddPayOutAccount or a
 * PayOut row) to SETTLEMENT_PAYOUT_UPLOAD; after the upload the payout list shows again.
 */
public class UploadDocPayout extends Fragment {

    /**
     * Request code matched in onActivityResult, so results from other requests of this fragment
     * are ignored.
     */
    private static final int PICK_DOC = 1;
    String u_id, log_code, bank_id;
    private Button choose_doc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_doc_payout, container, false);
        SharedPreferences prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        // The fragment must be created with arguments. Without any arguments this line throws, and
        // without the "id" key bank_id is null.
        bank_id = getArguments().getString("id");
        choose_doc = view.findViewById(R.id.choose_doc);
        choose_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Limits the chooser to image types; the upload sends whatever bytes the chosen
                // content holds.
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Document"), PICK_DOC);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips cancelled picks, other request codes and results with no content URI, and leaves
        // the button enabled.
        if (requestCode != PICK_DOC || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // If the resolver gives no stream, in.read throws NullPointerException, and the catch
        // below turns it into a toast just like an IOException.
        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // Disabled only once the file has been read, so a failed read leaves the user free to pick
        // again.
        choose_doc.setEnabled(false);
        AndroidNetworking.post(Config.SETTLEMENT_PAYOUT_UPLOAD)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("id", bank_id)
                .addBodyParameter("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        choose_doc.setEnabled(true);
                        try {
                            Toast.makeText(getActivity(), response.getString("statusMsg"), Toast.LENGTH_LONG).show();
                            if (response.getString("status").equals("success")) {
                                // Replaces this screen with a fresh PayOut instance in the same
                                // container.
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.contentPanel, new PayOut(), "Mobile_post_fragment")
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                        .commit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A network error just re-enables the button; the user must pick the file
                        // again.
                        choose_doc.setEnabled(true);
                    }
                });
    }
}
