/*
 * Asks the user for an export file type and a report name, then passes both to a listener. A
 * change listener on the radio group maps the checked button to a string code held in fileType.
 * initView checks the CSV button as the starting choice. Confirm reads and trims the name from the
 * text field. If the name is empty, it shows a centered toast and keeps the dialog open; otherwise
 * it calls onFileTypeSelected and dismisses. Cancel dismisses without any callback.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import net.quamedor.equipment.R;

public class SelectFileTypeDialog extends BaseDialog {

    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;
    @BindView(R.id.rbtn_csv)
    CustomFontRadioButton rbtnCsv;
    @BindView(R.id.rbtn_txt)
    CustomFontRadioButton rbtnTxt;

    @BindView(R.id.rbtn_png)
    CustomFontRadioButton rbtnPng;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.txt_file_name)
    ClearEditText txtFileName;

    /**
     * Codes go out as strings: "0" for CSV, "1" for TXT, "2" for PNG, "3" for PDF (the PDF choice is
     * hidden unless a screen that writes PDF shows it).
     */
    private String fileType = "0"; // 0: CSV, 1: TXT, 2: PNG

    private OnFileTypeSelectedListener listener;

    public SelectFileTypeDialog(Context context, OnFileTypeSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Scales the drawable to a square of the given dimension, cut to whole pixels, and sets it as
     * the button's left drawable.
     */
    private void setupRadioButtonIcon(CustomFontRadioButton button, int drawableRes, int sizeRes) {
        Drawable drawable = ResourceHelper.getDrawable2(drawableRes);
        int size = (int) ResourceHelper.getDimension2(sizeRes);
        drawable.setBounds(0, 0, size, size);
        button.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_select_file_type);
        // Binding must follow setContentView so the annotated fields resolve against this layout.
        ButterKnife.bind(this);

        // 设置RadioButton图标
        setupRadioButtonIcon(rbtnCsv, R.drawable.selector_ic_select_file_type, R.dimen.h30);
        setupRadioButtonIcon(rbtnTxt, R.drawable.selector_ic_select_file_type, R.dimen.h30);
        setupRadioButtonIcon(rbtnPng, R.drawable.selector_ic_select_file_type, R.dimen.h30);

        // Registered before the check of rbtn_csv below, so the default choice passes through it.
        // An id that matches no case keeps the previous code.
        radioGroup.setOnCheckedChangeListener((RadioGroup group, @IdRes int checkedId) -> {
            switch (checkedId) {
                case R.id.rbtn_csv:
                    fileType = "0";
                    break;
                case R.id.rbtn_txt:
                    fileType = "1";
                    break;
                case R.id.rbtn_png:
                    fileType = "2";
                    break;
                case R.id.rbtn_pdf:
                    fileType = "3";
                    break;
            }
        });
        radioGroup.check(R.id.rbtn_csv);

        txtConfirm.setOnClickListener(v -> {
            if (!isClickAllowed()) return;
            if (listener != null) {
                // Trimming makes a name of spaces alone count as empty; for example "  " becomes
                // "" and shows the toast.
                String reportName = txtFileName.getText().toString().trim();
                if (TextUtils.isEmpty(reportName)) {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_dialog_context));
                    return;
                }

                // The name arrives trimmed; for example " daily " is delivered as "daily".
                listener.onFileTypeSelected(fileType, reportName);
                dismiss();
            }
        });

        txtCancel.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void preInit() {
    }

    @Override
    protected void postInit() {
    }

    /**
     * Receives the code from fileType and the trimmed, non-empty report name.
     */
    public interface OnFileTypeSelectedListener {
        void onFileTypeSelected(String fileType, String reportName);
    }
}
