/*
 * Reports statistics events to a server once a uuid is known, keeping events back while no uuid
 * exists and storing them in the database when a report fails. Events passed to send(Event) wait
 * in an in-memory queue. Stored events are flushed by send() whenever the StatPollManager
 * heartbeat fires or more than 15 are stored. getUuid retries with growing delays until a client
 * id exists, then runs one GetUuid request at a time; its success answers waiting listeners,
 * reports the device and flushes both queues. onResume and onPause start and stop the poller and
 * the presenter together.
 */
package com.mellador.stat.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mellador.httplib.okhttp.AdnLog;
import com.mellador.httplib.okhttp.OkHttp;
import com.mellador.stat.callback.UuidListener;
import com.mellador.stat.core.data.DataRepository;
import com.mellador.stat.core.data.bean.Event;
import com.mellador.stat.core.data.service.GetUuid;
import com.mellador.stat.core.data.service.ReportDevice;
import com.mellador.stat.core.data.service.ReportEvent;
import com.mellador.stat.db.database.DataAccess;
import com.mellador.stat.utils.oaid.DeviceID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatManagerImpl implements StatManager, ObserverPresenter.ScheduleListener{

    private Context mContext;
    /**
     * These are static, so all lifecycle calls act on the presenter and poller made by the most
     * recently constructed instance.
     */
    private static ObserverPresenter observerPresenter;
    private static StatPollManager statPollManager;

    // iap排队
    private List<Event> iapEvent = Collections.synchronizedList(new ArrayList<Event>());
    /**
     * Handler on the main looper that runs the delayed uuid retries.
     */
    private Handler mHandler;
    /**
     * One shared instance, so removeCallbacks can cancel a pending retry before the next one is
     * posted.
     */
    private RetryRun retryRun = new RetryRun();
    /**
     * Number of retries posted while the client id is empty; it is capped at 5 and reset to 0 when
     * a real request starts.
     */
    private int tryToGetUuid = 0;
    private List<UuidListener> uuidListenerList;

    /**
     * True while a GetUuid request is outstanding; volatile so the reset done in the callback is
     * seen by callers on other threads.
     */
    private volatile boolean gettingUuid = false;

    /**
     * heartBeat is the poll interval in seconds and log switches AdnLog output. The host and
     * StatAgent are set up before any event is stored, and onResume runs last so the poller and
     * presenter it starts already exist.
     */
    public StatManagerImpl(Context context, int heartBeat, boolean log) {

        mContext = context;
        AdnLog.setLogEnable(log);
        mHandler = new Handler(Looper.getMainLooper());
        //统计bms地址设置
        DataRepository.getInstance().initBmsConfig();
        //设置http地址
        OkHttp.getInstance().setHost("https://game.example","https://game.example");

        StatAgent.init(context);
        //心跳时间间隔/s
        statPollManager = new StatPollManager(this, heartBeat);
        observerPresenter = new ObserverPresenter(this);
        // saveFirstInstall clears the first-install state, so base_install is recorded only once
        // after install, while user_login is recorded on every construction.
        if (DataRepository.getInstance().isFirstInstall()) {
            StatAgent.storeUserActionEvent("base_install", "用户安装后首次进入应用", null);
            DataRepository.getInstance().saveFirstInstall();
        }
        StatAgent.storeUserActionEvent("user_login", "活跃用户统计", null);
        // The argument is ignored; onResume works on mContext.
        onResume(null);
    }


    @Override
    public void send(Event event) {
        // Locking on this keeps the copy-and-clear step atomic against the other send method.
        synchronized (this){
            if(event!=null) iapEvent.add(event);
            if(TextUtils.isEmpty(DataRepository.getInstance().getUuid())){
                return;
            }
            final List<Event> temp = new ArrayList<>(iapEvent);
            iapEvent.clear();
            new ReportEvent(new Observer() {
                @Override
                public void onNext() {
                }
                @Override
                public void onError() {
                    for(Event event : temp) {
                        DataAccess.shareInstance(mContext).insertEvent(event);
                    }
                }
            }, temp).execute();
        }
    }

    @Override
    public void send() {
        synchronized (this) {
            if (!TextUtils.isEmpty(DataRepository.getInstance().getUuid())) {
                final ArrayList<Event> list = DataAccess.shareInstance(mContext).getReadAccess().loadAll();
                if (null != list && list.size() > 0) {
                    DataAccess.shareInstance(mContext).getWriteAccess()
                            .deleteAllEvent(list);
                    new ReportEvent(new Observer() {
                        @Override
                        public void onNext() {
                        }

                        @Override
                        public void onError() {
                            DataAccess.shareInstance(mContext).getWriteAccess()
                                    .insertDatas(list);
                        }
                    }, list).execute();
                }
            }
        }
    }

    @Override
    public void checkUuid(UuidListener uuidListener) {
        getUuid(uuidListener);
    }

    @Override
    public void checkUuid() {
        String uuid = DataRepository.getInstance().getUuid();
        if(TextUtils.isEmpty(uuid)){
            getUuid(null);
        }else{
            new ReportDevice().execute();
        }
    }

    private void addToUUidList(UuidListener uuidListener){
        // Created lazily as a synchronized list, because listeners are added by callers and
        // drained from request callbacks.
        if(uuidListenerList == null){
            uuidListenerList = Collections.synchronizedList(new ArrayList<UuidListener>());
        }
        uuidListenerList.add(uuidListener);
    }

    private void clearUuidList(){
        if(uuidListenerList != null) {
            uuidListenerList.clear();
        }
    }

    /**
     * An empty uuid means failure, so every drained listener gets onFail; otherwise each gets
     * onSuccess with the uuid. It returns at once if no listener was ever registered.
     */
    private void handleUuidCallback(String uuid){
        if(uuidListenerList == null){
            return;
        }
        // Listeners are taken and cleared under the list lock, so one added later is kept for the
        // next request rather than cleared unanswered.
        List<UuidListener> listeners;
        synchronized (uuidListenerList) {
            listeners = new ArrayList<>(uuidListenerList);
            clearUuidList();
        }
        if(TextUtils.isEmpty(uuid)){
            for(UuidListener uuidListener : listeners ){
                uuidListener.onFail("获取失败");
            }
        }else{
            for(UuidListener uuidListener : listeners ){
                uuidListener.onSuccess(uuid);
            }
        }
    }

    /**
     * The listener is registered first, so the next request to finish answers it even when this
     * call only schedules a retry or returns because a request is already running.
     */
    private void getUuid(UuidListener uuidListener){
        if(uuidListener!=null){
            addToUUidList(uuidListener);
        }
        // Without a client id no request is made. Up to 5 retries are posted, with delays of 200,
        // 400, 600, 800 and 1000 ms. After the fifth, no more retries are posted until a request
        // made with a client id resets the counter.
        if(TextUtils.isEmpty(DeviceID.getClientId())){
            if(mHandler != null && tryToGetUuid < 5){
                tryToGetUuid++;
                // Dropping the pending retry keeps at most one in the queue.
                mHandler.removeCallbacks(retryRun);
                //重试延迟逐次递增
                mHandler.postDelayed(retryRun,tryToGetUuid*200);
            }
        }else{
            // Only one uuid request runs at a time. A listener added meanwhile is still answered
            // by the running request, because it reads the shared list when it finishes.
            if(gettingUuid){
                return;
            }
            gettingUuid = true;
            tryToGetUuid = 0;
            new GetUuid(new Observer() {
                @Override
                public void onNext() {
                    String uuid = DataRepository.getInstance().getUuid();
                    gettingUuid = false;
                    handleUuidCallback(uuid);
                    new ReportDevice().execute();
                    // send(null) adds no event; it only flushes events queued while no uuid
                    // existed.
                    if(iapEvent.size()>0) send(null);
                    send();
                }

                @Override
                public void onError() {
                    // An empty string makes handleUuidCallback answer every waiting listener with
                    // onFail.
                    gettingUuid = false;
                    handleUuidCallback("");
                }
            }).execute();
        }
    }

    private void getUuid(){
        getUuid(null);
    }


    @Override
    public void onStart() {
        if(statPollManager != null){
            statPollManager.start();
        }
    }

    @Override
    public void onReStart() {
        if(statPollManager != null){
            statPollManager.stop();
            statPollManager.start();
        }
    }

    @Override
    public void onStop() {
        if(statPollManager != null){
            statPollManager.stop();
        }
    }
    @Override
    public void onResume(Context context) {
        if(statPollManager != null){
            statPollManager.start();
        }
        if(observerPresenter != null){
            observerPresenter.init(mContext);
        }
        if(observerPresenter != null){
            observerPresenter.onStart(mContext);
        }
    }

    @Override
    public void onPause(Context context) {
        if(observerPresenter != null){
            observerPresenter.onStop(mContext);
        }
        if(statPollManager != null){
            statPollManager.stop();
        }
    }

    @Override
    public void release() {
        if(observerPresenter != null){
            observerPresenter.destroy();
        }
        if(statPollManager != null){
            statPollManager.stop();
        }
    }


    /**
     * Heartbeat tick from StatPollManager, which flushes stored events.
     */
    protected void onScheduleTimeout() {
        send();
    }

    /**
     * The poller calls this every 5 s. It flushes early once more than 15 events are stored; for
     * example, 16 stored events trigger send() without waiting for the heartbeat.
     */
    protected void checkLimited() {
        if(mContext==null){
            return;
        }
        long count = DataAccess.shareInstance(mContext).getReadAccess().count();
        if(count > 15) {
            send();
        }
    }


    /**
     * Posted by getUuid; it calls getUuid again without a listener, so only listeners already
     * registered are answered.
     */
    private class RetryRun implements Runnable {
        public RetryRun() {
        }
        @Override
        public void run() {
            getUuid();
        }
    }
}
