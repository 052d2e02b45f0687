/*
 * Builds OptionsPickerView instances with one, two or three option columns from caller lists. Each
 * overload creates the view, sets the title and text size, loads the option lists, selects the
 * starting indices and sets cyclic scrolling. It then returns the view without showing it.
 */
package net.quamedor.equipment.utils;

import android.content.Context;

import com.android.commonweight.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：选择器的工具类
 */
public class OptionsPickerViewUtils {
    /**
     * The private constructor means the class is used only through its static builders.
     */
    private OptionsPickerViewUtils(){

    }

    public static OptionsPickerView initOptionsPickerView(Context mContext, String mTitle, int mSize, boolean mCyclic, List mArrayList, int mSelectOptions){
        OptionsPickerView pickerView = new OptionsPickerView(mContext, false);
        pickerView.setTitle(mTitle);
        pickerView.setTextSize(mSize);
        // The raw List is cast to ArrayList, so passing any other List implementation throws
        // ClassCastException.
        pickerView.setPicker((ArrayList) mArrayList);
        // The starting index is applied after the data is loaded and refers to a position in that
        // list.
        pickerView.setSelectOptions(mSelectOptions);
        pickerView.setCyclic(mCyclic);
        return pickerView;
    }

    public static OptionsPickerView initOptionsPickerView(Context mContext, String mTitle, int mSize, boolean mCyclic, List mArrayList0, List mArrayList1, boolean linkage,int mSelectOptions0, int mSelectOptions1){
        OptionsPickerView pickerView = new OptionsPickerView(mContext, false);
        pickerView.setTitle(mTitle);
        pickerView.setTextSize(mSize);
        // The linkage flag is passed straight to the picker together with both lists, and the same
        // ArrayList cast rule applies.
        pickerView.setPicker((ArrayList) mArrayList0, (ArrayList) mArrayList1, linkage);
        pickerView.setSelectOptions(mSelectOptions0, mSelectOptions1);
        pickerView.setCyclic(mCyclic);
        return pickerView;
    }

    public static OptionsPickerView initOptionsPickerView(Context mContext, String mTitle, int mSize, boolean mCyclic, List mArrayList0, List mArrayList1, List mArrayList2, boolean linkage,int mSelectOptions0, int mSelectOptions1, int mSelectOptions2){
        OptionsPickerView pickerView = new OptionsPickerView(mContext, false);
        pickerView.setTitle(mTitle);
        pickerView.setTextSize(mSize);
        pickerView.setPicker((ArrayList) mArrayList0, (ArrayList) mArrayList1, (ArrayList) mArrayList2, linkage);
        pickerView.setSelectOptions(mSelectOptions0, mSelectOptions1, mSelectOptions2);
        pickerView.setCyclic(mCyclic);
        return pickerView;
    }
}
