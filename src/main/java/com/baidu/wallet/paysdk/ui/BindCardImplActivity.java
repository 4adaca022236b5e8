package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baidu.wallet.base.widget.SafeKeyBoardEditText;
import com.baidu.wallet.base.widget.SafeScrollView;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.paysdk.datamodel.BindFastRequest;
import com.baidu.wallet.paysdk.ui.widget.CertificateTypeDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Bind-card form for the cached BindFastRequest: card rows (CVV2, valid date) for credit cards,
 * then certificate type, ID number and mobile number.
 */
public class BindCardImplActivity extends BaseActivity {
    static final int CARD_TYPE_CREDIT = 1;
    BindCardController mBindCardController;
    SafeScrollView mScrollView;
    CertificateTypeDialog mCertificateTypeDialog;
    Object certificateData;
    CardInfoView cardInfoView;
    UserInfoView userInfoView;
    final StringBuilder dateBuilder = new StringBuilder();
    private BindFastRequest request;
    private boolean isFirstBind;
    private View confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a cached request the screen closes before the layout is set; return skips the
        // view lookups.
        request = (BindFastRequest) BeanRequestCache.getInstance().getBeanRequestFromCache(BindFastRequest.REQUEST_ID);
        if (request == null) {
            finish();
            return;
        }
        isFirstBind = getIntent().getBooleanExtra("bind_is_first", false);
        mBindCardController = new BindCardController(request);
        // Set before the findViewById calls below, which find nothing without it.
        setContentView(ResUtils.layout(this, "wallet_bindcard_impl"));
        mScrollView = findViewById(ResUtils.id(this, "ebpay_bindcard_scroll"));
        cardInfoView = findViewById(ResUtils.id(this, "ebpay_card_info"));
        userInfoView = findViewById(ResUtils.id(this, "ebpay_user_info"));
        confirmButton = findViewById(ResUtils.id(this, "ebpay_bindcard_confirm"));
        cardInfoView.getCvv2InputView().addTextChangedListener(new Cvv2InputWatcher(this));
        cardInfoView.getDateInputView().addTextChangedListener(new DateInputWatcher(this));
        userInfoView.getIdEditText().addTextChangedListener(new IdCardInputWatcher(this));
        userInfoView.getMobileEditText().addTextChangedListener(new MobileInputWatcher(this));
        // credit cards show CVV2 and valid date; every card shows the holder rows
        boolean credit = mBindCardController.getCardType() == CARD_TYPE_CREDIT;
        // Flags in updateInputViews order: CVV2, date, certificate type, ID, mobile; kept to
        // re-lay the rows after a type is chosen.
        userInfoView.getCertificateTypeView().setOnClickListener(new CertificateTypeClickListener(this, credit, credit, true, true, true));
        // Posted so it runs after layout, when the rows' tops are known for scrolling.
        mScrollView.post(new BindCardLayoutRunnable(this, credit, credit, true, true, true));
        updateConfirmState();
    }

    /** Scroll offset of the first row to fill. */
    int calcRootViewPosition(boolean showCardInfo, boolean hasCardNo, int cardType) {
        // Credit cards scroll to the card rows; others to the holder rows when the card number is
        // known, else to the top.
        if (showCardInfo && cardType == CARD_TYPE_CREDIT) {
            return cardInfoView.getTop();
        }
        return hasCardNo ? userInfoView.getTop() : 0;
    }

    void fixRootViewPosition(int y) {
        mScrollView.scrollTo(0, y);
    }

    /** The card number is asked first when the request has none. */
    boolean isCardNumberStep() {
        return TextUtils.isEmpty(mBindCardController.getCardNo());
    }

    /** Shows the rows: CVV2, valid date, certificate type, ID number, mobile number. */
    void updateInputViews(boolean cvv2, boolean date, boolean certificateType, boolean idCard, boolean mobile) {
        row(cardInfoView.getCvv2InputView()).setVisibility(cvv2 ? View.VISIBLE : View.GONE);
        row(cardInfoView.getDateInputView()).setVisibility(date ? View.VISIBLE : View.GONE);
        row(userInfoView.getCertificateTypeView()).setVisibility(certificateType ? View.VISIBLE : View.GONE);
        row(userInfoView.getIdEditText()).setVisibility(idCard ? View.VISIBLE : View.GONE);
        row(userInfoView.getMobileEditText()).setVisibility(mobile ? View.VISIBLE : View.GONE);
        updateConfirmState();
    }

    private static View row(View field) {
        // The field's parent must be a View; hiding it hides the whole row.
        return (View) field.getParent();
    }

    EditText getFocusedEditText() {
        View focused = getWindow().getDecorView().findFocus();
        return focused instanceof SafeKeyBoardEditText ? (EditText) focused : null;
    }

    /** The types the holder may choose: the server's list, else the card's, else the ID card. */
    List<String> getCertificateType(Object data, Object cardInfo) {
        // A non-null data wins even when it isn't a String[], which then yields the ID-card
        // default, not the card's types.
        Object types = data != null ? data : cardInfo;
        if (types instanceof String[]) {
            return Arrays.asList((String[]) types);
        }
        return Collections.singletonList(ResUtils.getString(this, "ebpay_certificate_id_card"));
    }

    String getEventValues() {
        // e.g. mBindFrom 2 on a first bind gives "2,1".
        return request.mBindFrom + "," + (isFirstBind ? 1 : 0);
    }

    private EditText[] inputsInOrder() {
        // Focus order and the indexes of setNextEditTextFocus: 0 CVV2, 1 date, 2 ID number, 3
        // mobile.
        return new EditText[]{cardInfoView.getCvv2InputView(), cardInfoView.getDateInputView(),
                userInfoView.getIdEditText(), userInfoView.getMobileEditText()};
    }

    /** Confirm is enabled once every shown field is filled. */
    void updateConfirmState() {
        boolean filled = true;
        for (EditText input : inputsInOrder()) {
            // Hidden rows don't count: with CVV2 and date hidden, only ID and mobile must be
            // filled.
            if (row(input).getVisibility() == View.VISIBLE && input.length() == 0) {
                filled = false;
            }
        }
        confirmButton.setEnabled(filled);
    }

    /** An empty field shows its tip; a filled one its cursor. */
    void setCursorVisible(EditText input, View tip) {
        boolean empty = input.length() == 0;
        input.setCursorVisible(!empty);
        tip.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** Moves focus from the field at index to the next shown one; past the last, hides the keyboard. */
    void setNextEditTextFocus(EditText current, int index, boolean forward) {
        EditText[] inputs = inputsInOrder();
        int step = forward ? 1 : -1;
        // Skips hidden rows either way: from CVV2 (0) forward with the date hidden, focus lands on
        // the ID number (2).
        for (int i = index + step; i >= 0 && i < inputs.length; i += step) {
            if (row(inputs[i]).getVisibility() == View.VISIBLE) {
                inputs[i].requestFocus();
                return;
            }
        }
        // No shown field is left that way; current must be a SafeKeyBoardEditText or the cast
        // throws.
        mScrollView.dismissKeyBoard((SafeKeyBoardEditText) current);
    }
}
