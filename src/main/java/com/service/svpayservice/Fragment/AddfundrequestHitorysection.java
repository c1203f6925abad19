/*
 * Inflates two tiles and wires each one to open(), which swaps a fresh fragment into the
 * activity's contentPanel in place of this section. Nothing is added to the back stack, so each
 * tap builds a new AddFundRequest or FundRequestHistory instance.
 */
package com.service.svpayservice.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.service.svpayservice.R;

/**
 * The reports hub's add-money section: one tile raises a new balance (fund) request, the other
 * lists the requests made so far (FundRequestHistory). Each opens in contentPanel, as the hub's
 * own tiles do.
 */
public class AddfundrequestHitorysection extends Fragment {

    /**
     * Both tiles are looked up by id in onCreateView, so the layout must contain views with these
     * ids or setting the listeners below fails on null.
     */
    private LinearLayout add_fund_request, fund_request_history;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_addfundrequest_hitorysection, container, false);
        add_fund_request = view.findViewById(R.id.add_fund_request);
        fund_request_history = view.findViewById(R.id.fund_request_history);
        add_fund_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new AddFundRequest());
            }
        });
        fund_request_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new FundRequestHistory());
            }
        });
        return view;
    }

    /**
     * Needs the fragment to be attached, because getActivity() supplies the manager. The tag is
     * the same one MainActivity and UploadDocPayout use for swapped-in content.
     */
    private void open(Fragment fm) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }
}
