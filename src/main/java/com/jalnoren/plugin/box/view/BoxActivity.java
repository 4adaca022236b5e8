/*
 * Shows the box page: it finds the network note and three title-and-row pairs, then hands itself
 * as the BoxView to a BoxDisplayPresenter and calls refresh(). The reset method hides every part,
 * and each show method makes visible only what it fills. A titled row takes its title from the row
 * type and lays its icons in a grid as wide as the presenter's one-line size. The two default
 * layouts reuse the first row and never set or show its title.
 */
package com.jalnoren.plugin.box.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.plugin.box.R;
import com.jalnoren.plugin.box.adapter.BoxIconAdapter;
import com.jalnoren.plugin.box.bean.IconViewBean;
import com.jalnoren.plugin.box.presenter.BoxDisplayPresenter;

import java.util.List;

/**
 * 更多精彩页面: up to three titled icon rows, or the default page in the first row, and the network
 * note; filled by {@link BoxDisplayPresenter#refresh()}.
 */
public class BoxActivity extends Activity implements BoxView {
    /**
     * titles[i] labels rows[i]. Index 0, 1 and 2 stand for the first, second and third row.
     */
    private final TextView[] titles = new TextView[3];
    private final RecyclerView[] rows = new RecyclerView[3];
    private TextView networkView;
    private BoxDisplayPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_box_activity);
        networkView = findViewById(R.id.tv_box_network);
        titles[0] = findViewById(R.id.tv_box_row1);
        titles[1] = findViewById(R.id.tv_box_row2);
        titles[2] = findViewById(R.id.tv_box_row3);
        rows[0] = findViewById(R.id.rv_box_row1);
        rows[1] = findViewById(R.id.rv_box_row2);
        rows[2] = findViewById(R.id.rv_box_row3);
        // All views must be found before the presenter is made and refresh runs, because refresh
        // calls back into the show methods that use them.
        presenter = new BoxDisplayPresenter(this);
        presenter.refresh();
    }

    @Override
    public void reset() {
        networkView.setVisibility(View.GONE);
        // Both arrays hold three entries, so one loop hides each title with its row.
        for (int i = 0; i < rows.length; i++) {
            titles[i].setVisibility(View.GONE);
            rows[i].setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetworkState(int state) {
        networkView.setText(state);
        networkView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFirstRow(List<IconViewBean> icons, int type) {
        showRow(0, icons, type);
    }

    @Override
    public void showSecondRow(List<IconViewBean> icons, int type) {
        showRow(1, icons, type);
    }

    @Override
    public void showThirdRow(List<IconViewBean> icons, int type) {
        showRow(2, icons, type);
    }

    /** Two lines of three icons. */
    @Override
    public void showDefaultVertical(List<IconViewBean> icons) {
        // Row type 0 matches none of the titled types. The first row's title is neither set nor
        // shown here.
        showIcons(rows[0], icons, 0, new GridLayoutManager(this, 3));
    }

    /** One line of icons. */
    @Override
    public void showDefaultHorizontal(List<IconViewBean> icons) {
        showIcons(rows[0], icons, 0, new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void showRow(int index, List<IconViewBean> icons, int type) {
        // Type 3 gives the fresh title and 2 the zero-traffic title. Any other value, such as 1,
        // gives the guess title; for example, type 2 picks plugin_box_row_zero.
        titles[index].setText(type == 3 ? R.string.plugin_box_row_fresh
                : type == 2 ? R.string.plugin_box_row_zero : R.string.plugin_box_row_guess);
        titles[index].setVisibility(View.VISIBLE);
        showIcons(rows[index], icons, type, new GridLayoutManager(this, presenter.getOneLineSize()));
    }

    private void showIcons(RecyclerView row, List<IconViewBean> icons, int rowType, RecyclerView.LayoutManager layout) {
        row.setLayoutManager(layout);
        // A new adapter on each call replaces whatever icons the row showed before.
        row.setAdapter(new BoxIconAdapter(icons, rowType));
        row.setVisibility(View.VISIBLE);
    }
}
