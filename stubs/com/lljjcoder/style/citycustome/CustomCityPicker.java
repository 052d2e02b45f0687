// Stand-in for the city picker library's com.lljjcoder.style.citycustome.CustomCityPicker
// (citypickerview, not served here): a bottom dialog with three wheels (province, city,
// district) over the CustomConfig's data; confirm reports the three shown entries.
package com.lljjcoder.style.citycustome;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.citywheel.CustomConfig;

import java.util.Collections;
import java.util.List;

public class CustomCityPicker {
    private final Context context;
    private CustomConfig config = new CustomConfig.Builder().build();
    private OnCustomCityPickerItemClickListener listener;

    public CustomCityPicker(Context context) {
        this.context = context;
    }

    public void setCustomConfig(CustomConfig config) {
        this.config = config;
    }

    public void setOnCustomCityPickerItemClickListener(OnCustomCityPickerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the picker; dark selects the dark dialog theme for the wheel area.
     */
    public void showCityPicker(boolean dark) {
        // The picker here is a Dialog of platform NumberPickers, unlike the library, which shows
        // its own wheel views in a popup window.
        final Dialog dialog = new Dialog(context, dark ? android.R.style.Theme_DeviceDefault_Dialog_NoActionBar
                : android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        LinearLayout root = new LinearLayout(dialog.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout title = new LinearLayout(dialog.getContext());
        title.setBackgroundColor(color(config.getTitleBackgroundColorStr()));
        TextView cancel = text(dialog, "Cancel", config.getCancelTextSize(), config.getCancelTextColorStr());
        TextView name = text(dialog, "Select region", config.getTitleTextSize(), config.getTitleTextColorStr());
        TextView confirm = text(dialog, "OK", config.getConfirmTextSize(), config.getConfirmTextColorStr());
        name.setGravity(Gravity.CENTER);
        title.addView(cancel);
        title.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        title.addView(confirm);
        root.addView(title);

        LinearLayout wheels = new LinearLayout(dialog.getContext());
        final NumberPicker province = wheel(dialog, wheels);
        final NumberPicker city = wheel(dialog, wheels);
        final NumberPicker district = wheel(dialog, wheels);
        root.addView(wheels);

        final List<CustomCityData> provinces = config.getCityDataList();
        fill(province, provinces, config.isProvinceCyclic());
        fill(city, children(provinces, 0), config.isCityCyclic());
        fill(district, children(children(provinces, 0), 0), config.isDistrictCyclic());
        province.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fill(city, children(provinces, newVal), config.isCityCyclic());
            fill(district, children(children(provinces, newVal), 0), config.isDistrictCyclic());
        });
        city.setOnValueChangedListener((picker, oldVal, newVal) ->
                fill(district, children(children(provinces, province.getValue()), newVal), config.isDistrictCyclic()));

        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            List<CustomCityData> cities = children(provinces, province.getValue());
            List<CustomCityData> districts = children(cities, city.getValue());
            if (listener != null && !provinces.isEmpty()) {
                listener.onSelected(provinces.get(province.getValue()),
                        cities.isEmpty() ? null : cities.get(city.getValue()),
                        districts.isEmpty() ? null : districts.get(district.getValue()));
            }
        });

        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private static List<CustomCityData> children(List<CustomCityData> list, int index) {
        if (list == null || index >= list.size() || list.get(index).getList() == null) {
            return Collections.emptyList();
        }
        return list.get(index).getList();
    }

    private static void fill(NumberPicker picker, List<CustomCityData> items, boolean cyclic) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
        picker.setWrapSelectorWheel(cyclic);
    }

    private static NumberPicker wheel(Dialog dialog, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(dialog.getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static TextView text(Dialog dialog, String text, int sizeSp, String color) {
        TextView view = new TextView(dialog.getContext());
        int pad = (int) (12 * dialog.getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color(color));
        return view;
    }

    /**
     * '#' is prepended here, so only colours given without it parse; the library parses the
     * configured string as given.
     */
    private static int color(String rgb) {
        return Color.parseColor("#" + rgb);
    }
}
