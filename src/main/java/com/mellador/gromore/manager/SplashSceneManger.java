/*
 * Decides whether to ask SdkManager for a splash ad, both when the app starts and when it returns
 * from the background. It checks, in order, for a showing dialog, ad initialization, another
 * full-screen ad, the scene config, its switch and the A/B group. After registerLifecycleObserver,
 * a process-wide ON_STOP sets a background flag, and the next ON_START runs the hot-start check.
 * The cold-start check returns 1 when it asks for a show, 0 when it gives up, and -1 when it
 * schedules a retry. Most give-ups also send a skip message and callback.
 */
package com.mellador.gromore.manager;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.mellador.common.CommonSdk;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.Logger;
import com.mellador.unionsdk.PrefsStore;
import com.mellador.unionsdk.model.ISplashSceneCallBack;
import com.mellador.unionsdk.model.SceneConfigBean;
import com.mellador.unionsdk.Messages;
import com.mellador.unionsdk.HandlerHolder;
import com.mellador.unionsdk.platform.SdkManager;
import com.mellador.unionsdk.AbTestManager;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.AdManager;

/**
 * 开屏场景管理类
 */
public class SplashSceneManger implements LifecycleObserver {
    private static final String TAG = "SplashSceneManger";
    /**
     * Set to true whenever a show is requested; nothing in this class resets it.
     */
    public boolean isNeedShowSplash = false;
    /**
     * This class never sets this flag to true; it only reads it, and checkHotStartSplash clears it
     * after repeated blocked attempts.
     */
    public boolean isOtherFullAdShowing = false;
    /**
     * Time of the last cold-start check that got past the 600 ms debounce.
     */
    private long lastCoolTriggerTimeMills;
    /**
     * Set on ON_STOP and consumed on ON_START, so only a real return from background triggers the
     * hot-start check; the first ON_START after registering sees false.
     */
    private Boolean isFromBackgound = false;
    /**
     * Counts consecutive hot-start attempts blocked by isOtherFullAdShowing.
     */
    private int otherFullTryCount = 0;
    /**
     * Counts delayed cold-start retries made while ads are not initialized.
     */
    private int coolCheckStartCount = 0;

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call through class initialization of the holder.
         */
        private static final SplashSceneManger INSTANCE = new SplashSceneManger();
    }

    public static SplashSceneManger getInstance() {
        return SplashSceneManger.InstanceHolder.INSTANCE;
    }

    private SplashSceneManger() {
    }

    /**
     * 应用进入后台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        Logger.i(TAG, "应用进入后台");
        isFromBackgound = true;
    }

    /**
     * 应用进入前台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        if (isFromBackgound) {
            Logger.i(TAG, "前后台切换");
            // The flag is cleared after the check, whatever the check decides.
            checkHotStartSplash();
        }
        isFromBackgound = false;
    }

    /**
     * 延迟后重试冷启动开屏检测
     */
    private void retryCoolSplashRequest() {
        // The 800 ms delay is longer than checkSplash's 600 ms debounce, so the retry is not
        // swallowed. The count rises before re-checking. From 0, three retries bring it to 3, and
        // the fourth check sends the close message and returns 0.
        HandlerHolder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                coolCheckStartCount++;
                Logger.i(TAG, "冷启动条件不满足，重试等待次数：" + coolCheckStartCount);
                checkSplash();
            }
        }, 800L);
    }

    /**
     * 发送开屏关闭消息
     */
    private void sendSplashCloseMsg() {
        // The message is always sent; the callback is optional.
        Utils.sendMessage(Messages.SPLASH_SKIP);

        ISplashSceneCallBack callBack = UnionSdkUtils.getInstance().getSplashSceneCallBack();
        if (callBack != null) {
            callBack.onSplashSkip();
        }
    }

    /**
     * 检测热启动开屏场景
     */
    public void checkHotStartSplash() {
        Logger.i(TAG, "热启动场景触发");
        //是否有弹窗正在展示
        if (CommonSdk.getInstance().isShowingDialog()) {
            Logger.i(TAG, "有弹窗正在展示，不展示开屏");
            return;
        }

        //是否已初始化
        if (!AdManager.isInitialized()) {
            Logger.i(TAG, "热启动场景 广告未初始化，不展示开屏");
            return;
        }

        //是否有其他全屏类型广告（开屏、激励、插全屏）正在展示中
        if (isOtherFullAdShowing) {
            // Pre-increment example: the first and second blocked attempts make the count 1 and 2.
            // The third makes it 3, which is greater than 2, so the flag and count reset. The
            // third attempt still returns, and the fourth gets past this check.
            if (++otherFullTryCount > 2) {
                otherFullTryCount = 0;
                isOtherFullAdShowing = false;
            }
            Logger.i(TAG, "其他全屏类型广告（开屏、激励、插全屏）正在展示，不展示开屏");
            return;
        } else {
            // Any unblocked attempt resets the count, so only consecutive blocks add up.
            otherFullTryCount = 0;
        }

        //开屏场景配置
        SceneConfigBean sceneConfigBean = AbTestManager.getInstance().sceneConfig;
        if (sceneConfigBean != null && sceneConfigBean.getHotStartScene() != null) {
            //开屏场景开关
            if (!sceneConfigBean.getHotStartScene().getSceneSwitch()) {
                Logger.i(TAG, "热启动开屏场景开关：关，不展示开屏");
                return;
            }

            //abTest判断
            String abTestGroup = AbTestManager.getInstance().getAbTestGroup("SCENE_HOT_START_ABTEST");
            if (TextUtils.isEmpty(abTestGroup)) {
                Logger.i(TAG, "abTest 配置为空，不展示开屏");
                return;
            }
            //只有B组展示
            if (!"SCENE_HOT_START_ABTEST_B".equals(abTestGroup)) {
                Logger.i(TAG, "abTest A组 不展示开屏");
                return;
            }

            //场景间隔时间
            long lastTimeMills = PrefsStore.getLong("HOT_START_SPLASH_SHOW_TIME_MILLS", 0L);
            // The interval is in seconds. A missing stored time defaults to 0, so the gap is huge
            // and the check passes. Example: with an interval of 300 and a last show 120 s ago,
            // 120000 < 300000, so the splash is skipped. This class does not write this key.
            if (System.currentTimeMillis() - lastTimeMills < sceneConfigBean.getHotStartScene().getSceneInterval() * 1000L) {
                Logger.i(TAG, "热启动开屏场景间隔：" + sceneConfigBean.getHotStartScene().getSceneInterval() + "s 不满足，不展示开屏 "
                        + "当前间隔：" + (System.currentTimeMillis() - lastTimeMills) / 1000 + "s");
                return;
            }

            isNeedShowSplash = true;
            //展示开屏广告
            SdkManager.getInstance().showSplash("SCENE_HOT_START_ABTEST");
            Logger.i(TAG, "热启动开屏场景 条件满足 -> 申请展示");
        } else {
            Logger.i(TAG, "热启动开屏配置为空，不展示开屏");
        }
    }

    /**
     * 冷启动场景
     */
    public int checkSplash() {
        // Calls within 600 ms of the last accepted one return 0 without sending the close message.
        // This leaves the earlier call in charge of the outcome.
        if (System.currentTimeMillis() - lastCoolTriggerTimeMills < 600) {
            return 0;
        }
        lastCoolTriggerTimeMills = System.currentTimeMillis();

        Logger.i(TAG, "冷启动场景触发");

        //是否有其他全屏类型广告(开屏、激励、插全屏)正在展示中
        if (isOtherFullAdShowing) {
            Logger.i(TAG, "其他全屏类型广告（开屏、激励、插全屏）正在展示，不展示开屏");
            sendSplashCloseMsg();
            return 0;
        }

        //是否已初始化，未初始化时重试
        if (!AdManager.isInitialized()) {
            // Returning -1 tells the caller a delayed re-check is pending; the retry's own result
            // is not returned to anyone.
            if (coolCheckStartCount < 3) {
                retryCoolSplashRequest();
                return -1;
            } else {
                Logger.i(TAG, "广告未初始化，不展示开屏");
                sendSplashCloseMsg();
                return 0;
            }
        }

        //老用户、新用户判断
        if (!AbTestManager.getInstance().isOldUser()) {
            Logger.i(TAG, "冷启动开屏场景不满足老用户，走新用户场景");
            // New users get their own config and A/B key, and the result of that check is returned
            // as is.
            return checkNewCoolStart();
        }
        // The retry counter is reset only on this path, where isOldUser() is true. The other
        // branch keeps its count.
        coolCheckStartCount = 0;

        //老用户冷启动开屏场景配置
        SceneConfigBean sceneConfigBean = AbTestManager.getInstance().sceneConfig;
        if (sceneConfigBean != null && sceneConfigBean.getCoolStartScene() != null) {
            //开屏场景开关
            if (!sceneConfigBean.getCoolStartScene().getSceneSwitch()) {
                Logger.i(TAG, "老用户冷启动开屏场景开关：关，不展示开屏");
                sendSplashCloseMsg();
                return 0;
            }

            //abTest判断
            String abTestGroup = AbTestManager.getInstance().getAbTestGroup("SCENE_COOL_START_ABTEST");
            if (TextUtils.isEmpty(abTestGroup)) {
                Logger.i(TAG, "老用户abTest 配置为空，不展示开屏");
                sendSplashCloseMsg();
                return 0;
            }
            //老用户的两个分组
            if (!"SCENE_COOL_START_ABTEST_B".equals(abTestGroup)) {
                Logger.i(TAG, "老用户abTest A组 不展示开屏");
                sendSplashCloseMsg();
                return 0;
            }

            //展示申请
            isNeedShowSplash = true;
            SdkManager.getInstance().showSplash("SCENE_COOL_START_ABTEST");
            Logger.i(TAG, "老用户冷启动开屏场景 条件满足 -> 申请展示");
            return 1;
        } else {
            Logger.i(TAG, "老用户冷启动开屏配置为空，不展示开屏");
            sendSplashCloseMsg();
            return 0;
        }
    }

    /**
     * 冷启动场景-新用户
     */
    private int checkNewCoolStart() {
        // Runs the same gates as the old-user path, using the new-user scene config and A/B key.
        // Every refusal sends the close message and returns 0.
        Logger.i(TAG, "新用户冷启动场景触发");
        //开屏场景配置
        SceneConfigBean sceneConfigBean = AbTestManager.getInstance().sceneConfig;
        if (sceneConfigBean != null && sceneConfigBean.getNewCoolStartScene() != null) {
            //开屏场景开关
            if (!sceneConfigBean.getNewCoolStartScene().getSceneSwitch()) {
                Logger.i(TAG, "新用户冷启动开屏场景开关：关，不展示开屏");
                sendSplashCloseMsg();
                return 0;
            }

            //abTest判断
            String abTestGroup = AbTestManager.getInstance().getAbTestGroup("SCENE_NEW_COOL_START_ABTEST");
            if (TextUtils.isEmpty(abTestGroup)) {
                Logger.i(TAG, "新用户 abTest 配置为空，不展示开屏");
                sendSplashCloseMsg();
                return 0;
            }
            //新用户的两个分组
            if (!"SCENE_NEW_COOL_START_ABTEST_B".equals(abTestGroup)) {
                Logger.i(TAG, "新用户 abTest A组 不展示开屏");
                sendSplashCloseMsg();
                return 0;
            }

            isNeedShowSplash = true;
            //展示开屏广告
            SdkManager.getInstance().showSplash("SCENE_NEW_COOL_START_ABTEST");
            Logger.i(TAG, "新用户冷启动开屏场景 条件满足 -> 申请展示");
            return 1;
        } else {
            Logger.i(TAG, "新用户冷启动开屏配置为空，不展示开屏");
            sendSplashCloseMsg();
            return 0;
        }
    }

    /**
     * 注册生命周期监听
     */
    public void registerLifecycleObserver() {
        // Without this call, neither lifecycle method runs and hot-start checks happen only when
        // checkHotStartSplash is called directly.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
}
