/*
 * Holds one shared query-and-open payment response and maps its pay options onto 1-based
 * positions. Position 1 is always the balance option, and positions 2 onward are the non-null
 * easypay cards in array order. getSelectedIndex and getBankInfo count positions the same way, so
 * the index one returns can be passed straight to the other. The response is set with setResponse
 * and dropped with clear; until it is set, lookups return null or 0.
 */
package com.baidu.wallet.hce.o2o;

import com.baidu.wallet.hce.datamodel.QueryAndOpenResponse;
import com.baidu.wallet.paysdk.datamodel.O2OBankInfo;
import com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo;

import java.util.ArrayList;
import java.util.List;

public class PayInfoHolder {

	/**
	 * Created lazily inside getInstance, which is synchronized, so concurrent first calls share
	 * one holder.
	 */
	private static PayInfoHolder instance = null;

	private QueryAndOpenResponse response = null;

	private PayInfoHolder() {

	}

	public synchronized static PayInfoHolder getInstance() {

		if (instance == null) {
			instance = new PayInfoHolder();
		}
		return instance;
	}

	/**
	 * Rebuilds the position list on every call from the current response, so it reflects the
	 * latest setResponse. An index of 0 or less returns null, and one past the last entry makes
	 * List.get throw IndexOutOfBoundsException.
	 */
	public O2OBankInfo getBankInfo(int index) {

		if (response != null && response.pay != null && index > 0) {

			List<O2OBankInfo> bankInfoList = new ArrayList<O2OBankInfo>();

			O2OBankInfo balanceBankItem = new O2OBankInfo();
			// Without a balance entry position 1 stays an empty balance item, as getSelectedIndex counts it.
			if (response.pay.balance != null) {
				balanceBankItem.enabled = response.pay.balance.enabled;
				balanceBankItem.display_name = response.pay.balance.display_name;
				balanceBankItem.selected = response.pay.balance.selected;
			}
			balanceBankItem.isBankCard = false;
			balanceBankItem.pay_type = "1";
			bankInfoList.add(balanceBankItem);
			O2OBankInfo[] cardList = response.pay.easypay;

			if (cardList != null && cardList.length > 0) {

				for (O2OBankInfo o2OBankInfo : cardList) {

					if (o2OBankInfo != null) {

						bankInfoList.add(o2OBankInfo);
					}
				}
			}

			// Example: with cards [A, null, B], the list is [balance, A, B], so index 3 returns B.
			return bankInfoList.get(index - 1);
		}
		return null;
	}

	public void setResponse(QueryAndOpenResponse response) {

		this.response = response;
	}

	public void clear() {

		response = null;
	}

	public QueryAndOpenResponse getResponse() {
		return response;
	}

	/**
	 * Returns 0 when there is no response or pay data. Otherwise it returns the position of the
	 * first option that is both selected and enabled, checking balance before the cards.
	 */
	public int getSelectedIndex() {

		if (response != null && response.pay != null) {

			O2OBankInfo[] cardList = response.pay.easypay;
			O2OPayStyleInfo.BalanceInfo balanceBankItem = response.pay.balance;
			int index = 1;
			if (balanceBankItem != null
					&& "1".equalsIgnoreCase(balanceBankItem.enabled)
					&& "1".equalsIgnoreCase(balanceBankItem.selected)) {
				return index;
			} else {
				index = 1;
			}

			if (cardList != null && cardList.length > 0) {

				for (O2OBankInfo o2OBankInfo : cardList) {

					if (o2OBankInfo != null
							&& "1".equalsIgnoreCase(o2OBankInfo.selected)
							&& "1".equalsIgnoreCase(o2OBankInfo.enabled)) {

						index++;
						return index;
					}
					// Null cards are skipped, as getBankInfo skips them.
					if (o2OBankInfo != null) {
						index++;
					}
				}
			}

			// When nothing is selected, this is 1 plus the count of non-null cards, which is the
			// position of the last card.
			return index;
		}
		return 0;
	}
}
