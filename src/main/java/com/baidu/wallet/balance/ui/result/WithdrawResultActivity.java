/*
 * Sets the shared result layout, then lets WithdrawResultPresenter load or restore its data and
 * show it. The presenter also saves the screen's state and is released on destroy.
 */
package com.baidu.wallet.balance.ui.result;

import android.os.Bundle;

import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.utils.ResUtils;

/**
 * Result screen of a withdrawal, filled by WithdrawResultPresenter.
 */
public class WithdrawResultActivity extends BaseActivity {
    WithdrawResultPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(this, "wallet_base_result"));
        presenter = new WithdrawResultPresenter(this);
        // When initData returns false, the screen closes at once without showing a result. The
        // presenter is already assigned, so onDestroy can still release it.
        if (!presenter.initData(savedInstanceState)) {
            finish();
            return;
        }
        presenter.showResult();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }
}
