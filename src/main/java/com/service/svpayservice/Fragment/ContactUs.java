package com.service.svpayservice.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.service.svpayservice.R;

/**
 * Shows the support phone number, e-mail and office address; a tap on the number opens the dialer
 * and a tap on the e-mail opens a mail app, both filled in.
 */
public class ContactUs extends Fragment {

    private TextView contact_mobile, contact_email;

    public ContactUs() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        contact_mobile = (TextView) view.findViewById(R.id.contact_mobile);
        contact_email = (TextView) view.findViewById(R.id.contact_email);

        contact_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the text shown, so that text must be dialable. ACTION_DIAL
                // only fills in the dialer and does not place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact_mobile.getText().toString())));
            }
        });
        contact_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto: URI offers only mail apps; the address again comes
                // from the shown text.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contact_email.getText().toString())));
            }
        });
        return view;
    }
}
