package com.android.commonweight.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import com.android.commonweight.pickerview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picker of up to three option columns. The second and third columns either list their own
 * options, or (linkage) hold one option list per selected item of the column before them.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> options1 = Collections.emptyList();
    private List options2;
    private List options3;
    private boolean linkage;
    private String name;
    private OnOptionsSelectListener<T> listener;

    public OptionsPickerView(Context context, boolean isDialog) {
        super(context, isDialog);
    }

    /**
     * @param name the items show the text of their getter "get" + name, e.g. "District"
     */
    public void setPicker(List<T> options1Items, String name) {
        this.name = name;
        setPicker(options1Items, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items) {
        setPicker(options1Items, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList options2Items, boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(List<T> options1Items, List options2Items, List options3Items, boolean linkage) {
        this.options1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        this.options2 = options2Items;
        this.options3 = options3Items;
        this.linkage = linkage;
        int count = options3Items != null ? 3 : options2Items != null ? 2 : 1;
        while (columns.size() < count) {
            NumberPicker column = addColumn();
            column.setOnValueChangedListener((picker, oldVal, newVal) -> refresh(columns.indexOf(picker) + 1));
        }
        setColumnItems(columns.get(0), texts(options1), 0);
        refresh(1);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        int[] selected = {option1, option2, option3};
        for (int i = 0; i < columns.size(); i++) {
            setColumnItems(columns.get(i), texts(items(i)), selected[i]);
        }
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Refills the columns from index on, after the column before them changed.
     */
    private void refresh(int from) {
        for (int i = from; i < columns.size(); i++) {
            setColumnItems(columns.get(i), texts(items(i)), 0);
        }
    }

    /**
     * The options shown in column i for the current selection.
     */
    private List items(int i) {
        if (i == 0) {
            return options1;
        }
        List list = i == 1 ? options2 : options3;
        if (list == null) {
            return Collections.emptyList();
        }
        if (linkage) {
            for (int c = 0; c < i && list != null; c++) {
                int index = columns.get(c).getValue();
                list = index < list.size() ? (List) list.get(index) : null;
            }
        }
        return list == null ? Collections.emptyList() : list;
    }

    private List<String> texts(List items) {
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(items, name);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            texts.add(String.valueOf(adapter.getItem(i)));
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private Object selectedItem(int i) {
        List list = i < columns.size() ? items(i) : Collections.emptyList();
        int index = i < columns.size() ? columns.get(i).getValue() : 0;
        return index < list.size() ? list.get(index) : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onOptionsSelect((T) selectedItem(0), (T) selectedItem(1), (T) selectedItem(2));
        }
    }

    public interface OnOptionsSelectListener<T> {
        /**
         * The selected item of each column; null for a column that is not shown or is empty.
         */
        void onOptionsSelect(T option1Item, T option2Item, T option3Item);
    }
}
