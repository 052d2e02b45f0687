package net.quamedor.equipment.utils;

import android.content.Context;

import com.android.commonweight.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：选择器的工具类
 */
public class OptionsPickerViewUtils {
    private OptionsPickerViewUtils(){

    }

    public static OptionsPickerView initOptionsPickerView(Context mContext, String mTitle, int mSize, boolean mCyclic, List mArrayList, int mSelectOptions){
        OptionsPickerView mIdCardPickerView = new OptionsPickerView(mContext, false);
        mIdCardPickerView.setTitle(mTitle);
        mIdCardPickerView.setTextSize(mSize);
        mIdCardPickerView.setPicker((ArrayList) mArrayList);
        mIdCardPickerView.setSelectOptions(mSelectOptions);
        mIdCardPickerView.setCyclic(mCyclic);
        return mIdCardPickerView;
    }

    public static OptionsPickerView initOptionsPickerView(Context mContext, String mTitle, int mSize, boolean mCyclic, List mArrayList0, List mArrayList1, boolean linkage,int mSelectOptions0, int mSelectOptions1){
        OptionsPickerView mIdCardPickerView = new OptionsPickerView(mContext, false);
        mIdCardPickerView.setTitle(mTitle);
        mIdCardPickerView.setTextSize(mSize);
        mIdCardPickerView.setPicker((ArrayList) mArrayList0, (ArrayList) mArrayList1, linkage);
        mIdCardPickerView.setSelectOptions(mSelectOptions0, mSelectOptions1);
        mIdCardPickerView.setCyclic(mCyclic);
        return mIdCardPickerView;
    }

    public static OptionsPickerView initOptionsPickerView(Context mContext, String mTitle, int mSize, boolean mCyclic, List mArrayList0, List mArrayList1, List mArrayList2, boolean linkage,int mSelectOptions0, int mSelectOptions1, int mSelectOptions2){
        OptionsPickerView mIdCardPickerView = new OptionsPickerView(mContext, false);
        mIdCardPickerView.setTitle(mTitle);
        mIdCardPickerView.setTextSize(mSize);
        mIdCardPickerView.setPicker((ArrayList) mArrayList0, (ArrayList) mArrayList1, (ArrayList) mArrayList2, linkage);
        mIdCardPickerView.setSelectOptions(mSelectOptions0, mSelectOptions1, mSelectOptions2);
        mIdCardPickerView.setCyclic(mCyclic);
        return mIdCardPickerView;
    }
}
