/*
 * Runs one countdown controlled through start commands: an int extra picks start or stop, and
 * start reads a duration in milliseconds. A CountDownTimer ticks every second and splits the
 * remaining time into days, hours and minutes rounded up. Only when the minute value changes does
 * it format the text into the static sTime and post event 3061. Stopping or destroying the service
 * cancels the timer.
 */
package com.ss.booster.service;

import app.ui.activity.Logger;
import app.analytics.AnalyticsHelper;
import app.event.EventMessage;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.mk.booster.pro.R;

import com.ss.booster.model.TimeBean;

/**
 * 服务: 倒计时
 * 使用CountDownTimer组件
 */
public class OwnerTimeService extends Service {
    /// intent 数据相关
    public static final String KEY_INTENT_TIME = "KEY_START_TIME_MILLS";
    public static final int KEY_START_TIME_MILLS = 0;
    public static final int KEY_STOP_TIME_MILLS = 1;
    public static final String KEY_INTENT_MILLS_IN_FUTURE = "KEY_INTENT_MILLS_IN_FUTURE";

    // 静态变量
    public static String sTime = "";

    // 变量
    private CountDownTimer mCountDownTimer;
    /**
     * Tick period in milliseconds, so up to sixty ticks pass between minute-level updates.
     */
    private final int mIntervalTime = 1000;
    /**
     * Minute shown at the last update, compared on each tick so that sTime and the event change
     * once per minute rather than every second.
     */
    private int mLastMinute = 0;

    /**
     * 解析执行操作
     */
    private void handleTime(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing action extra falls back to start. If the duration extra is also missing it
        // reads 0, and startTime returns without touching a running timer.
        int time = intent.getIntExtra(KEY_INTENT_TIME, KEY_START_TIME_MILLS);
        Logger.info("获取来自Intent的通信数据: " + time);
        switch (time) {
            case KEY_START_TIME_MILLS:
                long timesInFuture = intent.getLongExtra(KEY_INTENT_MILLS_IN_FUTURE, 0);
                startTime(timesInFuture);
                break;
            case KEY_STOP_TIME_MILLS:
                stopTime();
                break;
            default:
                break;
        }
    }

    /**
     * 开启倒计时
     */
    private void startTime(long mm) {
        // Reset before the zero check, so the first tick of a new countdown compares against 0.
        mLastMinute = 0;
        if (mm == 0) {
            return;
        }
        // The previous timer is cancelled so that two countdowns never tick and overwrite sTime
        // together.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mCountDownTimer = new CountDownTimer(mm, mIntervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                int day, hour, minute;

                day = (int) (millisUntilFinished / (24 * 60 * 60 * 1000));
                // The remainder is below one day, at most 86,399,999 ms, so the int cast fits. For
                // example, 90,061,000 ms gives day 1 and remainder 3,661,000, then hour 1 with
                // 61,000 ms left, which ceil(61000/60000.0) turns into minute 2.
                int remainder = (int) (millisUntilFinished % (24 * 60 * 60 * 1000));
                hour = remainder / (60 * 60 * 1000);

                // 分钟向上取整
                minute = (int) Math.ceil(remainder % (60 * 60 * 1000) / 60000.0);

                TimeBean timeEntity = new TimeBean(day, hour, minute);
                if (mLastMinute != timeEntity.getMinutes()) {
                    sTime = String.format(getString(R.string.str_vip_time_unit),
                            timeEntity.getDays(),
                            timeEntity.getHours(),
                            timeEntity.getMinutes());
                    Logger.info("刷新时间: " + sTime);
                    // 发送剩余时间事件
                    AnalyticsHelper.postEvent(new EventMessage<>(3061, sTime));
                    mLastMinute = timeEntity.getMinutes();
                }
            }

            @Override
            public void onFinish() {
                Logger.debug("倒计时结束..");
            }
        };
        mCountDownTimer.start();
    }

    /**
     * 停止倒计时
     */
    private void stopTime() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("当前系统的时间戳: " + System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁资源
        stopTime();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleTime(intent);
        // START_STICKY lets the system recreate the service after it is killed, passing a null
        // intent, which handleTime ignores.
        return Service.START_STICKY;
    }
}
