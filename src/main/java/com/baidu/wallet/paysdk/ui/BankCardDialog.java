/*
 * Builds a vertical list with one row per card, each labelled by AuthorizeActivity.describe.
 * Tapping a row records its index and dismisses the dialog, so a dismiss listener can read
 * getChooseIndex.
 */
package com.baidu.wallet.paysdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallet.base.datamodel.CardData;

import java.util.List;

/**
 * Lists the bound cards; a tap chooses one and closes the dialog.
 */
public class BankCardDialog extends Dialog {
    /**
     * Stays -1 when the dialog is closed without a tap, for example by back or an outside touch.
     */
    private int chooseIndex = -1;

    public BankCardDialog(Context context, List<CardData.BondCard> cards) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < cards.size(); i++) {
            // Copy of the loop index that the click listener can capture, since a captured
            // variable must be effectively final.
            final int index = i;
            TextView row = new TextView(context);
            row.setText(AuthorizeActivity.describe(cards.get(i)));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseIndex = index;
                    dismiss();
                }
            });
            list.addView(row);
        }
        setContentView(list);
    }

    /** The chosen row, -1 when none was chosen. */
    public int getChooseIndex() {
        return chooseIndex;
    }
}
