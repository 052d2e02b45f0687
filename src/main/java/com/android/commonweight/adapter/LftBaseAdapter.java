/*
 * Base list adapter that stubs getItem to null and getItemId to zero.
 */
package com.android.commonweight.adapter;

import android.widget.BaseAdapter;

public abstract class LftBaseAdapter extends BaseAdapter{

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
