/*
 * A radio button that, once the attributes are applied, swaps in the shared ViewTypeface font but
 * keeps the style those attributes chose.
 */
package com.android.commonweight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * RadioButton that uses the app's shared typeface (ViewTypeface).
 */
public class CustomFontRadioButton extends AppCompatRadioButton {

    public CustomFontRadioButton(Context context) {
        this(context, null);
    }

    public CustomFontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The style is read before the font is replaced, so a bold or italic button stays so; with
        // no typeface yet, style 0 (normal) is used.
        setTypeface(ViewTypeface.getTypeface(context), getTypeface() == null ? 0 : getTypeface().getStyle());
    }
}
