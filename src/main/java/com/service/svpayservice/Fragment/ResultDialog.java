/*
 * Inflates the given layout, writes the message into its msgView TextView and shows the result in
 * an AlertDialog. The dialog's buttonOk replaces contentPanel with a new DashBoard tagged
 * "Home_fragment" and then dismisses the dialog. Callers choose the layout and view ids, so each
 * layout must hold both the message TextView and a buttonOk view.
 */
package com.service.svpayservice.Fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.service.svpayservice.R;

/** A payment's answer in the success or fail layout; OK returns to the dashboard. */
final class ResultDialog {

    private ResultDialog() {
    }

    static void show(final Fragment fragment, int layout, int msgView, String msg) {
        // The fragment's root only supplies layout parameters; attachToRoot is false, so the
        // AlertDialog hosts the view, not the fragment.
        View dialogView = LayoutInflater.from(fragment.getActivity()).inflate(layout, (ViewGroup) fragment.getView(), false);
        ((TextView) dialogView.findViewById(msgView)).setText(msg);
        final AlertDialog alertDialog = new AlertDialog.Builder(fragment.getActivity()).setView(dialogView).create();
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, new DashBoard(), "Home_fragment")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
