/*
 * Shows the result screen of a balance withdrawal. initData recovers the WithdrawRequest from
 * saved state or from BeanRequestCache, and saveState writes it back into the Bundle. showResult
 * fills the icon, title, tip and button from the base presenter's payResult. The action button
 * reports success to the client and exits, and release clears the failure message held by
 * WithdrawStatusManager.
 */
package com.baidu.wallet.balance.ui.result;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.baidu.wallet.balance.controller.WithdrawStatusManager;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.beans.BeanRequestBase;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.paysdk.PayCallBackManager;
import com.baidu.wallet.paysdk.presenter.result.BaseResultPresenter;
import com.baidu.wallet.paysdk.datamodel.WithdrawRequest;

public class WithdrawResultPresenter extends BaseResultPresenter {
    private WithdrawRequest withdrawRequest;

    public WithdrawResultPresenter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public void showResult() {
        this.actionButton.setVisibility(View.VISIBLE);
        Button button;
        Activity activity;
        String buttonTextName;
        // A missing payResult counts as failure, so that layout shows the paying icon with the
        // withdraw-failed title.
        if (this.payResult == null || !this.payResult.isPaySuccess) {
            this.statusIcon.setImageDrawable(ResUtils.getDrawable(this.host.getActivity(), "wallet_base_result_paying"));
            this.titleText.setText(ResUtils.getString(this.host.getActivity(), "ebpay_withdraw_failed"));
            String message = WithdrawStatusManager.getInstance().getFailMessage();
            // The tip appears only when WithdrawStatusManager holds a failure message; on success
            // tipText is left untouched.
            if (!TextUtils.isEmpty(message)) {
                this.tipText.setVisibility(View.VISIBLE);
                this.tipText.setText(message);
            }
            button = this.actionButton;
            activity = this.host.getActivity();
            buttonTextName = "ebpay_know";
        } else {
            this.titleText.setText(ResUtils.getString(this.host.getActivity(), "ebpay_withdraw_success"));
            this.statusIcon.setImageDrawable(ResUtils.getDrawable(this.host.getActivity(), "wallet_base_result_success"));
            button = this.actionButton;
            activity = this.host.getActivity();
            buttonTextName = "ebpay_confirm";
        }
        // Each branch only chooses the text key, ebpay_know for failure or ebpay_confirm for
        // success, and it is applied once here.
        button.setText(ResUtils.getString(activity, buttonTextName));
    }

    @Override
    public boolean initData(Bundle bundle) {
        super.initData(bundle);
        BeanRequestBase beanRequestFromCache;
        // Restore from saved state when recreated, otherwise take the pending request from the cache
        if (bundle != null) {
            beanRequestFromCache = (BeanRequestBase) bundle.getSerializable("mWithdrawRequest");
        } else {
            beanRequestFromCache = BeanRequestCache.getInstance().getBeanRequestFromCache("request_id_withdraw");
        }
        // Returns false when nothing is found or the object is another request type, e.g. an entry
        // of a different class under the withdraw id.
        if (beanRequestFromCache == null || !(beanRequestFromCache instanceof WithdrawRequest)) {
            return false;
        }
        this.withdrawRequest = (WithdrawRequest) beanRequestFromCache;
        return this.withdrawRequest != null;
    }

    @Override
    public void release() {
        super.release();
        WithdrawStatusManager.getInstance().clear();
    }

    @Override
    public void saveState(Bundle bundle) {
        super.saveState(bundle);
        // Only a non-null request is saved, under the same key initData reads, so a recreated
        // screen finds it.
        if (this.withdrawRequest != null) {
            bundle.putSerializable("mWithdrawRequest", this.withdrawRequest);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == this.actionButton) {
            // Success is reported to the client with an empty string whatever the result shown,
            // before the exit event fires.
            PayCallBackManager.callBackClientSuccess("");
            exitWithEvent("ev_withdraw_exit");
        }
    }
}
