package com.ralvario.finosdk.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.models.ErrorSingletone;
import com.ralvario.finosdk.models.OneButtonDialogListener;
import com.ralvario.finosdk.models.TwoButtonDialogListener;
import com.ralvario.finosdk.models.preferences.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Read once when the class loads. It is null on a device without Bluetooth.
     */
    public static BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * True when the host selected the AF60S (WatchData) reader, which the AnFu SDK drives; otherwise
     * the reader is driven through the card-reader library.
     */
    public static boolean isAF60SWatchDataDeviceSelected(Context context) {
        // Reads through the application context. When the flag was never saved, the card-reader
        // library drives the reader.
        return PreferenceStore.getInstance(context).getBoolean(PreferenceStore.PreferenceKey.AF60S_SELECTED, false);
    }

    /**
     * The listener must not be null. Call on the main thread with an activity context. AlertDialog
     * closes itself once the button's click has been handled.
     */
    public static void DialogOneButton(Context context, final OneButtonDialogListener listener, String title, String message,
                                       String button, boolean cancelable) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onButtonClick(dialog);
                    }
                }).show();
    }

    public static void DialogTwoButton(Context context, final TwoButtonDialogListener listener, String title, String message,
                                       String positive, String negative, boolean cancelable) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveClick(dialog);
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeClick(dialog);
                    }
                }).show();
    }

    /**
     * One-button dialog whose OK closes the dialog and then the activity that shows it.
     */
    public static void showOneBtnDialogActDismiss(final Context context, String title, String message, boolean cancelable) {
        DialogOneButton(context, new OneButtonDialogListener() {
            @Override
            public void onButtonClick(DialogInterface dialog) {
                dialog.dismiss();
                ((Activity) context).finish();
            }
        }, title, message, context.getString(R.string.str_ok), cancelable);
    }

    /**
     * A failure status of the gateway: the message is kept in ErrorSingletone (display message, then
     * the response code) and returned as "fail" + message.
     */
    public static String handleFailResponse(Context context, String responseCode, String displayMessage) {
        // A null or empty display message gives "Request failed".
        String message = TextUtils.isEmpty(displayMessage) ? "Request failed" : displayMessage;
        ErrorSingletone.getInstance().setErrorMessage(message);
        ErrorSingletone.getInstance().setErrorDtlsMessage("ResponseCode " + responseCode);
        // For example, response code 91 with "Timeout" stores "Timeout" and "ResponseCode 91" and
        // returns "failTimeout".
        return "fail" + message;
    }

    /**
     * Reference number of a request: the merchant id and the time to the millisecond.
     */
    public static String generateRefID(String merchantId) {
        // Adds 15 digits in the device's local time. Two calls in the same millisecond give the
        // same id.
        return merchantId + new SimpleDateFormat("yyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    public static String replaceNewLine(String value) {
        // Drops every CR and LF, not only trailing ones.
        return value.replace("\r", "").replace("\n", "");
    }

    public static String[] Split(String value, String separator) {
        // The separator is taken literally, and limit -1 keeps trailing empty parts: "a|b|" split
        // on "|" gives a, b and "".
        return value.split(Pattern.quote(separator), -1);
    }
}
