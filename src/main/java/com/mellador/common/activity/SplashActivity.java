/*
 * Decides how the app starts: it either forwards straight to the configured game entry activity or
 * first shows a privacy consent screen. onCreate combines the stored consent flag with an
 * install-timestamp check. When consent is needed, it asks ConfigManager for remote settings and,
 * on the UI thread, shows the screen only if that config turns it on. Accepting stores the consent
 * flag and calls launchGameEntry, which starts the entry activity, finishes this one and then
 * initialises the TA stat SDK from config. Back presses are swallowed throughout, so the only way
 * to leave without consent is the cancel-and-confirm path.
 */
package com.mellador.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellador.common.CommonSdk;
import com.mellador.common.R;
import com.mellador.common.bean.OtherConfig;
import com.mellador.stat.ColoredClickSpan;
import com.mellador.stat.ConfigCallback;
import com.mellador.stat.ConfigManager;
import com.mellador.stat.EventIds;
import com.mellador.stat.EntryConfig;
import com.mellador.stat.PrefsHelper;
import com.mellador.stat.StatSdk;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class SplashActivity extends Activity {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish() keeps the rest of onCreate from launching a second game
        // entry on top of an existing task.
        if (!isTaskRoot()) {
            // 如果不是根activity，直接退出
            finish();
            return;
        }
        // isRecentlyUpdated is the left operand, so it runs on every launch and overwrites the
        // stored timestamp. When the package's lastUpdateTime is newer than the stored one, the
        // privacy path runs even if consent was saved. The next launch skips the screen again if
        // consent is still stored.
        if (!(isRecentlyUpdated(this)) && PrefsHelper.getBoolean("PRIVACY_KEY", false)) {
            launchGameEntry();
        } else {
            // Remote config is requested only when ConfigManager has an app id. The callback is
            // wrapped in runOnUiThread because it touches views and may arrive off the main
            // thread.
            if (!TextUtils.isEmpty(ConfigManager.getInstance().getAppId()))
                ConfigManager.getInstance().loadOtherConfig(new ConfigCallback() {
                    @Override
                    public void onConfigLoaded(final OtherConfig otherConfig) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a value of exactly 1 turns the consent screen on. Any other
                                // value goes straight to the game entry without storing consent,
                                // so the check repeats on the next launch.
                                if (otherConfig.privacyOpen == 1) {
                                    showPrivacyDialog(otherConfig.privacyLink, otherConfig.termsLink);
                                } else {
                                    launchGameEntry();
                                }
                            }
                        });
                    }
                });
        }
    }

    /**
     * Left empty, and together with onKeyDown below, this keeps the back key from closing the
     * splash or consent screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Compares the package's lastUpdateTime with the value saved by the previous call and saves
     * the current one whenever the lookup succeeds, so it reports true once per install or update.
     * For example, stored 1000 and package 2000 returns true and stores 2000; the next call sees
     * 2000 against 2000 and returns false. If the lookup fails, nothing is stored and false is
     * returned.
     */
    private boolean isRecentlyUpdated(Context context) {
        // 获取之前安装apk的时间戳
        long oldStamp = PrefsHelper.getLastUpdateTime();
        boolean recentlyUpdated = false;

        // 获取当前apk的时间戳
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long newStamp = pi.lastUpdateTime;
            PrefsHelper.saveLastUpdateTime(newStamp);
            if (newStamp > oldStamp) {
                recentlyUpdated = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return recentlyUpdated;
    }

    /**
     * FLAG_TRANSLUCENT_STATUS appears only in the mask, so it is cleared while
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which setStatusBarColor needs for the colour to
     * show. colorRes is a colour resource id, not a colour value.
     */
    public void setStatusBarColorRes(int colorRes) {
        Window window = getWindow();

        window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(colorRes));
    }

    /**
     * Replaces the activity's content with the consent layout and wires it up. It runs on the UI
     * thread because onCreate reaches it only through runOnUiThread.
     */
    private void showPrivacyDialog(final String privacyLink, final String termsLink) {
        setContentView(R.layout.dlg_privacy);
        CommonSdk.getInstance().bmsStatEvent(EventIds.PRIVACY_SHOW, "隐私弹窗显示", null);
        CommonSdk.getInstance().umengEvent(EventIds.PRIVACY_SHOW, null);

        // StatSdk.sendImmediately is reached by reflection with setAccessible, so it can be
        // invoked as a static method even if it is not public. Any failure, including the method
        // not existing, is only printed and the screen still shows.
        try {
            Class<?> aClass = Class.forName("com.mellador.stat.StatSdk");
            Method declaredMethod = aClass.getDeclaredMethod("sendImmediately");
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setStatusBarColorRes(android.R.color.transparent);

        ConfigManager.getInstance().getTaConfig();

        // 处理一下用户协议和隐私政策链接
        SpannableString agreementSpan = new SpannableString("《用户协议》");
        // The range 0 to 6 covers all six characters of 《用户协议》, brackets included.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later in the builder from joining the link.
        // The normal and pressed colours are both black.
        agreementSpan.setSpan(new PrivacyLinkSpan(termsLink, Color.parseColor("#000000"),
                Color.parseColor("#000000")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString privacySpan = new SpannableString("《隐私政策》");
        privacySpan.setSpan(new PrivacyLinkSpan(privacyLink, Color.parseColor("#000000"),
                Color.parseColor("#000000")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The spans keep their ranges when appended, so the final text is this sentence, the terms
        // link, 和, the privacy link and 的内容。.
        String msg = "欢迎使用本游戏，在使用本游戏前，请您充分阅读并理解";
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append(msg);
        spanStr.append(agreementSpan);
        spanStr.append("和");
        spanStr.append(privacySpan);
        spanStr.append("的内容。");

        // Cancel does not exit directly: it logs the choice and opens a non-cancelable confirm
        // dialog. That dialog's sure button only closes it, returning to the consent screen, while
        // its cancel button closes it and finishes this activity without storing consent.
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    params.put("tab1", "取消");
                    CommonSdk.getInstance().bmsStatEvent(EventIds.PRIVACY_ACTION, "隐私弹窗操作", params);
                    LinkedHashMap<String, Object> umengParams = new LinkedHashMap<>();
                    umengParams.put("tab", "取消");
                    CommonSdk.getInstance().umengEvent(EventIds.PRIVACY_ACTION, umengParams);

                    LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
                    // The confirm dialog's buttons reuse the ids union_btn_sure and
                    // union_btn_cancel, so they are looked up on the inflated view rather than the
                    // activity, to avoid rebinding the consent screen's own buttons.
                    View view = inflater.inflate(R.layout.dlg_privacy_confirm, null);
                    final AlertDialog dialog = new AlertDialog.Builder(SplashActivity.this, R.style.CustomDialogTheme)
                            .setView(view)
                            .setCancelable(false)
                            .create();

                    view.findViewById(R.id.union_btn_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    view.findViewById(R.id.union_btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                    Window window = dialog.getWindow();
                    // A transparent window background leaves only the inflated layout's own
                    // drawing visible instead of the theme's window frame.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        findViewById(R.id.union_btn_cancel).setOnClickListener(listener);

        findViewById(R.id.union_btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("tab1", "确定");
                CommonSdk.getInstance().bmsStatEvent(EventIds.PRIVACY_ACTION, "隐私弹窗操作", params);
                LinkedHashMap<String, Object> umengParams = new LinkedHashMap<>();
                umengParams.put("tab", "确定");
                CommonSdk.getInstance().umengEvent(EventIds.PRIVACY_ACTION, umengParams);
                // Consent is saved before launching so the next start can skip the screen, unless
                // isRecentlyUpdated reports a newer install.
                PrefsHelper.putBoolean("PRIVACY_KEY", true);
                launchGameEntry();
            }
        });

        TextView msgText = (TextView) findViewById(R.id.msg);
        msgText.setText(spanStr);
        // LinkMovementMethod is what routes taps on the spans to PrivacyLinkSpan.onClick.
        msgText.setMovementMethod(LinkMovementMethod.getInstance());

        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // Manifest meta-data PRIVACY_BUTTON equal to horizontal, in any letter case, lays
                // the buttons side by side. If the key holds a null or non-string value, the call
                // throws and the empty catch leaves the default layout.
                if (appInfo.metaData.containsKey("PRIVACY_BUTTON") &&
                        appInfo.metaData.getString("PRIVACY_BUTTON").equalsIgnoreCase("HORIZONTAL")) {
                    ((LinearLayout) findViewById(R.id.ll_bottom_btn)).setOrientation(LinearLayout.HORIZONTAL);

                    TextView tvCancel = (TextView) findViewById(R.id.union_btn_cancel);
                    tvCancel.setBackground(getResources().getDrawable(R.drawable.btn_white_bg));
                    tvCancel.setPadding(0, 0, 0, 0);

                    TextView tvSure = (TextView) findViewById(R.id.union_btn_sure);

                    // The dp values are scaled by screen density. For example, density 2.0 gives
                    // 150 by 70 px buttons with 30 px side margins and a 2 px bottom margin; the
                    // cast truncates, so density 1.5 gives 112 by 52.
                    int width = (int)(75 * getResources().getDisplayMetrics().density);
                    int height = (int)(35 * getResources().getDisplayMetrics().density);
                    LinearLayout.LayoutParams  params =new LinearLayout.LayoutParams(width, height);
                    params.topMargin = 0;
                    params.bottomMargin = (int)(1 * getResources().getDisplayMetrics().density);
                    params.leftMargin = (int)(15 * getResources().getDisplayMetrics().density);
                    params.rightMargin = (int)(15 * getResources().getDisplayMetrics().density);
                    // One LayoutParams instance is shared by both buttons, so changing it later
                    // would resize both.
                    tvSure.setLayoutParams(params);
                    tvCancel.setLayoutParams(params);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Non-static inner class so onClick can start BrowserActivity from the enclosing activity. The
     * link is passed as the "url" extra exactly as received, null included.
     */
    public class PrivacyLinkSpan extends ColoredClickSpan {
        private String linkUrl;

        public PrivacyLinkSpan(String linkUrl, int normalColor, int pressedColor) {
            super(normalColor, pressedColor, true);
            this.linkUrl = linkUrl;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(SplashActivity.this, BrowserActivity.class);
            intent.putExtra("url", linkUrl);
            startActivity(intent);
        }
    }

    /**
     * An empty entry class name throws out of this method. overridePendingTransition(0, 0) around
     * finish() turns off both the opening and closing animations. If startActivity throws, only a
     * toast or a stack trace follows, this activity stays open, and initTaSdk still runs.
     */
    private void launchGameEntry() {
        String className = EntryConfig.getGameEntry(this);
        if (TextUtils.isEmpty(className)){
            throw new RuntimeException("GAME_ENTRY为空，请检查GAME_ENTRY配置");
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this, className));
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
            overridePendingTransition(0, 0);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "未找到Activity，请确认包名类名是否正确", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        initTaSdk();
    }

    /**
     * Reads TA settings from ConfigManager as JSON with TAAppId and TAUrl, falling back to the
     * built-in URL when the config is empty or TAUrl is blank. A missing TAAppId makes getString
     * throw, leaving appId empty, so initTa is skipped. A missing TAUrl also throws, but only
     * after appId is set, so initialisation goes ahead with the default URL.
     */
    private void initTaSdk(){
        String appId = "";
        String url = "https://stat.example";
        try {
            String config = ConfigManager.getInstance().getTaConfig();
            if (!TextUtils.isEmpty(config)){
                JSONObject configJson = new JSONObject(config);
                appId = configJson.getString("TAAppId");
                String tmpUrl = configJson.getString("TAUrl");
                if (!TextUtils.isEmpty(tmpUrl)){
                    url = tmpUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(appId)){
            StatSdk.initTa(this, appId, url);
        }
    }
}
