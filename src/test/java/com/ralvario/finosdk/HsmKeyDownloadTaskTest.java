package com.ralvario.finosdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvario.finosdk.helpers.SdkConfig;
import com.ralvario.finosdk.hsm.HsmKeyDownloadTask;
import com.ralvario.finosdk.models.ErrorSingletone;
import com.ralvario.finosdk.standin.GatewayStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the HSM key download against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HsmKeyDownloadTaskTest {
    private GatewayStandIn gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = GatewayStandIn.start();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    /** Runs the task as a screen does and returns the message its handler gets. */
    static Message download(String serialNumber) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Message[] result = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            result[0] = Message.obtain(msg);
            return true;
        });
        new HsmKeyDownloadTask(activity, handler, serialNumber).execute();
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    @Test
    public void newMasterKeyReachesHandler() throws Exception {
        gateway.registerReader("AF0011223344AA");
        Message msg = download("AF0011223344AA");
        assertEquals(1, msg.arg1);
        assertEquals(gateway.masterKey("AF0011223344AA"), msg.obj);
    }

    @Test
    public void unregisteredReaderGetsGatewayMessage() throws Exception {
        Message msg = download("AF99");
        assertEquals(0, msg.arg1);
        assertEquals("failDevice AF99 is not registered", msg.obj);
        assertEquals("ResponseCode 1", ErrorSingletone.getInstance().getErrorDtlsMessage());
    }

    @Test
    public void answerThatIsNotTheProtocolsGivesGenericError() throws Exception {
        System.setProperty("svpay.portal", gateway.url() + "/elsewhere");
        Message msg;
        try {
            msg = download("AF0011223344AA");
        } finally {
            System.setProperty("svpay.portal", gateway.url());
        }
        assertEquals(0, msg.arg1);
        assertEquals(SdkConfig.ERROR_GENERIC, msg.obj);
        assertEquals(SdkConfig.ERROR_GENERIC, ErrorSingletone.getInstance().getErrorMessage());
    }
}
