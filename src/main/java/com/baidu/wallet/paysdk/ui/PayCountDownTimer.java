/*
 * Polls a payment query while counting down. Each tick, and the finish, store the remaining time
 * on the activity. Unless a query is running, each also marks one as running and executes the
 * activity's query bean with the activity as its callback. isQuerying blocks a new query while it
 * is set, and this class only ever sets it.
 */
package com.baidu.wallet.paysdk.ui;

import android.os.CountDownTimer;

import com.baidu.wallet.core.utils.LogUtil;

public class PayCountDownTimer extends CountDownTimer {
    final PayBaseActivity activity;

	PayCountDownTimer(
			PayBaseActivity activity,
			long millisInFuture, long countDownInterval
    		) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
        // Zero marks that the countdown has ended.
        activity.remainingMillis = 0L;
        if (activity.isQuerying) {
            LogUtil.logd("######. onFinish. query return = " + System.currentTimeMillis());
        } else {
        	activity.isQuerying = true;
        	activity.queryBean.setResponseCallback(activity);
        	activity.queryBean.execBean();
            LogUtil.logd("######. onTick. query = " + System.currentTimeMillis());
        }
    }

	@Override
	public void onTick(long millisUntilFinished)
	{
		activity.remainingMillis = millisUntilFinished;
        if (activity.isQuerying) {
            LogUtil.logd("######. onTick. query return = " + System.currentTimeMillis());
        } else {
            LogUtil.logd("######. onTick. query = " + System.currentTimeMillis() + " , remain millis = " + millisUntilFinished);
            activity.isQuerying = true;
            activity.queryBean.setResponseCallback(activity);
            activity.queryBean.execBean();
        }
    }
}
