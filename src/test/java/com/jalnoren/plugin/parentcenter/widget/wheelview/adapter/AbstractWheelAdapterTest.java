/*
 * Verifies the observer bookkeeping of AbstractWheelAdapter through an empty anonymous subclass.
 * Each notify call reaches every registered observer in registration order, and an unregistered
 * observer stops hearing anything.
 */
package com.jalnoren.plugin.parentcenter.widget.wheelview.adapter;

import static org.junit.Assert.assertEquals;

import android.database.DataSetObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wheel adapter base tells each registered observer once. */
@RunWith(RobolectricTestRunner.class)
public class AbstractWheelAdapterTest {

    @Test
    public void notifiesRegisteredObservers() {
        final StringBuilder calls = new StringBuilder();
        AbstractWheelAdapter adapter = new AbstractWheelAdapter() {
        };
        // Notifying with no observers must neither throw nor log anything.
        adapter.notifyDataSetChanged();
        DataSetObserver o1 = observer("1", calls);
        DataSetObserver o2 = observer("2", calls);
        adapter.registerDataSetObserver(o1);
        adapter.registerDataSetObserver(o2);
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetInvalidated();
        adapter.unregisterDataSetObserver(o1);
        adapter.notifyDataSetChanged();
        // Each callback logs 'c' or 'i', then the observer name and a space. Because o1 is missing
        // from the last notify, the log shows it was unregistered.
        assertEquals("c1 c2 i1 i2 c2 ", calls.toString());
    }

    private static DataSetObserver observer(final String name, final StringBuilder calls) {
        return new DataSetObserver() {
            @Override
            public void onChanged() {
                calls.append('c').append(name).append(' ');
            }

            @Override
            public void onInvalidated() {
                calls.append('i').append(name).append(' ');
            }
        };
    }
}
