package com.ralvario.finosdk.models;

import android.content.DialogInterface;

public interface TwoButtonDialogListener {
    /**
     * Each button calls one method. Cancelling by back or an outside touch calls neither.
     */
    void onPositiveClick(DialogInterface dialog);

    void onNegativeClick(DialogInterface dialog);
}
