package com.ralvario.finosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.anfu.pos.library.a.e;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.ralvario.finosdk.customviews.progressbar.CustomProgressDialog;
import com.ralvario.finosdk.helpers.device.DeviceEventListener;
import com.ralvario.finosdk.helpers.device.DeviceEventListener2;
import com.ralvario.finosdk.helpers.device.FlowEventListener;
import com.ralvario.finosdk.helpers.device.SessionState;
import com.rentevan.pos.library.bluetooth.BlueManager;
import com.rentevan.pos.library.swipe.CardType;
import com.rentevan.pos.library.swipe.SwipeController;
import com.rentevan.pos.reader.CardReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 2: what connected readers report reaches SessionState, the handler and the dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ReaderEventsTest {
    private static final String ADDRESS = "00:11:22:33:AA:BB";
    private final List<Integer> messages = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private void waitFor(int what) throws InterruptedException {
        for (int i = 0; i < 1000 && !messages.contains(what); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(what + " not in " + messages, messages.contains(what));
    }

    @Test
    public void readerEventsReachSessionAndHandler() throws Exception {
        // AF60S through the AnFu SDK: connected, then its device info
        List<Integer> keyIndexes = new CopyOnWriteArrayList<>();
        SessionState.getInstance().deviceController = keyIndexes::add;
        DeviceEventListener af60s = new DeviceEventListener(app);
        af60s.setHandler(handler);
        e watchData = new e(app, af60s);
        watchData.a(0, ADDRESS, 20);
        waitFor(1010);
        watchData.d();
        waitFor(1064);
        assertEquals("AF00112233AABB", SessionState.getInstance().terminalSerialNumber);
        assertEquals("312E302E36", SessionState.getInstance().deviceInfo.get("FIRMWARE_VERSION"));
        assertEquals(List.of(1), keyIndexes);

        // a chip card on the library's reader
        ReflectionHelpers.setStaticField(BlueManager.class, "instance", null);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        ShadowBluetoothSocket socket = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
        CardReader reader = new CardReader(app, "AF60S-0042", ADDRESS, "AF60S0000042");
        reader.switchOn(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
        try {
            DeviceEventListener2 listener = new DeviceEventListener2(app);
            listener.setHandler(handler);
            SwipeController controller = new SwipeController(app, listener);
            messages.clear();
            controller.connectDevice(0, ADDRESS, 5);
            waitFor(1010);
            reader.insertCard();
            controller.startPos("10.00", "", 10, new int[]{2}, true);
            waitFor(1023);
            assertTrue(messages.contains(1022));
            assertEquals(CardType.IC_CARD, SessionState.getInstance().cardType);
            assertEquals("4111111111111111", SessionState.getInstance().cardInfo.get("CARDNUMBER"));
        } finally {
            reader.switchOff();
        }
    }

    @Test
    public void blockedCardEndsTransactionWithDialog() throws Exception {
        MainTransactionActivity activity = Robolectric.buildActivity(MainTransactionActivity.class).setup().get();
        FlowEventListener flow = new FlowEventListener("MainTransactionActivity", activity, new CustomProgressDialog(activity));
        flow.setHandler(handler);

        flow.a("6A81");
        waitFor(1051);
        assertEquals("6A81", SessionState.getInstance().errorCode);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Card Blocked : 6A81", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        flow.b(1002); // any other reader error ends the flow through the handler
        waitFor(1199);
    }
}
