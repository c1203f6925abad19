/*
 * Dispatches status codes posted by the swipe worker tasks onto the handler's thread, where
 * results are read from the controller's shared resMap and passed to the listener. Codes 1021,
 * 1025, 1065, 1066 and 1069 start a worker thread for the matching task. Most result codes clear
 * mIsTransfering first. Workers must assign resMap before posting their code, since the handler
 * reads it only when the message arrives.
 */
package com.rentevan.pos.library.swipe;

import android.os.Handler;
import android.os.Message;

import com.rentevan.pos.library.util.CharUtils;

import java.util.List;

class SwipeMessageHandler extends Handler {
    final SwipeController controller;

    /**
     * Instantiates a new Swipe message handler.
     *
     * @param swipeController the swipe controller
     */
    SwipeMessageHandler(SwipeController swipeController) {
        // The no-argument Handler constructor binds to the Looper of the thread that creates this
        // object, so every listener callback below runs on that thread; creating it on a thread
        // without a Looper throws.
        super();
        this.controller = swipeController;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // Connection state changes clear mIsTransfering before notifying the listener, so
                // a listener that starts a new operation already sees the flag false.
                controller.mIsTransfering = false;
                controller.listener.onDeviceConnected();
                break;
            case 1002:
                controller.mIsTransfering = false;
                controller.listener.onConnectFailed();
                break;
            case 1003:
                controller.mIsTransfering = false;
                controller.listener.onTimeout();
                break;
            case 1004:
                controller.mIsTransfering = false;
                CharUtils.trace("CAFSwipeController", "AFConstant.STATE_DISCONNECTED");
                controller.listener.onDisconnected();
                break;
            case 1014:
                controller.mIsTransfering = false;
                controller.dealOpenDevice(controller.resMap);
                break;
            case 1021:
                controller.mIsTransfering = true;
                // Reading the swiped card blocks, so it runs on a new thread that posts its outcome back to
                // this handler.
                new Thread(new ConnectTask(SwipeMessageHandler.this)).start();
                break;
            case 1022:
                controller.mIsTransfering = false;
                // A null parse result is stored in terminalConfigMap anyway, and the listener is not
                // called at all.
                controller.terminalConfigMap = controller.parseTrackInfo(controller.resMap);
                if (controller.terminalConfigMap != null) {
                    controller.listener.onCardDataReceived(controller.terminalConfigMap);
                }
                break;
            case 1025:
                controller.mIsTransfering = true;
                new Thread(new SwipeTask(SwipeMessageHandler.this)).start();
                break;
            case 1026:
                controller.mIsTransfering = false;
                // Unlike the track-data path under 1022, an IC card result is tagged with
                // ICCARDFLAG = "01" before the listener sees it; a null result is still stored,
                // and nothing is reported.
                controller.terminalConfigMap = controller.dealPbocTransTlv(controller.resMap);
                if (controller.terminalConfigMap != null) {
                    controller.terminalConfigMap.put("ICCARDFLAG", "01");
                    controller.listener.onCardDataReceived(controller.terminalConfigMap);
                }
                break;
            case 1028:
                controller.mIsTransfering = false;
                controller.dealScreenDisplayMsg(controller.resMap);
                break;
            case 1032:
                controller.mIsTransfering = false;
                controller.dealPinBlock(controller.resMap);
                break;
            case 1063:
                CharUtils.trace("CAFSwipeController", "AFConstant.STATE_SCAN_SUCCESS");
                // The raw List cast passes the controller's devices collection reference to the
                // listener.
                controller.listener.onScanSuccess((List) controller.devices);
                break;
            case 1064:
                CharUtils.trace("CAFSwipeController", "AFConstant.STATE_SCAN_OVER");
                controller.listener.onScanFinished();
                break;
            case 1065:
                // Scan start and stop run on worker threads and leave mIsTransfering untouched.
                new Thread(new ScanTask(SwipeMessageHandler.this)).start();
                break;
            case 1066:
                new Thread(new StopScanTask(SwipeMessageHandler.this)).start();
                break;
            case 1068:
                controller.mIsTransfering = false;
                controller.dealPbocTransTwoTlv(controller.resMap);
                break;
            // 1067, 1080 and any unlisted code are ignored.
            case 1067:
                break;
            case 1069:
                controller.mIsTransfering = true;
                new Thread(new ReadInfoTask(SwipeMessageHandler.this)).start();
                break;
            case 1070:
                controller.mIsTransfering = false;
                // Firmware codes map to listener codes: 1070, which FirmwareUpdateTask sends for
                // an unreadable or short file, becomes onError(3001), and 1072, a device reply of
                // "0001", becomes onError(1001).
                controller.listener.onError(3001);
                break;
            case 1071:
                controller.mIsTransfering = false;
                controller.listener.onWarning(9001);
                break;
            case 1072:
                controller.mIsTransfering = false;
                controller.listener.onError(1001);
                break;
            case 1073:
                controller.mIsTransfering = false;
                controller.dealMoneyBlock(controller.resMap);
                break;
            case 1074:
                // 1074, 1078 and 1079 leave mIsTransfering unchanged.
                controller.dealGetESignatureLength(controller.resMap);
                break;
            case 1077:
                controller.mIsTransfering = false;
                controller.dealResponseData(controller.resMap);
                break;
            case 1078:
                controller.listener.onProcessing();
                break;
            case 1079:
                controller.listener.onProcessFinished();
                break;
            case 1080:
                break;
            default:
                break;
        }
    }
}
