/*
 * Shows one bound card from the intent's list and lets the user pick another through
 * BankCardDialog, whose dismiss listener receives this activity. The first card is preselected
 * when the list is not empty.
 */
package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.wallet.base.datamodel.CardData;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Authorization screen: the card to authorize is chosen among the bound cards (extra "bond_cards").
 */
public class AuthorizeActivity extends BaseActivity {
    CardData.BondCard selectedCard;
    List<CardData.BondCard> bondCards;
    private TextView cardText;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(this, "wallet_authorize"));
        // A missing extra becomes an empty list, so the dialog and the isEmpty check below never
        // see null.
        bondCards = (ArrayList<CardData.BondCard>) getIntent().getSerializableExtra("bond_cards");
        if (bondCards == null) {
            bondCards = new ArrayList<>();
        }
        cardText = findViewById(ResUtils.id(this, "authorize_card"));
        cardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankCardDialog d = new BankCardDialog(AuthorizeActivity.this, bondCards);
                d.setOnDismissListener(new CardDialogDismissListener(AuthorizeActivity.this));
                d.show();
            }
        });
        // With no cards, selectedCard stays null and the text keeps its layout value.
        if (!bondCards.isEmpty()) {
            selectedCard = bondCards.get(0);
            showSelectedCard(selectedCard);
        }
    }

    void showSelectedCard(CardData.BondCard card) {
        cardText.setText(describe(card));
    }

    /** Bank name and the last four digits of the account. */
    static String describe(CardData.BondCard card) {
        String no = card.account_no;
        // Keeps at most the last four characters: for account_no 6222001234 the result is the bank
        // name plus 1234, and a shorter number is shown whole.
        return card.bank_name + " " + no.substring(Math.max(0, no.length() - 4));
    }
}
