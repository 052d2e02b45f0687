/*
 * Item source for a wheel: lookup by position, count and reverse index.
 */
package com.android.commonweight.pickerview.adapter;

public interface WheelAdapter<T> {

    T getItem(int index);

    int getItemsCount();

    int indexOf(T o);
}
