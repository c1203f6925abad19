package com.rentevan.pos.library.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentevan.pos.library.swipe.BluetoothDevice2;
import com.rentevan.pos.library.util.CharUtils;

/**
 * Turns the system's Bluetooth broadcasts into BlueManager state and callbacks: devices found
 * while BlueManager scans (each address once), the end of the scan, a finished pairing (which
 * goes on to connect) and the loss of the connected reader.
 */
final class BluetoothReceiver extends BroadcastReceiver {

    final BlueManager manager;

    BluetoothReceiver(BlueManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Null for actions that carry no device, such as the end of discovery.
        final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        CharUtils.trace("BlueManager", "onReceive::" + action);

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // deviceAddresses is set only by BlueManager.startDiscovery
            if (device == null || manager.deviceAddresses == null || manager.deviceAddresses.contains(device.getAddress())) {
                return;
            }
            final String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
            // Short.MIN_VALUE marks a device reported without a signal strength.
            final short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
            // The three lists grow together and stay aligned by index.
            manager.deviceNames.add(name);
            manager.deviceAddresses.add(device.getAddress());
            manager.devices.add(new BluetoothDevice2(name, device.getAddress(), rssi));
            manager.callback.onDeviceFound();

        } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
            manager.callback.onScanFinished();

        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            // Bond events of other devices are ignored; only the device being connected counts.
            if (device == null || !device.getAddress().equals(manager.address)) {
                return;
            }
            final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            if (state == BluetoothDevice.BOND_BONDED) {
                // Pairing is done, so the connect that needed it starts again with the stored
                // timeout.
                manager.startConnect(manager.address, manager.timeout);
            } else if (state == BluetoothDevice.BOND_NONE) {
                // Also covers a refused or failed pairing. BOND_BONDING is ignored.
                manager.callback.onConnectFailed();
            }

        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            if (device != null && manager.currentDevice != null
                    && device.getAddress().equals(manager.currentDevice.getAddress())) {
                // Cleared before the callback, so onDisconnected already sees no current device.
                manager.currentDevice = null;
                manager.callback.onDisconnected();
            }
        }
    }
}
