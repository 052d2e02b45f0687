/*
 * Shows a centered prompt with a title, a message and one or two buttons. Its setters store values
 * until onCreate builds the views. onCreate sets up the window and calls initViews, which applies
 * the stored text, colors, backgrounds and button mode and wires the clicks. showLoading and
 * dismissLoading count open requests, so nested callers share one dialog. Buttons and keys go to
 * onCancelAction or the SubmitListener, and the dialog closes itself when no listener is set.
 */
package net.quamedor.equipment.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.norvotro.utils.NumberUtils;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import net.quamedor.equipment.R;
import net.quamedor.equipment.listener.OnDialogControl;

/**
 * @Description: 提示弹框
 * 使用示例：
 * CommonDialog dialog = new CommonDialog(mContext);
 * dialog.showLoading();
 */
public class CommonDialog extends Dialog implements OnDialogControl {
    /**
     * Values for buttonMode; any other value leaves the buttons as the layout defines them.
     */
    public static final int MODE_SUBMIT_ONLY = 0;
    public static final int MODE_BOTH = 1;
    LinearLayout bgLayout;
    CustomFontTextView txtMessage;
    CustomFontTextView btnCancel;
    CustomFontTextView btnSubmit;
    View middleView;
    /**
     * A layout given to the second constructor must contain the ids that initViews looks up,
     * because those views are used right away.
     */
    int layoutId = R.layout.base_common_dialog;
    private SubmitListener listener;
    private long lastClickTime = 0;
    private MessageClickListener messageClickListener;
    private int buttonMode = MODE_SUBMIT_ONLY;
    private String title = "";
    private CharSequence message = "";
    /**
     * The color fields hold resource ids, which initViews resolves with ResourceHelper.getColor2;
     * they are not ARGB values.
     */
    private int messageColor = R.color.color_333333;
    private String submitText = "";
    private int submitColor = R.color.color_FFFFFF;
    private Drawable submitBackground;
    private String cancelText = "";
    private int cancelColor = R.color.color_6D6D6D;
    private Drawable cancelBackground;
    /**
     * Two-stop colors for GradientDrawable, where equal stops give a solid fill;
     * backgroundGradient also fills the default cancel button.
     */
    private int[] backgroundGradient = new int[]{Color.rgb(255, 255, 255), Color.rgb(255, 255, 255)};
    private int[] submitGradient = new int[]{Color.rgb(214, 14, 7), Color.rgb(214, 14, 7)};
    /**
     * Counts showLoading calls that no dismissLoading has matched yet. The dialog closes when the
     * count reaches 0.
     */
    private int showRequests = 0;

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    /**
     * These setters only store values. initViews reads them once in onCreate, which Dialog runs on
     * the first show, so later calls do not change a dialog already built; setButtonMode is the
     * exception.
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setCancelBackground(Drawable cancelBackground) {
        this.cancelBackground = cancelBackground;
    }

    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setBackgroundGradient(int[] backgroundGradient) {
        this.backgroundGradient = backgroundGradient;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setMessageColor(int colorRes) {
        this.messageColor = colorRes;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    /**
     * 处理取消事件
     */
    private void onCancelAction() {
        // With a listener, the listener decides whether to close. Without one, cancel acts as one
        // dismissLoading.
        if (listener != null) {
            listener.onCancel(this);
        } else {
            dismissLoading();
        }
    }

    /**
     * 监听取消和确定事件
     */
    public void setSubmitListener(SubmitListener l) {
        this.listener = l;
    }

    /**
     * Alias of setSubmitListener, as is setOnCommonDialogListener; the last listener set through
     * any of the three replaces the others.
     */
    public void setListener(SubmitListener l) {
        setSubmitListener(l);
    }

    public void setOnCommonDialogListener(SubmitListener l) {
        setSubmitListener(l);
    }

    /**
     * 监听消息点击事件
     */
    public void setMessageClickListener(MessageClickListener l) {
        this.messageClickListener = l;
    }

    /**
     * 设置提交按钮文字
     */
    public void setSubmitText(String text) {
        this.submitText = text;
    }

    public void setConfirmText(String text) {
        setSubmitText(text);
    }

    public void setSubmit(String text) {
        setSubmitText(text);
    }

    /**
     * 设置提交按钮背景
     */
    public void setSubmitBackground(Drawable background) {
        this.submitBackground = background;
    }

    /**
     * 设置提交按钮文字颜色
     */
    public void setSubmitColor(int colorRes) {
        this.submitColor = colorRes;
    }

    /**
     * 初始化视图并设置监听器
     */
    private void initViews() {
        bgLayout = findViewById(R.id.llayout_bg);
        CustomFontTextView txtTitle = findViewById(R.id.txt_dialog_title);
        txtMessage = findViewById(R.id.txt_message);
        btnCancel = findViewById(R.id.txt_cancel);
        btnSubmit = findViewById(R.id.txt_submit);
        middleView = findViewById(R.id.view_middle);

        // 设置背景渐变
        GradientDrawable backgroundGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                backgroundGradient);
        // GradientDrawable corner radii and stroke widths are in pixels, not dp.
        backgroundGradientDrawable.setCornerRadius(16); // 设置圆角半径
        NumberUtils.setBackground(bgLayout, backgroundGradientDrawable);

        // 设置文本内容和颜色
        if (TextUtils.isEmpty(title)) {
            txtTitle.setText(ResourceHelper.getStringRes(R.string.text_prompt));
        } else {
            txtTitle.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            txtMessage.setText(message);
        }

        if (!TextUtils.isEmpty(submitText)) {
            btnSubmit.setText(submitText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }

        btnSubmit.setTextColor(ResourceHelper.getColor2(submitColor));
        btnCancel.setTextColor(ResourceHelper.getColor2(cancelColor));
        txtMessage.setTextColor(ResourceHelper.getColor2(messageColor));

        // 设置取消按钮背景（边框 + 圆角）
        if (cancelBackground == null) {
            GradientDrawable cancelBorderDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                    backgroundGradient);
            cancelBorderDrawable.setCornerRadius(8); // 圆角
            cancelBorderDrawable.setStroke(2, Color.rgb(202, 202, 202)); // 边框（浅灰）
            cancelBackground = cancelBorderDrawable;
        }
        NumberUtils.setBackground(btnCancel, cancelBackground);

        // 设置确认按钮背景（实心 + 圆角）
        if (submitBackground == null) {
            GradientDrawable submitSolidDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                    submitGradient);
            submitSolidDrawable.setCornerRadius(8);
            submitBackground = submitSolidDrawable;
        }
        NumberUtils.setBackground(btnSubmit, submitBackground);

        // Applies a mode that was set before the views existed, when updateButtonVisibility
        // returned early.
        updateButtonVisibility();

        // 注册事件监听器
        txtMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当内容被点击时触发
                if (messageClickListener != null) {
                    messageClickListener.onMessageClick(CommonDialog.this);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickAllowed()) {
                    return;
                }
                onCancelAction();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickAllowed()) {
                    return;
                }
                // With a listener, closing is left to it. Without one, the request count is reset
                // so the dialog closes at once: 2 pending requests become 0, and the next
                // showLoading starts again from 1.
                if (listener != null) {
                    listener.onSubmit(CommonDialog.this);
                } else {
                    showRequests = 0;
                    dismiss();
                }
            }
        });
    }

    /**
     * 检查点击是否允许，防止快速重复点击
     */
    private boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        // 1000ms 内不允许重复点击
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * 在{@link TextView}左侧设置指定大小的图标
     */
    private void setTextIcon(TextView view, int resId, int widthHeight) {
        Drawable drawableCancel = ResourceHelper.getDrawable2(resId);
        drawableCancel.setBounds(0, 0, widthHeight, widthHeight);

        // setCompoundDrawables draws with the bounds set above; a Drawable's default bounds are
        // empty, so without them the icon would not show.
        view.setCompoundDrawables(drawableCancel, null, null, null);
    }

    /**
     * 根据设置的按钮模式更新按钮可见性
     */
    private void updateButtonVisibility() {
        // setButtonMode can call this before onCreate has found the views; the stored mode is then
        // applied later by initViews.
        if (btnSubmit == null || btnCancel == null) {
            return;
        }

        switch (buttonMode) {
            case MODE_SUBMIT_ONLY:
                // 仅显示确认按钮
                middleView.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                break;
            case MODE_BOTH:
                // 同时显示两个按钮
                middleView.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the other setters, this takes effect at once on a dialog that has already been
     * created.
     */
    public void setButtonMode(int mode) {
        this.buttonMode = mode;
        updateButtonVisibility();
    }

    public void setType(int mode) {
        setButtonMode(mode);
    }

    public void setMode(int mode) {
        setButtonMode(mode);
    }

    @Override
    public void showLoading() {
        // Every call counts, even while the dialog is showing. Two showLoading calls then one
        // dismissLoading keep it open, and a second dismissLoading closes it.
        showRequests++;
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void dismissLoading() {
        // A count of 0 means the dialog was opened by show() directly or was already released, so
        // the call still closes it and the count never goes negative.
        if (showRequests > 0) {
            showRequests--;
            if (showRequests == 0) {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    public void dismissDialog() {
        dismissLoading();
    }

    public void closeDialog() {
        dismissLoading();
    }

    public void close() {
        dismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestFeature must run before setContentView, so the window is set up before the layout
        // is inflated.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        setContentView(layoutId);
        setCancelable(false); // 禁止返回键关闭，使用onCancelAction处理自定义逻辑
        // initViews needs the content view, so it runs after setContentView.
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Any key pressed while the dialog shows, not only back, is consumed and routed to the
        // cancel handling; returning true stops the default handling.
        if (isShowing()) {
            onCancelAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 消息点击事件的监听器接口
     */
    public interface MessageClickListener {
        void onMessageClick(CommonDialog dialog);
    }

    /**
     * 取消事件的监听接口
     */
    public interface CancelListener {
        void onCancel(CommonDialog dialog);
    }

    /**
     * Same callbacks as SubmitListener, under the name some screens use.
     */
    public interface OnCommonDialogListener extends SubmitListener {
    }

    /**
     * 取消和确定事件的监听接口
     */
    public interface SubmitListener extends CancelListener {

        /**
         * Implementers also receive onCancel through CancelListener. With a listener set, neither
         * button closes the dialog, so the implementer calls dismissLoading or dismiss.
         */
        void onSubmit(CommonDialog dialog);
    }
}
