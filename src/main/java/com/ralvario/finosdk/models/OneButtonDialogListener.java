package com.ralvario.finosdk.models;

import android.content.DialogInterface;

public interface OneButtonDialogListener {
    /**
     * Receives the dialog so the handler can dismiss it or finish its screen.
     */
    void onButtonClick(DialogInterface dialog);
}
