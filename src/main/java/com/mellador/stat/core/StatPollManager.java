/*
 * Runs two repeating timers on the main thread for StatManagerImpl: a heartbeat that flushes
 * stored events and a 5-second check that flushes early when too many events are stored. Each
 * timer is a delayed message carrying this instance; handling it does the work and posts the next
 * message, so the chain runs until stop removes the messages. Before each heartbeat is scheduled,
 * checkDateChanging records a daily user_login event and shortens the gap during hour 23 so a tick
 * falls just after midnight. The gap fields are static and shared by all instances.
 */
package com.mellador.stat.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Time;

public class StatPollManager {
    private StatManagerImpl manager;

    private static final int MSG_TIMEOUT = 1;
    private static final int MSG_CHECK_LIMITED = 2;
    /**
     * Interval of the stored-count check, in ms.
     */
    private static long CHECK_LIMITED_GAP = 5 * 1000;

    /**
     * Current heartbeat delay in ms; checkDateChanging shortens it near midnight and restores it
     * from DEFAULT_HEARTBEAT_CYCLE.
     */
    private static long HEARTBEAT_GAP = 1000 * 90;
    /**
     * Configured heartbeat in ms; an interval of 90 s gives 90000.
     */
    private static long DEFAULT_HEARTBEAT_CYCLE = 1000 * 90;


    /**
     * One Handler on the main looper for every thread, so stop() removes messages posted from any
     * thread.
     */
    private static final Handler privateHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The date check runs first so that HEARTBEAT_GAP is adjusted before loop()
                // schedules the next tick with it.
                case MSG_TIMEOUT:
                    StatPollManager manager = (StatPollManager) msg.obj;
                    if (manager != null) {
                        manager.checkDateChanging();
                        manager.onTimeout();
                        manager.loop();
                    }
                    break;
                case MSG_CHECK_LIMITED:
                    manager = (StatPollManager) msg.obj;
                    if (manager != null) {
                        //监测如果要发送的数据是否已经超过设置的值，进行发送
                        manager.checkLimited();
                        manager.loopForCheckLimited();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Day of month seen at the last check; 0 means no check yet, so the first check records no
     * login.
     */
    private int monthDay = 0;

    /**
     * 心跳间隔调整
     *
     * @param interval 心跳间隔
     */
    public void setInterval(int interval) {
        // interval is in seconds. Setting both the current and the default gap also undoes any
        // midnight shortening.
        StatPollManager.HEARTBEAT_GAP = StatPollManager.DEFAULT_HEARTBEAT_CYCLE = (1000L * interval);
    }

    public StatPollManager(StatManagerImpl manager, int interval) {
        this.manager = manager;
        StatPollManager.HEARTBEAT_GAP = StatPollManager.DEFAULT_HEARTBEAT_CYCLE = (1000L * interval);
    }


    /**
     * 调用一次后，则在心跳间隔后调用onTimeout()方法
     */
    public void start() {
        checkDateChanging();
        // Clears a pending heartbeat and limit check so repeated starts do not stack ticks.
        stop();
        loop();
        loopForCheckLimited();
    }

    /**
     * description :每天发送一次活跃用户
     *
     */
    private void checkDateChanging() {
        Time time = new Time();
        time.setToNow();
        // If the day has changed since the previous check, a new user_login event is recorded.
        if (monthDay > 0) {
            if (time.monthDay != monthDay) {
                StatAgent.storeUserActionEvent("user_login", "活跃用户统计", null);
            }
        }
        monthDay = time.monthDay;
        int hour = time.hour;
        int minute = time.minute;
        // Example: at 23:45 the gap is (61 - 45) minutes = 960000 ms, so the next tick lands near
        // 00:01; it is used only if shorter than the current gap.
        if(hour == 23) {
            //23点内缩短间隔，使下一次触发落在午夜之后
            long gap = (61 - minute) * 60 *1000L;
            if (gap < StatPollManager.HEARTBEAT_GAP) {
                StatPollManager.HEARTBEAT_GAP = gap;
            }
        }else{
            // Outside hour 23 the shortened gap goes back to the configured one.
            if (StatPollManager.HEARTBEAT_GAP != StatPollManager.DEFAULT_HEARTBEAT_CYCLE) {
                StatPollManager.HEARTBEAT_GAP = StatPollManager.DEFAULT_HEARTBEAT_CYCLE;
            }
        }
    }

    /**
     * 停止心跳任务调度
     */
    public void stop() {
        privateHandler.removeMessages(MSG_TIMEOUT);
        privateHandler.removeMessages(MSG_CHECK_LIMITED);
    }

    private void loop() {
        // The message carries this instance so the shared handler can call back into it.
        Message msg = privateHandler.obtainMessage(MSG_TIMEOUT, this);

        privateHandler.sendMessageDelayed(msg, HEARTBEAT_GAP);
    }

    private void loopForCheckLimited() {
        Message msg = privateHandler.obtainMessage(MSG_CHECK_LIMITED, this);

        privateHandler.sendMessageDelayed(msg, CHECK_LIMITED_GAP);
    }

    /**
     * Forwards to StatManagerImpl.onScheduleTimeout, which flushes stored events.
     */
    private void onTimeout() {
        if (manager != null) {
            manager.onScheduleTimeout();
        }
    }


    private void checkLimited() {
        if (manager != null) {
            manager.checkLimited();
        }
    }


}
