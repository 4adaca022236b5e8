/*
 * Checks how PayInfoHolder turns a QueryAndOpenResponse's balance and easypay cards into numbered
 * pay-method positions and finds the selected position. The holder is a shared singleton, so each
 * test sets its state with clear or setResponse before asserting. The first test changes the
 * response's fields after setResponse and expects getSelectedIndex to follow them, so the holder
 * is expected to read the response on each call.
 */
package com.baidu.wallet.hce.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baidu.wallet.hce.datamodel.QueryAndOpenResponse;
import com.baidu.wallet.paysdk.datamodel.O2OBankInfo;
import com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo;

import org.junit.Test;

/** Positions of the O2O pay methods. */
public class PayInfoHolderTest {
    /**
     * Builds an enabled card whose selected flag is the given string; these tests pass "1" for
     * selected and "0" for not selected.
     */
    private static O2OBankInfo card(String selected) {
        O2OBankInfo card = new O2OBankInfo();
        card.enabled = "1";
        card.selected = selected;
        return card;
    }

    @Test
    public void nullCardsTakeNoPosition() {
        PayInfoHolder holder = PayInfoHolder.getInstance();
        holder.clear();
        // Right after clear, the selected index is 0 and position 1 has no entry.
        assertEquals(0, holder.getSelectedIndex());
        assertNull(holder.getBankInfo(1));

        QueryAndOpenResponse response = new QueryAndOpenResponse();
        response.pay = new O2OPayStyleInfo();
        response.pay.balance = new O2OPayStyleInfo.BalanceInfo();
        response.pay.balance.enabled = "1";
        response.pay.balance.selected = "0";
        O2OBankInfo selected = card("1");
        // Null slots are skipped and the cards are numbered from 2, so card("0") gets position 2
        // and the selected card gets position 3; position 1 holds an entry whose isBankCard is
        // false.
        response.pay.easypay = new O2OBankInfo[]{null, card("0"), null, selected};
        holder.setResponse(response);
        assertEquals(3, holder.getSelectedIndex());
        assertSame(selected, holder.getBankInfo(3));
        assertFalse(holder.getBankInfo(1).isBankCard);

        // The balance flag is flipped after setResponse, and the new index 1 shows that the holder
        // reads the live fields.
        response.pay.balance.selected = "1";
        assertEquals(1, holder.getSelectedIndex());
        response.pay.balance.enabled = "0";
        selected.selected = "0";
        assertEquals(3, holder.getSelectedIndex());
    }

    @Test
    public void withoutABalanceEntryTheCardsKeepTheirPositions() {
        QueryAndOpenResponse response = new QueryAndOpenResponse();
        response.pay = new O2OPayStyleInfo();
        O2OBankInfo selected = card("1");
        response.pay.easypay = new O2OBankInfo[]{selected};
        PayInfoHolder.getInstance().setResponse(response);
        // With no balance set, the only card still starts at position 2 and position 1 stays
        // unused.
        assertEquals(2, PayInfoHolder.getInstance().getSelectedIndex());
        assertSame(selected, PayInfoHolder.getInstance().getBankInfo(2));
    }
}
