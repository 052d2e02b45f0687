/*
 * Feeds a picker wheel from a list. getItem returns the element at an index. When a name is set,
 * it instead returns the text from that element's no-argument getter, found by reflection. The
 * count and index lookups go straight to the list.
 */
package com.android.commonweight.pickerview.adapter;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    public static final int DEFAULT_LENGTH = 4;

    private List<T> items;

    private String name;

    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
    }

    public ArrayWheelAdapter(List<T> items, String name, int length) {
        this.items = items;
        this.name = name;
    }

    public ArrayWheelAdapter(List<T> items) {
        this(items, DEFAULT_LENGTH);
    }

    public ArrayWheelAdapter(List<T> items, String name) {
        this(items, DEFAULT_LENGTH);
        this.name = name;
    }

    @Override
    public Object getItem(int index) {
        // Out-of-range indexes, including negative ones, give an empty string instead of throwing.
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            // With a null or empty name the raw item is returned; with name "Title",
            // item.getTitle() is called and its toString() returned.
            if (TextUtils.isEmpty(name)) {
                return item;
            } else {
                // read the text through the getter named "get" + name
                try {
                    Object value = item.getClass().getMethod("get" + name).invoke(item);
                    if (value != null) {
                        return value.toString();
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                // A missing getter, a failed call or a null result falls back to the item itself.
                return item;
            }
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(Object o) {
        // Matches stored items by equals, not the text getItem may return.
        return items.indexOf(o);
    }
}
