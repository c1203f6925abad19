/*
 * Extends DeviceEventListener to drive a transaction screen's flow, logging under the "ttt_FLOW"
 * tag. Error, timeout and cancel callbacks reset state through clearState and show a one-button
 * info dialog, while unlisted errors send 1199 to the handler. Dialogs appear only when
 * activityName is "MainTransactionActivity", because the context is then cast to that activity to
 * post work on its UI thread. clearState and logMessage are empty hooks.
 */
package com.ralvario.finosdk.helpers.device;

import android.content.Context;
import android.util.Log;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.ralvario.finosdk.helpers.Utils;

public class FlowEventListener extends DeviceEventListener {
    final String flowTag = "ttt_FLOW";
    Context context2;
    String activityName;
    /**
     * These codes are matched as exact strings in reportError: a block code picks the dialog text,
     * and an ignored code suppresses any flow reaction.
     */
    String cardBlockedCode = "6A81";
    String ignoredCodeOne = "6903";
    String appBlockedCode = "6283";
    String ignoredCodeTwo = "6900";

    com.ralvario.finosdk.customviews.progressbar.CustomProgressDialog progressDialog;

    public FlowEventListener(String act, Context context, com.ralvario.finosdk.customviews.progressbar.CustomProgressDialog progressDialog) {
        super(context);
        this.activityName = act;
        this.context2 = context;
        this.progressDialog = progressDialog;
    }

    @Override
    public void logMessage(String data){

    }

    public void clearState() {
    }

    public void showDialog(final String message) {
        // For any other activity name nothing is shown. When this name is passed, context2 must be
        // a MainTransactionActivity, or the cast fails.
        if (this.activityName.equals("MainTransactionActivity")) {
            ((MainTransactionActivity) context2).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.showOneBtnDialogActDismiss(context2, context2.getString(R.string.STR_INFO), message, false);
                }
            });
        }
    }

    @Override
    public void a(int result, String decodeData) {
        Log.i(flowTag, ">>> onPBOCTwo....");
        if (result == 1) {
            Log.i(flowTag, "   result=" + result + " (Approved)");
        } else {
            Log.i(flowTag, "   result=" + result + " (Declined)");
        }
        // Only the length of the chip data is logged, shown as "****(n)".
        Log.i(flowTag, "   chipdata=" + (decodeData == null ? "null" : "****(" + decodeData.length() + ")"));
        if (decodeData != null) {
            DataDumper.dumpTlvData(flowTag, "          ", HexCodec.hexToBytes(decodeData), 0, null, true);

        }
        // The session fields are written before 1040 is sent, so the handler reads the current
        // result.
        if (handler != null) {
            SessionState.getInstance().pbocResult = result;
            SessionState.getInstance().pbocData = decodeData;
            handler.sendEmptyMessage(1040);
        }
    }

    @Override
    public void a(String errorMsg) {
        Log.i(flowTag, ">>> onEMVErrorCode....");
        Log.i(flowTag, "   errorMsg=" + errorMsg);
        // The dialog in the catch appears only if reportError throws; otherwise reportError
        // decides what happens.
        try{
           this.reportError(errorMsg, 2);
        }catch (Exception e){
            e.printStackTrace();
            clearState();
            showDialog(errorMsg);
        }
        logMessage("onError...." + errorMsg);

    }

    @Override
    public void b(int errorCode) {
        Log.i(flowTag, ">>> onError....");
        Log.i(flowTag, "   errorCode=" + errorCode);
        reportError("" + errorCode, 1);
        logMessage("onError...." + errorCode);
    }

    /**
     * Private, so a and b use this copy. Storing the error and sending 1051 depend on the handler,
     * while the code checks below run regardless.
     */
    private void reportError(String errorCode, int errorType) {
        if (handler != null) {
            SessionState.getInstance().errorCode = errorCode;
            SessionState.getInstance().errorType = errorType;
            handler.sendEmptyMessage(1051);
        }

        // codes outside this list end the flow with a dialog or a finish message
        if(!errorCode.equals("2008") && !errorCode.equals("1009") && !errorCode.equals(ignoredCodeOne) && !errorCode.equals(ignoredCodeTwo) ){
            if(errorCode.equals(cardBlockedCode)){
                clearState();
                String msg = "Card Blocked : "+errorCode;
                showDialog(msg);
            }else if(errorCode.equals(appBlockedCode)){
                clearState();
                String msg = "APPLICATION BLOCKED : "+errorCode;
                showDialog(msg);
            }else{
                clearState();
                if (handler != null) {
                    handler.sendEmptyMessage(1199);
                }
            }
        }

        Log.e(flowTag, "   ** " + ErrorCodes.getInstance().getErrorMessage(errorCode, errorType));
    }

    @Override
    public void i() {
        Log.i(flowTag, ">>> onPressCancelKey....");
        clearState();
        showDialog("User clicks on cancel button");
    }

    @Override
    public void a(int errorCode) {
        Log.i(flowTag, ">>> onTimeout....");
        clearState();
        showDialog("TIMEOUT TRY AGAIN");
    }

}
