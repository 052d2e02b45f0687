// Stand-in for Channel's com.drake.channel.ChannelKt (the Kotlin event bus com.drake.channel, not
// served here): sendEvent delivers an event on the main thread to every receiver registered for
// its tag and type; a receiver stays registered until its owner is destroyed.
package com.drake.channel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChannelKt {
    private static final List<Receiver<?>> RECEIVERS = new CopyOnWriteArrayList<>();

    private ChannelKt() {
    }

    public static void sendEvent(final Object event, final String tag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Receiver<?> receiver : RECEIVERS) {
                receiver.offer(event, tag);
            }
        });
    }

    /**
     * Registers block for events of the given type sent with the given tag (null: untagged
     * events), until owner reaches ON_DESTROY. Call on the main thread.
     */
    public static <T> void receiveEvent(LifecycleOwner owner, Class<T> type, String tag, Function1<? super T, Unit> block) {
        final Receiver<T> receiver = new Receiver<>(type, tag, block);
        RECEIVERS.add(receiver);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, lifeEvent) -> {
            if (lifeEvent == Lifecycle.Event.ON_DESTROY) {
                RECEIVERS.remove(receiver);
            }
        });
    }

    private static final class Receiver<T> {
        private final Class<T> type;
        private final String tag;
        private final Function1<? super T, Unit> block;

        Receiver(Class<T> type, String tag, Function1<? super T, Unit> block) {
            this.type = type;
            this.tag = tag;
            this.block = block;
        }

        void offer(Object event, String eventTag) {
            if (type.isInstance(event) && Objects.equals(tag, eventTag)) {
                block.invoke(type.cast(event));
            }
        }
    }
}
