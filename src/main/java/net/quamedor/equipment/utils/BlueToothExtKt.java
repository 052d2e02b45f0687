package net.quamedor.equipment.utils;

import androidx.lifecycle.LifecycleOwner;

import com.drake.channel.ChannelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.quamedor.equipment.event.BluetoothEvent;

/**
 * Bluetooth helpers on the Channel event bus.
 */
public final class BlueToothExtKt {

    private BlueToothExtKt() {
    }

    /** Hands owner every BluetoothEvent sent with tag until owner is destroyed. */
    public static void receiveBluetoothEvent(LifecycleOwner owner, String tag, Function1<? super BluetoothEvent, Unit> block) {
        ChannelKt.receiveEvent(owner, BluetoothEvent.class, tag, block);
    }
}
