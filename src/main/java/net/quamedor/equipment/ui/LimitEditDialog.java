/*
 * Shows a dialog with a province/city picker filled from the "province.json" asset and a confirm
 * button that reports through SelectFileTypeDialog.OnFileTypeSelectedListener. initData parses the
 * JSON into regions and builds a city-name list per province, then hands both to an
 * OptionsPickerView. Tapping the province/city field shows the picker, and confirm calls back with
 * two empty strings and dismisses.
 */
package net.quamedor.equipment.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;
import com.android.commonweight.pickerview.OptionsPickerView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.entry.RegionBean;
import net.quamedor.equipment.utils.AssetTextReader;

public class LimitEditDialog extends BaseDialog {
    @BindView(R.id.txt_top)
    CustomFontTextView txtTop;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;
    @BindView(R.id.txt_print)
    CustomFontTextView txtPrint;
    private LimitInfo limitInfo;

    private Context context;
    /**
     * Index i in regions matches index i in cityNames, which lets the picker's second column show
     * the cities of the province chosen in the first.
     */
    private List<RegionBean> regions = new ArrayList<>();
    private List<ArrayList<String>> cityNames = new ArrayList<>();
    private OptionsPickerView<RegionBean> pickerView;
    private SelectFileTypeDialog.OnFileTypeSelectedListener callback;

    public LimitEditDialog(Context context, SelectFileTypeDialog.OnFileTypeSelectedListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    /**
     * For each province, collects its cities' names in order. Example: a province whose city list
     * is A then B adds ["A", "B"] to cityNames at that province's index. cityNames is appended to,
     * not replaced.
     */
    private void loadRegions() {
        String json = new AssetTextReader().readAssetText(this.context, "province.json");
        regions = JSON.parseArray(json, RegionBean.class);
        for (int i = 0; i < regions.size(); i++) {
            ArrayList<String> cities = new ArrayList<>();
            for (int j = 0; j < regions.get(i).getCityList().size(); j++) {
                cities.add(regions.get(i).getCityList().get(j).getName());
            }
            cityNames.add(cities);
        }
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

    @Override
    protected void initData() {
        loadRegions();
        // Built once here, so each later tap reuses the same picker and its selection.
        pickerView = new OptionsPickerView<>(context, false);
        pickerView.setPicker(regions, "Name");
        // The item name set above stays; the second column lists the cities of the chosen province.
        pickerView.setPicker(regions, cityNames, null, true);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void initView() {
        setContentView(R.layout.dialog_limit_edit);
        ButterKnife.bind(this);

        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClickAllowed()) {
                    return;
                }
                if (callback != null) {
                    // Always reports two empty strings, regardless of what was chosen in the
                    // picker.
                    callback.onFileTypeSelected("", "");
                    // The dialog closes only when a callback exists; with a null callback, confirm
                    // leaves it open.
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.edit_province_city)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.edit_province_city:
                // Depends on initData having created pickerView before the field can be tapped.
                pickerView.show();
                break;
        }
    }

    /**
     * Only stores the value; no shown method reads it.
     */
    public void setLimitInfo(LimitInfo limitInfo) {
        this.limitInfo = limitInfo;
    }

    public interface RegionSelectListener {
        void onRegionSelected(String fileType, String filePath);
    }
}
