/*
 * Lets the user pick one of four compounds by radio button and reports its code string to a
 * listener. initView installs the change listener before checking the benzene button, so that
 * first check already sets the code to "2". Confirm passes the current code to onSelectType and
 * closes, cancel calls onCancel and closes.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceUtils;

import net.quamedor.equipment.R;

public class BjSelectDetectLimitTypeDialog extends BaseDialog {

    /**
     * "0" only until initView checks the benzene button; after that it holds "2" to "5".
     */
    private String mType = "0";
    private OnSelectListener mOnSelectListener;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;

    public BjSelectDetectLimitTypeDialog(Context context, OnSelectListener onSelectListener) {
        super(context);
        mOnSelectListener = onSelectListener;
    }

    @Override
    protected void setRootView() {

    }

    @Override
    protected void initView() {

        setContentView(R.layout.bj_dialog_detect_limit_type);
        ButterKnife.bind(this);

        /****************** 默认选中苯选择框 *****************/
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Codes "2" to "5" match the type cases handled by the calculation dialogs; an
                // unlisted id leaves mType unchanged.
                switch (checkedId) {
                    case R.id.rbtn_benzene:
                        mType = "2";
                        break;
                    case R.id.rbtn_toluene:
                        mType = "3";
                        break;
                    case R.id.rbtn_ethylbenzene:
                        mType = "4";
                        break;
                    case R.id.rbtn_xylene:
                        mType = "5";
                        break;
                }
            }
        });

        radioGroup.check(R.id.rbtn_benzene);

        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The canClick() check comes first, so a call it rejects leaves the dialog open
                // without notifying anyone.
                if (!canClick()) {
                    return;
                }
                // With no listener the dialog stays open, because dismiss sits inside this check.
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelectType(mType);
                    dismiss();
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies the caller before closing; the listener is dereferenced here without a
                // null check.
                mOnSelectListener.onCancel();
                dismiss();
            }
        });
    }

    /**
     * Scales the drawable to a square whose side is the pixel value of the given dimension
     * resource and places it as the button's left compound drawable, clearing the other three
     * sides.
     */
    private void resizeDrawable(CustomFontRadioButton view, int resId, int size) {
        Drawable drawable = ResourceUtils.getDrawable(resId);
        int s = (int) ResourceUtils.getDimension(size);
        drawable.setBounds(0, 0, s, s);
        view.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void initData() {

    }

    public interface OnSelectListener {

        void onSelectType(String type);

        void onCancel();
    }
}
