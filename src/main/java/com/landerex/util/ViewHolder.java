/*
 * Caches a row's child views in a SparseArray stored as its tag, so each id is looked up once per
 * row.
 */
package com.landerex.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    /**
     * 取行内的控件，找到一次后缓存在行的 tag 里
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The row's tag must be unset or this SparseArray; anything else fails the cast.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
