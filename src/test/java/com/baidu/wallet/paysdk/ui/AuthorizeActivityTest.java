/*
 * Tests AuthorizeActivity's card row. The row shows the first bond card from the "bond_cards"
 * intent extra. Tapping it opens a BankCardDialog, and picking a card there replaces the shown
 * card and selectedCard. Canceling the dialog leaves the current choice unchanged.
 */
package com.baidu.wallet.paysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.wallet.base.datamodel.CardData;
import com.jalnoren.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AuthorizeActivityTest {

    /**
     * Builds a bond card with only the bank name and account number set, which are the two fields
     * the row text uses.
     */
    private static CardData.BondCard card(String bank, String no) {
        CardData.BondCard c = new CardData.BondCard();
        c.bank_name = bank;
        c.account_no = no;
        return c;
    }

    @Test
    public void choosingACardShowsIt() {
        ArrayList<CardData.BondCard> cards = new ArrayList<>();
        cards.add(card("ICBC", "6222000011112222"));
        cards.add(card("CMB", "6225000033334444"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizeActivity.class).putExtra("bond_cards", cards);
        AuthorizeActivity activity = Robolectric.buildActivity(AuthorizeActivity.class, intent).setup().get();
        TextView cardRow = activity.findViewById(R.id.authorize_card);
        // The row text is the bank name plus the last four digits of the account; for example,
        // "6222000011112222" gives "ICBC 2222".
        assertEquals("ICBC 2222", cardRow.getText().toString());

        cardRow.performClick();
        BankCardDialog dialog = (BankCardDialog) ShadowDialog.getLatestDialog();
        // The dialog's content view holds a group whose children are the cards in list order, so
        // child 1 is the CMB card.
        ViewGroup list = (ViewGroup) dialog.findViewById(android.R.id.content);
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        // Idling the main looper runs the posted dismissal and the row update before the
        // assertions.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("CMB 4444", cardRow.getText().toString());
        assertEquals(cards.get(1).account_no, activity.selectedCard.account_no);

        cardRow.performClick();
        // Canceling instead of picking a card keeps "CMB 4444".
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("CMB 4444", cardRow.getText().toString());
    }
}
