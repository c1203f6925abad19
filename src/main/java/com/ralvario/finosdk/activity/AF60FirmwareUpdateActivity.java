/*
 * Runs a device firmware update screen: it connects to the device through one of two controllers
 * kept in the SessionState singleton, reads the device's firmware version, compares it with the
 * version in SdkConfig, and on confirmation passes a firmware file to the device.
 * Utils.isAF60SWatchDataDeviceSelected picks the path, either watchDataController with
 * AF60Callback or mantraController with MantraCallback. Both callback classes turn device events
 * into integer codes posted to messageHandler, which drives progressDialog, toasts and finish().
 * SessionState also holds the shared deviceInfo map, terminalSerialNumber and eventWaiter.
 * onCreate runs initViews, which connects, and the update button later runs
 * showUpdateConfirmation, which blocks on eventWaiter until a callback delivers device info.
 */
package com.ralvario.finosdk.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.anfu.pos.library.a.e;
import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.DebugLog;
import com.ralvario.finosdk.helpers.SdkConfig;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.helpers.device.DeviceEventListener;
import com.ralvario.finosdk.helpers.device.DeviceEventListener2;
import com.ralvario.finosdk.helpers.device.HexCodec;
import com.ralvario.finosdk.helpers.device.SessionState;
import com.ralvario.finosdk.models.OneButtonDialogListener;
import com.ralvario.finosdk.models.TwoButtonDialogListener;
import com.ralvario.finosdk.models.preferences.PreferenceStore;
import com.rentevan.pos.library.swipe.SwipeController;

import java.util.Map;

/**
 * Screen that drives the update; it handles its own button clicks through onClick.
 */
public class AF60FirmwareUpdateActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tag for every Log call in this class.
     */
    private static String TAG = "AF60FirmwareUpdateActivity";
    private Button updateButton;
    private TextView currentVersionView;
    private TextView updateVersionView;
    /**
     * Set by showUpdateConfirmation and read later, at click time, by the confirmation listeners
     * when they hand the path to the controller.
     */
    private String firmwarePath = "";
    /**
     * One field serves two phases: initViews creates a spinner for connecting, and onPositiveClick
     * replaces it with a horizontal bar for the update. The handler dismisses whichever one is
     * current.
     */
    ProgressDialog progressDialog = null;
    String deviceName;
    String deviceAddress;
    /**
     * Receives the codes posted by both callback classes: 1010 from onDeviceConnected and b(),
     * 1011 from onDisconnected and d(), 1012 from onConnectFailed and c(), -11121111 and 1064 from
     * the device-info callbacks, 1070 from onFirmwareUpdated and j(), and 1071 with a Float
     * payload from the progress callbacks.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes not listed below are ignored.
            switch (msg.what) {
                case 1010:
                    // eventWaiter is cleared before the info request is sent, so the setEvent(1)
                    // in the info callback comes after this request.
                    SessionState.getInstance().eventWaiter.reset();
                    if (Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this)) {
                        SessionState.getInstance().watchDataController.d();
                    } else {
                        SessionState.getInstance().mantraController.getDeviceInfo();
                    }
                    // The handler does not wait for the answer: onDeviceInfo in either callback
                    // sends 1064 when it arrives.
                    break;
                // A disconnect and a failed connection get the same handling: the spinner closes
                // and the user is told to connect.
                case 1011:
                case 1012:
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                    Toast.makeText(AF60FirmwareUpdateActivity.this, "Please Connect Device ", Toast.LENGTH_SHORT).show();

                    break;
                // Posted when the info map is null or its TERMINALSN entry is empty.
                case -11121111:
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                    Toast.makeText(AF60FirmwareUpdateActivity.this, "Device information unavailable", Toast.LENGTH_SHORT).show();
                    break;
                // Info arrived with a serial number; this only closes the spinner, because the
                // callback itself fills the version views.
                case 1064:
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                    break;
                // The field is also set to null here, so any 1071 that arrives later skips the
                // null-checked setProgress. finish() then closes the screen.
                case 1070:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    Log.e(TAG, ">>> onUpdataFirmwareSuccess()");
                    Log.e(TAG, "Finished : successful");
                    Toast.makeText(AF60FirmwareUpdateActivity.this, "Firmware Updated Successfuly..", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1071:
                    // msg.obj must hold a Float; the callbacks box it with Float.valueOf, and this
                    // cast unboxes it.
                    float progress = (float) msg.obj;
                    if (progressDialog != null) {
                        // The update dialog's max is 100, so a progress of 0.42 becomes 0.42 × 100
                        // = 42.
                        progressDialog.setProgress((int) (progress * 100.0F));
                    }
                    Log.e(TAG, ">>> onUpdataFirmwareProcess() " + progress);
                    break;
            }
        }
    };

    /**
     * Reuses the controller kept in SessionState and only swaps in a new listener, so a single
     * controller object lives across activities. When z (or isDeviceReady) is already set it returns at
     * once, without showing the dialog or connecting. progressDialog must already exist here;
     * initViews creates it before calling this method.
     */
    private void connectDevice2(String deviceName2, final String deviceAddress2) {
        // Both branches do the same steps with different controller types: clear the stored
        // hardware number, reuse or create the controller, return early if it is flagged ready,
        // and otherwise show the spinner and post a delayed connect.
        if (Utils.isAF60SWatchDataDeviceSelected(this)) {
            // PINPAD_HW_NUMBER is saved as null before any connection attempt.
            PreferenceStore.getInstance(AF60FirmwareUpdateActivity.this)
                    .save(PreferenceStore.PreferenceKey.PINPAD_HW_NUMBER, null);

            // This listener has no handler set. initViews installs a second listener with
            // setHandler(messageHandler) right after this method returns, and that one is in place
            // before the delayed connect runs.
            AF60Callback AF60SDeviceEventListener = new AF60Callback(this);
            if (SessionState.getInstance().watchDataController == null)
                SessionState.getInstance().watchDataController = new e(getApplicationContext(), AF60SDeviceEventListener);
            else {
                SessionState.getInstance().watchDataController.h = AF60SDeviceEventListener;
            }
            if (SessionState.getInstance().watchDataController.z) {
                return;
            }


            progressDialog.setMessage(getString(R.string.connection_af60s));
            progressDialog.show();

            DebugLog.log("ooo connectDevice()");
            DebugLog.log("   connectionType=0 (Pairing)");
            DebugLog.log("   m_deviceAddress=" + deviceAddress2);
            DebugLog.log("   timeout=20");
            // The connect call runs 1000 after posting, on the looper of the thread that calls
            // this method. Its arguments 0, the address and 20 are the values the log lines above
            // label as connectionType and timeout.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    SessionState.getInstance().watchDataController.a(0, deviceAddress2, 20);
                }
            }, 1000);
            return;
        } else {
            PreferenceStore.getInstance(AF60FirmwareUpdateActivity.this)
                    .save(PreferenceStore.PreferenceKey.PINPAD_HW_NUMBER, null);

            // The same handling as the other branch, for SwipeController, whose listener field
            // takes the callback.
            MantraCallback mantraDeviceEventListener = new MantraCallback(this);
            if (SessionState.getInstance().mantraController == null)
                SessionState.getInstance().mantraController = new SwipeController(getApplicationContext(), mantraDeviceEventListener);
            else {
                SessionState.getInstance().mantraController.listener = mantraDeviceEventListener;
            }
            if (SessionState.getInstance().mantraController.isDeviceReady) {
                return;
            }

            progressDialog.setMessage(getString(R.string.connection_af60s));
            progressDialog.show();

            DebugLog.log("ooo connectDevice()");
            DebugLog.log("   connectionType=0 (Pairing)");
            DebugLog.log("   m_deviceAddress=" + deviceAddress2);
            DebugLog.log("   timeout=20");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Every further event, success or failure, reaches the activity only through
                    // the current MantraCallback.
                    SessionState.getInstance().mantraController.connectDevice(0, deviceAddress2, 20);
                }
            }, 1000);
            return;
        }
    }



    /**
     * Adapts DeviceEventListener2 events for this screen. As an inner class it posts to
     * messageHandler and writes the version views of the enclosing activity.
     */
    class MantraCallback extends DeviceEventListener2 {
        public MantraCallback(Context context) {
            super(context);
        }

        @Override
        public void onFirmwareUpdated() {
            // The base class runs first, and only then is completion posted as 1070.
            super.onFirmwareUpdated();
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(1070);
            }
        }

        @Override
        public void onUpdateProgress(float progress) {
            super.onUpdateProgress(progress);
            if (messageHandler != null) {
                // The float is boxed as the Message obj, for the 1071 case to unbox.
                messageHandler.obtainMessage(1071, Float.valueOf(progress)).sendToTarget();
            }
        }

        @Override
        public void logMessage(String msg) {
            DebugLog.log("123 UILog  : " + msg);
        }

        @Override
        public void onDeviceInfo(Map<String, String> infos) {
            // infos is read here before the null check further down, so this line needs a non-null
            // map. setEvent(1) is what releases the wait in waitForEvent.
            SessionState.getInstance().terminalSerialNumber = infos.get("TERMINALSN");
            SessionState.getInstance().eventWaiter.setEvent(1);
            logMessage("deviceInfos:");
            logMessage("\tTERMINALSN: " + infos.get("TERMINALSN"));
            logMessage("\tKSN: " + infos.get("KSN"));
            logMessage("\tINIT: " + infos.get("INIT"));
            logMessage("\tMPOS: " + infos.get("MPOS"));
            logMessage("\tFIRMWARE_VERSION: " + infos.get("FIRMWARE_VERSION"));
            logMessage("\tRANDOM: " + infos.get("DEVRANDOM"));
            if (messageHandler != null) {
                // The map replaces the cached deviceInfo before the serial check, so a map with no
                // TERMINALSN still becomes the cached one.
                SessionState.getInstance().deviceInfo = infos;
                if (infos == null || TextUtils.isEmpty(infos.get("TERMINALSN"))) {
                    messageHandler.sendEmptyMessage(-11121111);
                } else {
                    SessionState.getInstance().terminalSerialNumber = infos.get("TERMINALSN");
                    messageHandler.sendEmptyMessage(1064);
                }
            }

            // The version comes from the map just cached. It goes through HexCodec.hexToBytes, and
            // the bytes are built into a String with the platform default charset.
            String currentVersion = new String(HexCodec.hexToBytes(SessionState.getInstance().deviceInfo.get("FIRMWARE_VERSION")));

            // The target version is the SdkConfig constant for whichever device type is selected.
            String firmwareVersion = Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this) ? SdkConfig.WATCHDATA_FIRMWARE_VERSION : SdkConfig.MANTRA_FIRMWARE_VERSION;


            currentVersionView.setText(currentVersion);
            updateVersionView.setText(firmwareVersion);
            // The comparison ignores case. On a match, a dialog tells the user the firmware is
            // current and its OK button closes the screen. On a mismatch nothing more happens
            // here; the user has to press the update button.
            if (currentVersion.equalsIgnoreCase(firmwareVersion)) {
                Utils.DialogOneButton(AF60FirmwareUpdateActivity.this, new OneButtonDialogListener() {

                    @Override
                    public void onButtonClick(DialogInterface dialog) {
                        dialog.dismiss();
                        AF60FirmwareUpdateActivity.this.finish();
                    }
                },AF60FirmwareUpdateActivity.this.getString(R.string.dialog_information),AF60FirmwareUpdateActivity.this.getString(R.string.str_firmware_updated),AF60FirmwareUpdateActivity.this.getString(R.string.str_ok),false);
            }
        }

        @Override
        public void onDeviceConnected() {
            // Only posts 1010; the handler then asks the device for its info.
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(1010);
            }
        }

        @Override
        public void onConnectFailed() {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(1012);
            }
        }

        @Override
        public void onDisconnected() {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(1011);
            }
        }
    }


    /**
     * The starting intent must carry extras with "name" and "address", because getExtras() is
     * dereferenced directly.
     */
    private void initViews() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle(getString(R.string.str_update_af60));
        setSupportActionBar(myToolbar);

        updateButton = (Button) findViewById(R.id.btnUpdateFirmware);
        currentVersionView = (TextView) findViewById(R.id.txtCurrentFirmwareVersion);
        updateVersionView = (TextView) findViewById(R.id.txtUpdateFirmwareVersion);
        updateButton.setOnClickListener(this);

        deviceName = getIntent().getExtras().getString("name");
        deviceAddress = getIntent().getExtras().getString("address");
        // progressDialog must exist before connectDevice2, which calls setMessage and show on it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        connectDevice2(deviceName, deviceAddress);

        SessionState.init(this);
        if (Utils.isAF60SWatchDataDeviceSelected(this)) {
            // This listener replaces the one connectDevice2 just installed. This one has the
            // handler set, so its events reach messageHandler.
            AF60Callback AF60SDeviceEventListener = new AF60Callback(this);
            AF60SDeviceEventListener.setHandler(messageHandler);
            if (SessionState.getInstance().watchDataController == null)
                SessionState.getInstance().watchDataController = new e(getApplicationContext(), AF60SDeviceEventListener);
            else {
                SessionState.getInstance().watchDataController.h = AF60SDeviceEventListener;
            }
            // If the controller is already flagged, no new info request is made. The versions come
            // from the deviceInfo cached in SessionState, which must already hold FIRMWARE_VERSION
            // from an earlier info callback.
            if (SessionState.getInstance().watchDataController.z) {

                String currentVersion = new String(HexCodec.hexToBytes(SessionState.getInstance().deviceInfo.get("FIRMWARE_VERSION")));

                String firmwareVersion = Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this) ? SdkConfig.WATCHDATA_FIRMWARE_VERSION : SdkConfig.MANTRA_FIRMWARE_VERSION;
                currentVersionView.setText(currentVersion);
                updateVersionView.setText(firmwareVersion);
                if (currentVersion.equalsIgnoreCase(firmwareVersion)) {
                    Utils.DialogOneButton(AF60FirmwareUpdateActivity.this, new OneButtonDialogListener() {

                        @Override
                        public void onButtonClick(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    },getString(R.string.dialog_information),getString(R.string.str_firmware_updated),getString(R.string.str_ok),false);
                }
                // The method ends here on the shortcut path as well as after it; there is no
                // further setup.
                return;
            }

        } else {
            // The same listener replacement as above, for SwipeController.
            MantraCallback mantraDeviceEventListener = new MantraCallback(this);
            mantraDeviceEventListener.setHandler(messageHandler);
            if (SessionState.getInstance().mantraController == null)
                SessionState.getInstance().mantraController = new SwipeController(getApplicationContext(), mantraDeviceEventListener);
            else {
                SessionState.getInstance().mantraController.listener = mantraDeviceEventListener;
            }
            // This is the same cached-version shortcut as the WatchData branch, keyed on isDeviceReady.
            if (SessionState.getInstance().mantraController.isDeviceReady) {
                String currentVersion = new String(HexCodec.hexToBytes(SessionState.getInstance().deviceInfo.get("FIRMWARE_VERSION")));

                String firmwareVersion = Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this) ? SdkConfig.WATCHDATA_FIRMWARE_VERSION : SdkConfig.MANTRA_FIRMWARE_VERSION;
                currentVersionView.setText(currentVersion);
                updateVersionView.setText(firmwareVersion);
                if (currentVersion.equalsIgnoreCase(firmwareVersion)) {
                    Utils.DialogOneButton(AF60FirmwareUpdateActivity.this, new OneButtonDialogListener() {

                        @Override
                        public void onButtonClick(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    },getString(R.string.dialog_information),getString(R.string.str_firmware_updated),getString(R.string.str_ok),false);
                }
                return;
            }
        }
    }
    /**
     * Adapts DeviceEventListener events for this screen. Its overrides have one-letter names:
     * a(float) posts 1071, a(Map) handles device info, b posts 1010, c posts 1012, d posts 1011,
     * and j posts 1070 after the base j().
     */
    class AF60Callback extends DeviceEventListener {
        public AF60Callback(Context context) {
            super(context);
        }

        @Override
        public void a(float progress) {
            super.a(progress);
            if (messageHandler != null) {
                messageHandler.obtainMessage(1071, Float.valueOf(progress)).sendToTarget();
            }
        }

        @Override
        public void a(Map<String, String> infos) {
            // Mirrors MantraCallback.onDeviceInfo step for step, including the setEvent(1) that
            // waitForEvent waits on.
            SessionState.getInstance().terminalSerialNumber = infos.get("TERMINALSN");
            SessionState.getInstance().eventWaiter.setEvent(1);
            logMessage("deviceInfos:");
            logMessage("\tTERMINALSN: " + infos.get("TERMINALSN"));
            logMessage("\tKSN: " + infos.get("KSN"));
            logMessage("\tINIT: " + infos.get("INIT"));
            logMessage("\tMPOS: " + infos.get("MPOS"));
            logMessage("\tFIRMWARE_VERSION: " + infos.get("FIRMWARE_VERSION"));
            logMessage("\tRANDOM: " + infos.get("DEVRANDOM"));
            if (messageHandler != null) {
                SessionState.getInstance().deviceInfo = infos;
                if (infos == null || TextUtils.isEmpty(infos.get("TERMINALSN"))) {
                    messageHandler.sendEmptyMessage(-11121111);
                } else {
                    SessionState.getInstance().terminalSerialNumber = infos.get("TERMINALSN");
                    messageHandler.sendEmptyMessage(1064);
                }
            }

            // The same version decoding and comparison as in MantraCallback, against the WatchData
            // or Mantra constant.
            String currentVersion = new String(HexCodec.hexToBytes(SessionState.getInstance().deviceInfo.get("FIRMWARE_VERSION")));

            String firmwareVersion = Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this) ? SdkConfig.WATCHDATA_FIRMWARE_VERSION : SdkConfig.MANTRA_FIRMWARE_VERSION;
            currentVersionView.setText(currentVersion);
            updateVersionView.setText(firmwareVersion);
            if (currentVersion.equalsIgnoreCase(firmwareVersion)) {
                Utils.DialogOneButton(AF60FirmwareUpdateActivity.this, new OneButtonDialogListener() {

                    @Override
                    public void onButtonClick(DialogInterface dialog) {
                        dialog.dismiss();
                        AF60FirmwareUpdateActivity.this.finish();
                    }
                },AF60FirmwareUpdateActivity.this.getString(R.string.dialog_information),AF60FirmwareUpdateActivity.this.getString(R.string.str_firmware_updated),AF60FirmwareUpdateActivity.this.getString(R.string.str_ok),false);
            }
        }

        @Override
        public void b() {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(1010);
            }
        }

        @Override
        public void c() {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(1012);
            }
        }

        @Override
        public void d() {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(1011);
            }
        }

        @Override
        public void logMessage(String msg) {
            DebugLog.log("123 UILog  : " + msg);
        }

        @Override
        public void j() {
            super.j();
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(1070);
            }
        }
    }

    /**
     * Blocks until eventWaiter reports wait_event, either of the two extra bits 4096 and 16384, or
     * the 5000 limit. It returns waitEvents' nonzero code unchanged, -100 if the wake-up did not
     * include every bit of wait_event, and 0 otherwise.
     */
    int waitForEvent(int wait_event, String target_cmd) {
        int[] res = new int[1];
        int wait_cancel = 0;
        SessionState.getInstance().getClass();
        wait_cancel = 0 | 4096;
        SessionState.getInstance().getClass();
        wait_cancel |= 16384;
        // res[0] receives the bits that ended the wait.
        int ret = SessionState.getInstance().eventWaiter.waitEvents(wait_event | wait_cancel, res, 5000);
        if (ret != 0) {
            Log.e(TAG, "   wait result of " + target_cmd + "() failed, ret=" + ret);
            return ret;
        } else if ((res[0] & wait_event) != wait_event) {
            Log.e(TAG, "   wait result of " + target_cmd + "() failed,  return_event=" + res[0]);
            return -100;
        } else {
            return 0;
        }
    }

    /**
     * Runs on the button click. It resolves the firmware file, asks the device for fresh info and
     * waits for it, then shows a Yes/No dialog with both versions. Any failure along the way
     * returns silently, with only log output.
     */
    void showUpdateConfirmation() {
        boolean ready = false;
        if (Utils.isAF60SWatchDataDeviceSelected(this)) {
            if (SessionState.getInstance().watchDataController.z) {
                ready = true;
            }
        } else {
            if (SessionState.getInstance().mantraController.isDeviceReady) {
                ready = true;
            }
        }

        // The file name is the SdkConfig constant for the selected device type;
        // SessionState.getFirmwarePath turns it into the path.
        firmwarePath = SessionState.getFirmwarePath(AF60FirmwareUpdateActivity.this, Utils.isAF60SWatchDataDeviceSelected(this) ? SdkConfig.WATCHDATA_FIRMWARE_FILE : SdkConfig.MANTRA_FIRMWARE_FILE);
        Log.e(TAG, firmwarePath);
        // A null or empty path stops here before any device request.
        if (firmwarePath == null || firmwarePath.length() == 0) {
            Log.e(TAG, "invalid path");
            Log.e(TAG, "failed");
            return;
        }

        Log.e(TAG, "path=" + firmwarePath);
        // eventWaiter is cleared so that only the setEvent(1) from this request's info callback
        // can satisfy the wait.
        SessionState.getInstance().eventWaiter.reset();
        int ret = -1;
        if (Utils.isAF60SWatchDataDeviceSelected(this)) {
            SessionState.getInstance().watchDataController.d();
            // The wait is for bit 1, the bit both info callbacks set.
            ret = waitForEvent(1, "getDeviceInfo");
        } else {
            SessionState.getInstance().mantraController.getDeviceInfo();
            SessionState.getInstance().getClass();
            ret = waitForEvent(1, "getDeviceInfo");
        }


        // A timeout or other failure ends the flow with no dialog shown.
        if (ret != 0)
            return;

        // This reads the deviceInfo the callback has just cached, decoded the same way as in the
        // callbacks.
        String firmwareVersion = new String(HexCodec.hexToBytes(SessionState.getInstance().deviceInfo.get("FIRMWARE_VERSION")));
        Log.e(TAG, "Device Info :: ");
        TwoButtonDialogListener cListner = null;
        String message = "";
        if (Utils.isAF60SWatchDataDeviceSelected(this)) {
            SessionState.getInstance().watchDataController.d();
            cListner = new TwoButtonDialogListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    Log.i(TAG,"ooo updateFirmware() path="+firmwarePath);
                    SessionState.getInstance().watchDataController.c(firmwarePath);
                    // The update dialog is a new horizontal bar with max 100 that the user cannot
                    // cancel; the handler's 1071 case advances it and its 1070 case closes it.
                    progressDialog = new ProgressDialog(AF60FirmwareUpdateActivity.this);
                    progressDialog.setTitle(getString(R.string.dialog_information));
                    progressDialog.setMessage("updating the firmware...");
                    progressDialog.setMax(100);
                    progressDialog.setProgressStyle(
                            ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog) {
                    Log.e(TAG, "operator cancel");
                    dialog.dismiss();
                }
            };
            // For example, a current version "A" gives "Current Firmware Version: A", a blank
            // line, "New Firmware Version: " plus the SdkConfig value, a blank line, then the
            // question.
            message = "Current Firmware Version: " + firmwareVersion + "\n\nNew Firmware Version: " + SdkConfig.WATCHDATA_FIRMWARE_VERSION + "\n\nStill update the firmware ?";
        } else {
            SessionState.getInstance().mantraController.getDeviceInfo();
            cListner = new TwoButtonDialogListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    Log.i(TAG,"ooo updateFirmware() path="+firmwarePath);
                    // firmwarePath is read when the user taps Yes, not when the dialog is built.
                    SessionState.getInstance().mantraController.updateFirmwareToDevice(firmwarePath);
                    progressDialog = new ProgressDialog(AF60FirmwareUpdateActivity.this);
                    progressDialog.setTitle(getString(R.string.dialog_information));
                    progressDialog.setMessage("updating the firmware...");
                    progressDialog.setMax(100);
                    progressDialog.setProgressStyle(
                            ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    dialog.dismiss();

                }

                @Override
                public void onNegativeClick(DialogInterface dialog) {
                    Log.e(TAG, "operator cancel");
                    dialog.dismiss();
                }
            };
            message = "Current Firmware Version: " + firmwareVersion + "\n\nNew Firmware Version: " + SdkConfig.MANTRA_FIRMWARE_VERSION + "\n\nStill update the firmware ?";
        }
        // "Yes" goes to onPositiveClick and "No" goes to onNegativeClick, which only closes the
        // dialog.
        Utils.DialogTwoButton(AF60FirmwareUpdateActivity.this, cListner,getString(R.string.STR_INFO) ,message, "Yes", "No",false);

        return;
    }

    @Override
    public void onClick(View v) {
        // Only the update button is handled; clicks on any other view are ignored.
        if (v.getId() == R.id.btnUpdateFirmware) {
            showUpdateConfirmation();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up the toolbar, button and text
        // views by id.
        setContentView(R.layout.activity_af60_firmware_update);
        initViews();
    }

}
