/*
 * Builds the dialog's layout: a row of wheel columns above a cancel and a confirm button.
 * Subclasses add columns with addColumn and fill them through setColumnItems; the confirm button
 * hands control to their onConfirm. The cyclic, text size and spacing settings are stored in
 * fields so that columns added or refilled later get them too, and the setters also re-apply them
 * to the columns that already exist.
 */
package com.android.commonweight.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker dialog with wheel columns side by side and cancel / confirm buttons. Shown in the middle
 * of the screen as a dialog, or else at the bottom of the screen at full width.
 */
abstract class BasePickerView extends Dialog {

    /**
     * Columns in the order they were added, left to right; subclasses index into this list.
     */
    protected final List<NumberPicker> columns = new ArrayList<>();
    private final LinearLayout columnLayout;
    /**
     * Applied to every refill as well, because setColumnItems sets wrapping again each time.
     */
    private boolean cyclic = true;
    /**
     * 0 means not set: 16sp is used for the row height and the picker keeps its own text size.
     */
    private float textSizeSp = 0;
    /**
     * 0 means not set: the picker keeps its own height.
     */
    private float lineSpacingMultiplier = 0;

    BasePickerView(Context context, boolean isDialog) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        columnLayout = new LinearLayout(context);
        root.addView(columnLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        // The dialog is dismissed first, so onConfirm runs with the dialog already closed.
        confirm.setOnClickListener(v -> {
            dismiss();
            onConfirm();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        // Without this the dialog keeps the default window gravity and size.
        if (!isDialog) {
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected NumberPicker addColumn() {
        NumberPicker picker = new NumberPicker(getContext());
        // Stops the picker's inner text field from taking focus, so rows are only chosen by
        // scrolling and not by typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        columnLayout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        columns.add(picker);
        // Must come after addView, because applyStyle changes the layout params that addView set.
        applyStyle(picker);
        return picker;
    }

    /**
     * Shows the given texts in a column; an empty list leaves the column blank.
     */
    protected void setColumnItems(NumberPicker picker, List<String> items, int selected) {
        // The old texts are cleared first, so they are not checked against the new range while min
        // and max change.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list still gives a range of 0..0, with one blank text.
        picker.setMaxValue(Math.max(items.size() - 1, 0));
        picker.setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[0]));
        // Clamped into range: selected 5 with 3 items gives 2; with no items, min(5, -1) = -1
        // rises to 0.
        picker.setValue(Math.max(0, Math.min(selected, items.size() - 1)));
        // Set again after each refill because the range has changed.
        picker.setWrapSelectorWheel(cyclic);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        for (NumberPicker picker : columns) {
            picker.setWrapSelectorWheel(cyclic);
        }
    }

    public void setTextSize(int sizeSp) {
        textSizeSp = sizeSp;
        for (NumberPicker picker : columns) {
            applyStyle(picker);
        }
    }

    /**
     * Space between rows, as a multiple of the text size.
     */
    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        for (NumberPicker picker : columns) {
            applyStyle(picker);
        }
    }

    private void applyStyle(NumberPicker picker) {
        // Converts sp to pixels with the display's font scale: 20sp at a scale of 2 gives 40px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSizeSp > 0 ? textSizeSp : 16, getContext().getResources().getDisplayMetrics());
        // NumberPicker.setTextSize exists only from Android Q; on older versions only the row
        // height follows the size.
        if (textSizeSp > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(px);
        }
        if (lineSpacingMultiplier > 0) {
            // three rows are visible
            picker.getLayoutParams().height = (int) (3 * px * (1 + lineSpacingMultiplier));
            picker.requestLayout();
        }
    }

    /**
     * Called when the confirm button is pressed, after the dialog closed.
     */
    protected abstract void onConfirm();
}
