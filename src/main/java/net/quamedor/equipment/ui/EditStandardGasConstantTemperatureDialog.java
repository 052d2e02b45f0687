/*
 * Lets the user edit a standard-gas constant temperature as a whole number, and passes the parsed
 * value to an OnTemperatureConfirmListener. initView loads the layout, binds four views through
 * the generated binding, prefills the field from preferences and attaches plain click listeners to
 * confirm and cancel. The dialog only reads the stored value, and whatever handles the confirmed
 * number is left to the listener.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class EditStandardGasConstantTemperatureDialog extends BaseDialog {
    private final Context context;
    private OnTemperatureConfirmListener listener;

    @BindView(R.id.txt_top) CustomFontTextView txtTop;
    @BindView(R.id.edit_standard_gas_constant_temperature) ClearEditText editTemperature;
    @BindView(R.id.txt_confirm) CustomFontTextView txtConfirm;
    @BindView(R.id.txt_cancel) CustomFontTextView txtCancel;

    public interface OnTemperatureConfirmListener {
        void onConfirm(int temperature);
    }

    public EditStandardGasConstantTemperatureDialog(Context context, OnTemperatureConfirmListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_edit_standard_gas_constant_temperature);
        ButterKnife.bind(this);

        // With no saved value the field shows "20". Concatenating with "" passes text to setText;
        // an int argument alone would be read as a resource id.
        editTemperature.setText(PreferenceUtils.getInt(context, "STANDARD_GAS_CONSTANT_TEMPERATURE_KEY", 20)+"");
        
        // These are plain listeners, not debounced ones, so repeat taps are limited only by
        // isClickAllowed.
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isClickAllowed refuses does nothing.
                if (!isClickAllowed()) return;
                if (listener != null) {
                    int temperature;
                    try {
                        // "25" gives 25. An empty field or "2.5" throws, and the dialog then stays
                        // open without calling the listener.
                        temperature = Integer.parseInt(editTemperature.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    listener.onConfirm(temperature);
                    // Reached only after a successful parse, so invalid input never closes the
                    // dialog through confirm.
                    EditStandardGasConstantTemperatureDialog.this.dismiss();
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without notifying the listener.
                EditStandardGasConstantTemperatureDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void postInit() {

    }
}
