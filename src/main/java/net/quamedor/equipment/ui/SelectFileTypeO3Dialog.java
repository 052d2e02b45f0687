/*
 * Collects an export choice, which is one of three file types, a file name and one or both
 * concentration units, and hands it to an OnFileTypeConfirmListener. initView inflates the layout,
 * binds the views, sizes the radio icons and wires every listener. The radio group keeps
 * selectedType current, and the check boxes turn the other box on whenever one is cleared. The
 * confirm handler reads the name field and both boxes at click time, while cancel only dismisses.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.annotation.IdRes;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;

/**
 * O3 导出文件类型选择对话框：选择文件类型（CSV / TXT / PNG）、文件名及导出单位。
 */
public class SelectFileTypeO3Dialog extends BaseDialog {

    private OnFileTypeConfirmListener listener;
    /**
     * Starts at "0" to match the CSV button checked in initView; only the radio group listener
     * changes it.
     */
    private String selectedType = "0";

    @BindView(R.id.rbtn_csv)
    CustomFontRadioButton rbtnCsv;
    @BindView(R.id.rbtn_txt)
    CustomFontRadioButton rbtnTxt;
    @BindView(R.id.rbtn_png)
    CustomFontRadioButton rbtnPng;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;
    @BindView(R.id.txt_file_name)
    ClearEditText txtFileName;
    @BindView(R.id.cb_ug_m3)
    CheckBox cbUg_M3;
    @BindView(R.id.cb_nmol_mol)
    CheckBox cbNmol_Mol;

    public SelectFileTypeO3Dialog(Context context, OnFileTypeConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are first set to a square
     * of the dimension in pixels; the int cast drops any fraction.
     */
    private void setRadioIcon ( CustomFontRadioButton btn,int iconRes,int iconSize) {
        Drawable d = ResourceHelper.getDrawable2(iconRes);
        int iconPx = (int) ResourceHelper.getDimension2(iconSize);
        d.setBounds(0, 0, iconPx, iconPx);
        btn.setCompoundDrawables(d, null, null, null);
    }


    /**
     * Clearing this box turns the other on, so the unit list built on confirm keeps at least one
     * entry if a box starts checked. If the other box is already on, setChecked(true) changes
     * nothing and fires no callback.
     */
    private void onUgM3CheckedChanged ( android.widget.CompoundButton buttonView, boolean isChecked){
        if (!isChecked) {
            cbNmol_Mol.setChecked(true);   // 至少保留一个单位勾选
        }
    }

    /**
     * With only nmol/mol ticked, clearing it leaves only μg/m3 ticked.
     */
    private void onNmolMolCheckedChanged ( android.widget.CompoundButton buttonView, boolean isChecked){
        if (!isChecked) {
            cbUg_M3.setChecked(true);
        }
    }

    @Override
    protected void preInit() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_select_file_type_o3);
        ButterKnife.bind(this);

        // 设置图标大小
        setRadioIcon(rbtnCsv, R.drawable.selector_ic_select_file_type, R.dimen.h30);
        setRadioIcon(rbtnTxt, R.drawable.selector_ic_select_file_type, R.dimen.h30);
        setRadioIcon(rbtnPng, R.drawable.selector_ic_select_file_type, R.dimen.h30);

        // 监听选择变化
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rbtn_csv) {
                    selectedType = "0";
                } else if (checkedId == R.id.rbtn_txt) {
                    selectedType = "1";
                } else if (checkedId == R.id.rbtn_png) {
                    selectedType = "2";
                }
            }
        });
        // Runs after the group listener is attached, so it also passes through onCheckedChanged
        // and sets selectedType to "0".
        radioGroup.check(R.id.rbtn_csv); // 默认选中 CSV
        cbUg_M3.setOnCheckedChangeListener((b, checked) -> onUgM3CheckedChanged(b, checked));
        cbNmol_Mol.setOnCheckedChangeListener((b, checked) -> onNmolMolCheckedChanged(b, checked));

        // 确定
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isClickAllowed() returns false the click is ignored and the dialog stays
                // open.
                if (!isClickAllowed()) return;
                if (listener != null) {
                    // The name is trimmed first, so blank input counts as empty and "  report " is
                    // sent as "report". Empty input shows a toast and keeps the dialog open.
                    String fileName = txtFileName.getText().toString().trim();
                    if (TextUtils.isEmpty(fileName)) {
                        ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_dialog_context));
                        return;
                    }
                    // Units are added in a fixed order, so both boxes ticked gives ["μg/m3",
                    // "nmol/mol"].
                    List<String> units = new ArrayList<>();
                    if (cbUg_M3.isChecked()) units.add("μg/m3");
                    if (cbNmol_Mol.isChecked()) units.add("nmol/mol");

                    listener.onConfirm(selectedType, fileName, units);
                    dismiss();
                }
            }
        });

        // 取消
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void postInit() {
    }

    public interface OnFileTypeConfirmListener {
        /**
         * @param fileType 0=CSV, 1=TXT, 2=PNG
         * @param fileName 用户输入的文件名
         */
        void onConfirm(String fileType, String fileName, List<String> units);
    }
}
