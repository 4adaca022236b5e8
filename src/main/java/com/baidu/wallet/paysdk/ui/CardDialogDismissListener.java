/*
 * When the bank card dialog closes, reads which row was chosen and, unless the index is -1 (no
 * choice), makes that bound card the activity's selected card and shows it.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.DialogInterface;

public class CardDialogDismissListener implements DialogInterface.OnDismissListener {
    final AuthorizeActivity activity;

	CardDialogDismissListener(
			AuthorizeActivity activity
    		) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		int chosenIndex = ((BankCardDialog)dialog).getChooseIndex();
		if (chosenIndex != -1) {
		    activity.selectedCard = activity.bondCards.get(chosenIndex);
		    activity.showSelectedCard(activity.selectedCard);
		}
	}
}
