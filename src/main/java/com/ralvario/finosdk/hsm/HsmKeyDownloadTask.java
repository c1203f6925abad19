/*
 * Runs a key download request on an AsyncTask background thread and reports the outcome to the
 * caller's Handler. onPreExecute shows a progress dialog. doInBackground builds a JSON request
 * from the merchant session, the terminal serial number and a generated RRN, wraps it through
 * PbsCommon.buildRequest, posts it with HttpClient and parses the reply. onPostExecute dismisses
 * the dialog and sends one Message. The key taken out in parseResponse stays in newMasterKey until
 * deliverResult sends it.
 */
package com.ralvario.finosdk.hsm;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.network.HttpClient;
import com.ralvario.finosdk.request.RequestBuilder;
import com.ralvario.finosdk.logging.DebugLogger;
import com.ralvario.finosdk.helpers.DebugLog;
import com.ralvario.finosdk.helpers.SdkConfig;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.ErrorSingletone;
import com.ralvario.finosdk.models.MerchantSession;
import com.ralvario.finosdk.models.TxnRequestData;
import com.ralvario.finosdk.pbs.PbsCommon;
import com.ralvario.finosdk.pbs.PbsResponse;
import com.ralvario.finosdk.pbs.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class HsmKeyDownloadTask extends AsyncTask {
    private ProgressDialog progressDialog;
    private Context context;
    private String url;
    private String logTag = "TMKTwoRequestController";

    private TxnRequestData sessionInfo;
    private MerchantSession merchantInfo;
    private String serialNumber = "";
    private int txnType = 41;

    private Handler handler;
    private String newMasterKey;

    /**
     * The endpoint base comes from the svpay.portal system property, with a built-in default, and
     * the HSMDownloadKey path is appended.
     */
    public HsmKeyDownloadTask(Context context, Handler handler, String serialNumber) {
        this.context = context;
        this.handler = handler;
        this.serialNumber = serialNumber;
        url = System.getProperty("svpay.portal", "https://partner.gateway.example") + "/BCAPI/UIService.svc/ProcessRequest/HSMDownloadKey";
        merchantInfo = MerchantSession.getInstance();
        sessionInfo = new TxnRequestData();
    }

    /**
     * Status becomes "success" only when ResponseCode trims to "0" and ResponseData is non-empty;
     * ResponseData is then parsed as JSON and New_Master_Key read from it, or an empty string if
     * absent. Other codes take their text from Utils.handleFailResponse. Any exception, such as
     * malformed ResponseData, sets ERROR_GENERIC and records the details in ErrorSingletone.
     */
    private PbsResponse parseResponse(String data) {
        PbsResponse pbsResponse;

        PbsCommon common = PbsCommon.getInstance();
        pbsResponse = common.parseResponse(data);

        try {

            JSONObject jsonObj = pbsResponse.data;

            String requestId = jsonObj.optString("RequestId");
            String displayMessage = jsonObj.optString("DisplayMessage");
            String responseMessage = jsonObj.optString("ResponseMessage");
            String responseCode = jsonObj.optString("ResponseCode");
            String responseData = jsonObj.optString("ResponseData");

            DebugLogger.log(logTag, "validateResponse: " + responseData);

            if (responseCode.trim().equals("0")) {

                // optString yields an empty string for a missing ResponseData, so the length test
                // sends that case to the fail branch.
                if (responseData != null && responseData != "null" && responseData != "" && responseData.length() != 0) {
                    JSONObject responseDataJson = new JSONObject(responseData);
                    newMasterKey = responseDataJson.optString("New_Master_Key");
                    pbsResponse.status = "success";
                } else
                    pbsResponse.status = "fail" + context.getString(R.string.STR_DATA_NOT_FOUND);


            } else {
                pbsResponse.status = Utils.handleFailResponse(context, responseCode, displayMessage);
            }
        } catch (Exception e) {
            pbsResponse.status = SdkConfig.ERROR_GENERIC;
            ErrorSingletone.getInstance().setErrorMessage(pbsResponse.status);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }

        return pbsResponse;
    }


    /**
     * A build failure puts buildRequestResult.message into status and nothing is posted. A
     * JSONException while filling the fields puts its text into status. In both cases the caller
     * still gets a PbsResponse.
     */
    private PbsResponse executeRequest() {
        PbsResponse pbsResponse = new PbsResponse();
        String response;
        JSONObject requestJson = null;
        JSONObject request = null;

        try {
            requestJson = RequestBuilder.create(context, txnType, false);

            requestJson.put("ClientRefID", merchantInfo.getClientRefId());
            requestJson.put("Version", merchantInfo.getVersion());
            requestJson.put("MerchantId", merchantInfo.getMerchantId());
            requestJson.put("ChannelID", SdkConfig.CHANNEL_ID);
            requestJson.put("SDKVersion", "1.0.7.6");
            requestJson.put("TxnHash", "");

            PbsCommon common = PbsCommon.getInstance();
            common.setSequenceParams("", "", "0", "", "", "", "", "");

            RequestResult buildRequestResult = common.buildRequest(common.transactionTypeTwo, requestJson, buildRequestBody(), SdkConfig.REQUEST_KEY);
            if (buildRequestResult.success) {
                request = buildRequestResult.request;
                DebugLog.log(logTag + " Request :" + buildRequestResult);
                response = HttpClient.post(url, request.toString().getBytes());
                pbsResponse = parseResponse(response);
                DebugLog.log(logTag + " Response :" + response);
            } else {
                pbsResponse.status = buildRequestResult.message;
            }
        } catch (JSONException e) {
            pbsResponse.status = e.toString();
        }
        return pbsResponse;
    }

    protected PbsResponse runInBackground(Object... params) {
        return executeRequest();
    }

    /**
     * Exceptions while filling the body are ignored, so a partly filled object can be returned.
     */
    public Object buildRequestBody() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("RRN", Utils.generateRefID(merchantInfo.getMerchantId()));
            requestBody.put("HwSrNo", serialNumber);
            requestBody.put("TerminalId", "");

        } catch (Exception e) {
        }
        return requestBody;
    }

    /**
     * Runs on the UI thread through onPostExecute and dismisses the dialog made in onPreExecute.
     * Failure sends arg1 0 with the status text as obj. Success sends arg1 1 with newMasterKey,
     * which may be an empty string.
     */
    protected void deliverResult(PbsResponse pbsResponse) {
        super.onPostExecute(pbsResponse);
        progressDialog.dismiss();
        if (!pbsResponse.status.equalsIgnoreCase("success")) {
            Message message = new Message();
            message.obj = pbsResponse.status;
            message.arg1 = 0;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.obj = newMasterKey;
            message.arg1 = 1;
            handler.sendMessage(message);
        }
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // The cast holds because runInBackground always returns a PbsResponse.
        deliverResult((PbsResponse) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Log On Request...");
        progressDialog.show();
    }

}
