/*
 * Base wheel adapter that keeps a list of DataSetObserver objects and sends change and
 * invalidation events to them, while subclasses supply the item views. The list is created on the
 * first registration, so unregistering or notifying before any registration does nothing. Each
 * observer method first offers the call to PatchProxy and returns early when the result reports it
 * as supported.
 */
package com.jalnoren.plugin.parentcenter.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract Wheel adapter.
 */
public abstract class AbstractWheelAdapter implements WheelAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Observers
    private List<DataSetObserver> observers;


    @Override
    public View getView(View convertView, ViewGroup parent) {
        // By default there is no view; a subclass that shows items overrides this.
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Hot-fix hook: a loaded patch may take over this method
        if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, "do(DataSetObserver)",
                new Class[]{DataSetObserver.class}, void.class).isSupported) {
            return;
        }
        // The list is created on first use. Duplicates are not checked, so an observer registered
        // twice gets each event twice.
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, "if(DataSetObserver)",
                new Class[]{DataSetObserver.class}, void.class).isSupported) {
            return;
        }
        if (observers != null) {
            // List.remove drops only the first matching entry, so one call undoes one
            // registration.
            observers.remove(observer);
        }
    }

    /**
     * 通知数据变动
     */
    public void notifyDataSetChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], void.class).isSupported) {
            return;
        }
        if (observers != null) {
            // Observers are called in the order they registered.
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }

    /**
     * 通知数据失效
     */
    public void notifyDataSetInvalidated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], void.class).isSupported) {
            return;
        }
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onInvalidated();
            }
        }
    }

}
