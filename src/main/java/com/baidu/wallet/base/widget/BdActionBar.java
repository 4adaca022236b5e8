package com.baidu.wallet.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.wallet.core.utils.ResUtils;

/**
 * Title bar of the wallet's screens; its second right image carries a notify dot.
 */
public class BdActionBar extends LinearLayout {
    public BdActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightImgZone2NotifyVisibility(int visibility) {
        // The layout must contain title_right_imgzone2_notify; otherwise findViewById returns null
        // and this throws.
        findViewById(ResUtils.id(getContext(), "title_right_imgzone2_notify")).setVisibility(visibility);
    }
}
