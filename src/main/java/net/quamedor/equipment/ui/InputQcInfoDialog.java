/*
 * Shows a centered form for one quality-control gas entry (cylinder number, concentration, unit,
 * gas type, expiry date) and reports the values or a cancellation through QcInfoCallback. initView
 * sets the wording by qcType: "1" gives standard-gas labels with a methane/propane choice, and any
 * other value gives zero-gas labels with the concentration locked at "0". It also ties both radio
 * groups to the unitValue and gasType fields and starts a five-minute countdown. onClick reads
 * those fields and the views on confirm, stops the timer on confirm or cancel, and opens a bottom
 * date picker for the expiry date. The dialog can't be cancelled by back press or outside taps, so
 * it closes only through confirm, cancel or the timer running out.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.DateUtils;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.util.Calendar;
import java.util.Date;

import net.quamedor.equipment.R;

public class InputQcInfoDialog extends BaseDialog {
    @BindView(R.id.txt_number)
    CustomFontTextView txtNumber;
    @BindView(R.id.edit_number)
    ClearEditText editNumber;
    @BindView(R.id.txt_concentration)
    CustomFontTextView txtConcentration;
    @BindView(R.id.edit_concentration)
    ClearEditText editConcentration;
    @BindView(R.id.rg_gas_unit)
    RadioGroup rgGasUnit;
    @BindView(R.id.rbtn_ppm)
    CustomFontRadioButton rbPpm;
    @BindView(R.id.rbtn_mg_c)
    CustomFontRadioButton rbMgC;
    @BindView(R.id.ll_standard_gas_type)
    LinearLayout llStandardGasType;
    @BindView(R.id.rg_standard_gas_type)
    RadioGroup rgStandardGasType;
    @BindView(R.id.rbtn_methane)
    CustomFontRadioButton rbMethane;
    @BindView(R.id.rbtn_propane)
    CustomFontRadioButton rbPropane;
    @BindView(R.id.txt_expiry_date)
    CustomFontTextView txtExpiryDate;
    @BindView(R.id.txt_countdown)
    CustomFontTextView txtCountDown;
    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;

    // 气体浓度单位
    private String unitValue = "ppmCH4";
    // 标准气体种类
    private String gasType = "METHANE";

    /**
     * Kept for building the expiry-date picker in onClick.
     */
    private final Context context;
    /**
     * "1" selects standard-gas mode and anything else zero-gas mode; initView and onClick call
     * equals on it, so it must not be null.
     */
    private final String qcType;
    /**
     * The cancel and timeout paths call this without a null check, while confirm only acts when it
     * is non-null, so callers should pass a real callback.
     */
    private final QcInfoCallback callback;
    /**
     * Created and started in initView; onClick cancels it on confirm and cancel, so onClick
     * depends on initView having run first.
     */
    private CountDownTimer countDownTimer;

    /**
     * Only stores the arguments; views are inflated and bound later in initView.
     */
    public InputQcInfoDialog(Context context, String qcType, QcInfoCallback callback) {
        super(context);
        this.context = context;
        this.qcType = qcType;
        this.callback = callback;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, because the binding looks up every
        // required view in the window's decor view.
        setContentView(R.layout.dialog_input_qc_info);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        // 宽度铺满屏幕，高度自适应
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ButterKnife.bind(this);


        // Mode switch: only standard-gas mode shows the gas-type row and lets the user type a
        // concentration.
        if (qcType.equals("1")) {
            txtNumber.setText("标气号：");
            editNumber.setHint("请输入标气号（选填）");
            txtConcentration.setText("*标气浓度：");
            editConcentration.setHint("请输入标气浓度（必填）");
            llStandardGasType.setVisibility(View.VISIBLE);
            // 设置 RadioButton 的图标尺寸
            setRadioButtonIcon(rbMethane, R.drawable.selector_ic_select_file_type, R.dimen.h30);
            setRadioButtonIcon(rbPropane, R.drawable.selector_ic_select_file_type, R.dimen.h30);
            // gasType starts as "METHANE" and changes only when one of the two buttons is checked;
            // any other id leaves it as it was.
            rgStandardGasType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.rbtn_methane:
                            gasType = "METHANE";
                            break;

                        case R.id.rbtn_propane:
                            gasType = "PROPANE";
                            break;
                    }
                }
            });
        } else {
            txtNumber.setText("零气号：");
            editNumber.setHint("请输入零气号（选填）");
            txtConcentration.setText("*零气浓度：");
            // The concentration is disabled and pre-filled with "0", so the required-field check
            // in onClick passes in zero-gas mode without user input.
            editConcentration.setEnabled(false);
            editConcentration.setFocusable(false);
            editConcentration.setText("0");
            editConcentration.setHint("请输入零气浓度（必填）");
            // With the row hidden the user can't change gasType, so zero-gas entries still send
            // the default "METHANE" to the callback.
            llStandardGasType.setVisibility(View.GONE);
        }
        // 设置 RadioButton 的图标尺寸
        setRadioButtonIcon(rbPpm, R.drawable.selector_ic_select_file_type, R.dimen.h30);
        setRadioButtonIcon(rbMgC, R.drawable.selector_ic_select_file_type, R.dimen.h30);
        // unitValue starts as "ppmCH4" and switches to "mgC/m3" only when that button is checked;
        // the value is used in both modes.
        rgGasUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_ppm:
                        unitValue = "ppmCH4";
                        break;
                    case R.id.rbtn_mg_c:
                        unitValue = "mgC/m3";
                        break;
                }
            }
        });

        // 设置 5 分钟倒计时
        long totalTime = 5 * 60 * 1000; // 5 分钟
        // 300000 ms total, one tick per 1000 ms. Example: at 125000 ms left, minutes = 2 and
        // seconds = 125 % 60 = 5, so the label shows "2:5" with no zero padding.
        countDownTimer = new CountDownTimer(totalTime, 1000) { // 每秒更新一次
            @Override
            public void onTick(long millisUntilFinished) {
                long minutes = (millisUntilFinished / 60000) % 60;
                long seconds = (millisUntilFinished / 1000) % 60;
                txtCountDown.setText("若 " + minutes + ":" + seconds + " 内未开始，本次质控将自动取消");
            }

            @Override
            public void onFinish() {
                // 倒计时结束时自动取消
                if (isShowing()) {
                    callback.onCancel();
                    dismiss();
                }
            }
        }.start();


        // Blocks back press and outside taps, leaving cancel, confirm and timeout as the only ways
        // out, and each of these notifies the callback.
        setCancelable(false);
    }

    @Override
    protected void initListener() {

    }


    @OnClick({R.id.txt_expiry_date, R.id.txt_cancel, R.id.txt_confirm})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                // Stops the timer first so onFinish can't report a second cancellation after this
                // one.
                countDownTimer.cancel();
                callback.onCancel();
                dismiss();
                break;
            case R.id.txt_confirm:
                // A click rejected by isClickAllowed() is ignored, and the dialog stays open with
                // the timer running.
                if (!isClickAllowed()) {
                    return;
                }
                if (callback != null) {
                    // 处理输入信息
                    if (editConcentration.getText() == null || editConcentration.getText().toString().isEmpty()) {
                        ToastUtils2.showCenteredToast("请填写" + (qcType.equals("1") ? "标气" : "零气") + "浓度");
                        return;
                    }
                    String number = editNumber.getText() == null ? "" : editNumber.getText().toString();
                    String concentration = editConcentration.getText() == null ? "" : editConcentration.getText().toString();
                    String unit = concentration.equals("") ? "" : unitValue;
                    // Holds "yyyy/MM/dd" text from the picker, or "" if no date was chosen or the
                    // picker's cancel cleared it.
                    String expiryDate = txtExpiryDate.getText() == null ? "" : txtExpiryDate.getText().toString();
                    // Stops the timer before reporting so a confirmed entry can't also trigger
                    // onFinish's cancellation.
                    countDownTimer.cancel();
                    callback.onQcInfoInput(number, concentration, unit, gasType, expiryDate);
                    dismiss();
                }
                break;
            case R.id.txt_expiry_date:
                // Selectable dates run from now to the same moment ten years later, so past dates
                // can't be chosen.
                Calendar startDate = Calendar.getInstance(); // 现在
                Calendar endDate = Calendar.getInstance();   // 现在
                endDate.add(Calendar.YEAR, 10);              // 仅将结束年份往后推10年

                // A new picker is built on every tap, so it does not keep the previous selection.
                TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // 处理选择的时间
                        txtExpiryDate.setText(DateUtils.formatDate(date, "yyyy/MM/dd"));
                    }
                })
                        .isDialog(true)
                        .setType(new boolean[]{true, true, true, false, false, false}) // 设置显示的日期部分
                        .setTitleText("请选择有效期") // 标题
                        .setRangDate(startDate, endDate) // 可选日期范围
                        .isCyclic(false)
                        .addOnCancelClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling the picker clears the field, which drops any expiry
                                // date chosen earlier.
                                txtExpiryDate.setText(""); // 清空输入框内容
                            }
                        })
                        .setOutSideCancelable(true)
                        .build();

                // 设置 Dialog 从底部弹出
                if (pvTime.getDialog().getWindow() != null) {
                    pvTime.getDialog().getWindow().setGravity(Gravity.BOTTOM);
                    pvTime.getDialog().getWindow().setWindowAnimations(R.style.picker_view_slide_anim); // 设置底部弹出动画
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(0, 0, 0, 0); // 设置外边距（左，上，右，下）
                    pvTime.getDialog().findViewById(R.id.content_container).setLayoutParams(params);
                }

                pvTime.show();
                break;
        }
    }

    /**
     * onQcInfoInput receives the number, concentration, unit, gas type and expiry date as strings,
     * some possibly empty; onCancel fires on the cancel button or timeout.
     */
    public interface QcInfoCallback {
        void onQcInfoInput(String number, String concentration, String unit, String gasType, String expiryDate);

        /**
         * 取消
         */
        void onCancel();
    }

    /**
     * 设置并调整 RadioButton 图标的尺寸
     *
     * @param radioButton RadioButton 控件
     * @param drawableId  图标资源 ID
     * @param size        图标尺寸资源 ID (dimen 值)
     */
    private void setRadioButtonIcon(CustomFontRadioButton radioButton, int drawableId, int size) {
        // 获取原始图标
        Drawable drawable = ResourceHelper.getDrawable2(drawableId);

        // 获取尺寸
        int iconSize = (int) ResourceHelper.getDimension2(size);

        // 设置绘制边界
        drawable.setBounds(0, 0, iconSize, iconSize);

        // 设置 Drawable 到 RadioButton
        radioButton.setCompoundDrawables(drawable, null, null, null);
    }
}
