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
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralvario.finosdk.activity.AF60FirmwareUpdateActivity;
import com.ralvario.finosdk.helpers.SdkConfig;
import com.ralvario.finosdk.helpers.device.SessionState;
import com.ralvario.finosdk.models.preferences.PreferenceStore;
import com.rentevan.pos.library.bluetooth.BlueManager;
import com.rentevan.pos.reader.CardReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Job 1: the firmware update screen against the AnFu stand-in and, for the other model, the library's reader stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AF60FirmwareUpdateActivityTest {
    private static final String ADDRESS = "00:11:22:33:AA:BB";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The screen needs these permissions and an enabled adapter to connect;
        // readerThatDoesNotConnectIsReported turns the adapter off again.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // SessionState is a singleton shared by all tests; clearing both controllers keeps one
        // test's connection from leaking into the next.
        SessionState.getInstance().watchDataController = null;
        SessionState.getInstance().mantraController = null;
    }

    private AF60FirmwareUpdateActivity open(boolean af60s) {
        // The stored flag picks the reader path: true for the AF60S, false for the library's
        // CardReader.
        PreferenceStore.getInstance(app).setBoolean(PreferenceStore.PreferenceKey.AF60S_SELECTED, af60s);
        Intent intent = new Intent(app, AF60FirmwareUpdateActivity.class).putExtra("name", "AF60S-0042").putExtra("address", ADDRESS);
        AF60FirmwareUpdateActivity activity = Robolectric.buildActivity(AF60FirmwareUpdateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen connects a second after it opens
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times with 10 ms sleeps, about 10 seconds, and runs pending main-looper
        // tasks on each round.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition never came true within the limit.
        assertTrue(condition.getAsBoolean());
    }

    private static String text(AF60FirmwareUpdateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void writeImage(Application app, String file, int header, String version) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), file))) {
            // The image is header zero bytes, then the version text, then 3000 zero bytes; the
            // header length differs per model (0 and 45 * 1024 below).
            out.write(new byte[header]);
            out.write(version.getBytes());
            out.write(new byte[3000]);
        }
    }

    /** Shows both versions, asks, updates with progress and closes on success. */
    private void update(AF60FirmwareUpdateActivity activity, String current, String next) throws Exception {
        waitFor(() -> current.equals(text(activity, R.id.txtCurrentFirmwareVersion)));
        assertEquals(next, text(activity, R.id.txtUpdateFirmwareVersion));

        activity.findViewById(R.id.btnUpdateFirmware).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation text must match character for character, line breaks and the space
        // before the question mark included.
        assertEquals("Current Firmware Version: " + current + "\n\nNew Firmware Version: " + next + "\n\nStill update the firmware ?",
                shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The screen finishing is the success signal; the toast is checked after it.
        waitFor(activity::isFinishing);
        assertEquals("Firmware Updated Successfuly..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void af60sReaderIsUpdated() throws Exception {
        writeImage(app, SdkConfig.WATCHDATA_FIRMWARE_FILE, 0, SdkConfig.WATCHDATA_FIRMWARE_VERSION);
        // Expects the AF60S side to report 1.0.6 before the update.
        update(open(true), "1.0.6", SdkConfig.WATCHDATA_FIRMWARE_VERSION);
    }

    @Test
    public void libraryReaderIsUpdated() throws Exception {
        // Resets BlueManager's static instance field so that no value from an earlier test is
        // reused.
        ReflectionHelpers.setStaticField(BlueManager.class, "instance", null);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        ShadowBluetoothSocket socket = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
        CardReader reader = new CardReader(app, "AF60S-0042", ADDRESS, "AF60S0000042");
        reader.switchOn(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
        try {
            writeImage(app, SdkConfig.MANTRA_FIRMWARE_FILE, 45 * 1024, SdkConfig.MANTRA_FIRMWARE_VERSION);
            // The expected current version is read from the reader itself; after the update the
            // reader must report the new one.
            update(open(false), reader.getFirmwareVersion(), SdkConfig.MANTRA_FIRMWARE_VERSION);
            assertEquals(SdkConfig.MANTRA_FIRMWARE_VERSION, reader.getFirmwareVersion());
        } finally {
            // Always switched off, even when an assertion fails, so the reader does not outlive
            // the test.
            reader.switchOff();
        }
    }

    @Test
    public void readerThatDoesNotConnectIsReported() throws Exception {
        // With the adapter off the connection fails, and the screen must show its toast, trailing
        // space included.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        open(true);
        waitFor(() -> "Please Connect Device ".equals(ShadowToast.getTextOfLatestToast()));
    }
}
