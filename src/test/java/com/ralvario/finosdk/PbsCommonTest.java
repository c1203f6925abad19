package com.ralvario.finosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvario.finosdk.helpers.SdkConfig;
import com.ralvario.finosdk.network.HttpClient;
import com.ralvario.finosdk.pbs.PbsCommon;
import com.ralvario.finosdk.pbs.PbsResponse;
import com.ralvario.finosdk.pbs.RequestResult;
import com.ralvario.finosdk.standin.GatewayStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: gateway requests encrypted and hashed under a session, answers parsed back. */
@RunWith(RobolectricTestRunner.class)
public class PbsCommonTest {
    private GatewayStandIn gateway;
    private PbsCommon pbs;

    @Before
    public void logOn() throws Exception {
        gateway = GatewayStandIn.start();
        SdkConfig.encryptionEnabled = true;
        pbs = PbsCommon.newInstance();
        PbsResponse logon = pbs.parseResponse(gateway.openSession(pbs.getUuid()));
        assertTrue(pbs.isSuccess(logon));
        pbs.setSessionId(logon.data.getString("SessionId"));
    }

    @After
    public void stop() {
        SdkConfig.encryptionEnabled = false;
        gateway.stop();
    }

    private PbsResponse send() throws Exception {
        JSONObject inner = new JSONObject().put("RRN", "000001").put("HwSrNo", "AF77");
        pbs.setSequenceParams("", "", "0", "", "", "", "", "");
        RequestResult built = pbs.buildRequest(2, new JSONObject().put("RequestId", "r1"), inner, "AEPS");
        assertTrue(built.request.has("payloadData") && built.request.has("hashValue"));
        String answer = HttpClient.post(gateway.url() + GatewayStandIn.KEY_DOWNLOAD_PATH, built.request.toString().getBytes());
        return pbs.parseResponse(answer);
    }

    @Test
    public void encryptedRequestIsCheckedAndAnswerDecrypted() throws Exception {
        gateway.registerReader("AF77");
        PbsResponse response = send();
        assertTrue(pbs.isSuccess(response));
        assertEquals("r1", response.data.getString("RequestId"));
        assertEquals(gateway.masterKey("AF77"), new JSONObject(response.data.getString("ResponseData")).getString("New_Master_Key"));
    }

    @Test
    public void sessionTheGatewayDoesNotKnowIsExpired() throws Exception {
        pbs.setSessionId("gone");
        PbsResponse response = send();
        assertFalse(pbs.isSuccess(response));
        assertEquals(5001, response.responseCode);
        assertEquals("Session Expired.", response.message);
    }
}
