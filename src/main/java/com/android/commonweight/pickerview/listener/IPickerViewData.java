/*
 * Lets an item supply the text that a picker view shows for it.
 */
package com.android.commonweight.pickerview.listener;

public interface IPickerViewData {

    String getPickerViewText();
}
