/*
 * Turns the system's discovery broadcasts into listener calls: a found device goes to
 * onDeviceFound, and the end of a search goes to resetSearchButton. getActions names the two
 * actions, and onReceive tells them apart by the intent's action. The second constructor wraps the
 * older callback interface in a listener, so both paths end in the same onReceive.
 */
package net.quamedor.equipment.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the system's Bluetooth discovery broadcasts on: each device found, and the end of a
 * search. Registers itself when created; the owner calls unregister() (or destroyBroadCast()).
 */
public class BlueToothBroadcastReceiver extends BaseBroadcastReceiver {

    private BluetoothEventListener listener;

    /**
     * A null listener is accepted; onReceive then ignores every broadcast.
     */
    public BlueToothBroadcastReceiver(Context context, BluetoothEventListener listener) {
        super(context);
        this.listener = listener;
    }

    public BlueToothBroadcastReceiver(Context context, BlueToothBroadcastReceiverCallBack callBack) {
        this(context, new BluetoothEventListener() {
            @Override
            public void onDeviceFound(BluetoothDevice device) {
                callBack.onBlueToothBroadcastReceiverDeviceFoundCallBack(device);
            }

            @Override
            public void resetSearchButton() {
                callBack.onAfterSearchBlueTooth();
            }
        });
    }

    @Override
    protected String[] getActions() {
        return new String[]{BluetoothDevice.ACTION_FOUND, BluetoothAdapter.ACTION_DISCOVERY_FINISHED};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) return;
        if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
            // A found broadcast without a device extra is dropped rather than passed on as null.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) listener.onDeviceFound(device);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
            // Called once per finished discovery, whether or not any device was found.
            listener.resetSearchButton();
        }
    }

    public interface BluetoothEventListener {
        void onDeviceFound(BluetoothDevice device);

        void resetSearchButton();
    }

    /**
     * The older screens' callback.
     */
    public interface BlueToothBroadcastReceiverCallBack {
        void onBlueToothBroadcastReceiverDeviceFoundCallBack(BluetoothDevice device);

        void onAfterSearchBlueTooth();
    }
}
