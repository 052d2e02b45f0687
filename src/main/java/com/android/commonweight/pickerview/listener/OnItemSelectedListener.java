/*
 * Callback that receives the index of the item that was selected.
 */
package com.android.commonweight.pickerview.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
