package com.ralvario.finosdk.customviews.progressbar;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog a transaction screen shows while the reader works.
 */
public class CustomProgressDialog extends ProgressDialog {
    /**
     * Adds nothing to ProgressDialog; the context is passed on unchanged.
     */
    public CustomProgressDialog(Context context) {
        super(context);
    }
}
