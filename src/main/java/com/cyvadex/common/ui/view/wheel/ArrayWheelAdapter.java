/*
 * Wraps an array for WheelView: the count is the array length, and each index maps to its
 * element's toString.
 */
package com.cyvadex.common.ui.view.wheel;

/**
 * 描述：WheelView的数组数据
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    /**
     * 下标对应的文字，越界时为null
     */
    public String getItem(int index) {
        // Out-of-range indexes and null entries give null, which WheelView.onDraw skips.
        if (index >= 0 && index < items.length && items[index] != null) {
            return items[index].toString();
        }
        return null;
    }

    public int getItemsCount() {
        return items.length;
    }
}
