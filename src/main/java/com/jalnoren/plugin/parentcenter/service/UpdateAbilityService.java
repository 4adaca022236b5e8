/*
 * Each start command runs one upload. It reads the prepared JSON and the records' start times from
 * the intent, posts the JSON on an IO thread and hands the answer to UploadResultSubscriber on the
 * main thread. The subscriber updates the stores and clears the upload flag. The service then
 * stops itself with that command's startId.
 */
package com.jalnoren.plugin.parentcenter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.plugin.parentcenter.api.ParentCenterApi;
import com.jalnoren.plugin.parentcenter.manager.UploadResultSubscriber;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Finishes an ability upload after the main screen has gone: extras "UploadCounrseInfoData" (the
 * JSON) and "subTimes" (the records' start times, JSON); stops when the upload ends.
 */
public class UpdateAbilityService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing JSON extra ends this start at once. stopSelf(startId) stops
        // the service only if no later start has arrived since.
        String json = intent == null ? null : intent.getStringExtra("UploadCounrseInfoData");
        if (json == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        List<Long> subTimes = new Gson().fromJson(intent.getStringExtra("subTimes"), new TypeToken<List<Long>>() {
        }.getType());
        ParentCenterApi.getInstance().uploadCourseInfo(json).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        // This runs after onCompleted or onError, so the subscriber has finished
                        // before the service may stop, on success or failure alike.
                        stopSelf(startId);
                    }
                })
                .subscribe(new UploadResultSubscriber(subTimes));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
