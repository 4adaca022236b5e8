package com.jalnoren.plugin.parentcenter.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/** Items of a wheel, with observers told of data changes. */
public interface WheelAdapter {

    /** The view of an empty item, or null. */
    View getView(View convertView, ViewGroup parent);

    /**
     * Observers are told when the items change; unregister one that no longer needs that.
     */
    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
