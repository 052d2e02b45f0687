/*
 * An EditText that drops its focus when the back key is released before the soft keyboard handles
 * it, leaving the rest of back handling unchanged.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class BackButtonClearFocusEditText extends AppCompatEditText {
    public BackButtonClearFocusEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyPreIme(int key_code, KeyEvent event) {
        // Only ACTION_UP clears focus; the event is still passed to super so normal pre-IME
        // handling continues.
        if (key_code == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        return super.onKeyPreIme(key_code, event);
    }

    public BackButtonClearFocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackButtonClearFocusEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
