/*
 * SwitchCompat subclass that installs one platform check listener in its constructor and passes
 * each change to up to three single-slot listeners, in the order check-change, checked,
 * state-changed. Each setter replaces the earlier listener of its kind, and null clears it.
 */
package net.quamedor.equipment.activity.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off slide switch of the chart screens' manual-entry rows. Turning it on or off, by touch or
 * through setChecked/setToggleState, tells the listener set on it.
 */
public class SlideButton extends SwitchCompat {

    /**
     * All three listener kinds get the same boolean, so callers may register whichever one they
     * use.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    public interface OnCheckedListener {
        void onCheckedChanged(boolean isChecked);
    }

    public interface OnStateChangedListener {
        void onToggleStateChanged(boolean toggleState);
    }

    private OnCheckedChangeListener checkedChangeListener;
    private OnCheckedListener checkedListener;
    private OnStateChangedListener stateChangedListener;

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base listener is set through super; a caller who passes the platform CompoundButton
        // listener type reaches the inherited setter and replaces this dispatcher.
        super.setOnCheckedChangeListener((button, isChecked) -> {
            if (checkedChangeListener != null) checkedChangeListener.onCheckedChanged(isChecked);
            if (checkedListener != null) checkedListener.onCheckedChanged(isChecked);
            if (stateChangedListener != null) stateChangedListener.onToggleStateChanged(isChecked);
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        checkedListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateChangedListener = listener;
    }

    public boolean isSwitchOn() {
        return isChecked();
    }

    public void setToggleState(boolean on) {
        // setChecked notifies the listeners only when the state actually changes.
        setChecked(on);
    }
}
