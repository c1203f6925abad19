/*
 * Connects once to the reader at a given address and reports the result through manager.callback.
 * socket.connect runs on a helper thread that this thread joins for at most the timeout. A connect
 * still running after that wait counts as a timeout, and a connect or transport error counts as a
 * failure. Only after manager.transport.open accepts the socket are currentDevice set and
 * onConnected called.
 */
package com.rentevan.pos.library.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.rentevan.pos.library.swipe.BluetoothDevice2;
import com.rentevan.pos.library.util.CharUtils;

import java.io.IOException;
import java.util.UUID;

/**
 * Opens the RFCOMM (serial port profile) socket to the reader and hands it to the Transport.
 * BluetoothSocket.connect has no timeout of its own, so it runs on a second thread and the socket
 * is closed when the time runs out.
 */
final class ConnectTask implements Runnable {

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    final BlueManager manager;
    final String address;
    /**
     * In seconds; zero or less falls back to 30 seconds.
     */
    final long timeoutSec;

    ConnectTask(BlueManager manager, String address, long timeoutSec) {
        this.manager = manager;
        this.address = address;
        this.timeoutSec = timeoutSec;
    }

    @Override
    public void run() {
        final BluetoothDevice device;
        final BluetoothSocket socket;
        try {
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
        } catch (IOException | IllegalArgumentException e) {
            CharUtils.error("BlueManager", "connect failed::" + e);
            manager.callback.onConnectFailed();
            return;
        }

        // A one-element array lets the inner Runnable hand its exception back; it is read only
        // after the join.
        final IOException[] failure = new IOException[1];
        final Thread connector = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.connect();
                } catch (IOException e) {
                    failure[0] = e;
                }
            }
        });
        connector.start();
        try {
            // For example timeoutSec 0 waits 30000 ms and timeoutSec 5 waits 5000 ms; join returns
            // sooner if connect finishes.
            connector.join((timeoutSec > 0 ? timeoutSec : 30) * 1000L);
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the wait ends early, so a connect still running
            // is then reported as a timeout.
            Thread.currentThread().interrupt();
        }

        if (connector.isAlive()) {
            CharUtils.error("BlueManager", "connect timeout::" + address);
            try {
                // Closing the socket makes the blocked connect on the helper thread give up, so
                // that thread does not stay stuck.
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            manager.callback.onConnectTimeout();
            return;
        }

        try {
            if (failure[0] != null) {
                throw failure[0];
            }
            manager.transport.open(socket);
        } catch (IOException e) {
            CharUtils.error("BlueManager", "connect failed::" + e);
            manager.callback.onConnectFailed();
            return;
        }

        manager.currentDevice = new BluetoothDevice2(device.getName(), address, 0);
        manager.callback.onConnected();
    }
}
