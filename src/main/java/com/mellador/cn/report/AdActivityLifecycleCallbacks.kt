/*
 * Reacts to activity creation: when the created activity's class name equals a string read from
 * the app's metadata, it applies the stored orientation, keeps a soft reference to the activity
 * and starts SDK initialization; every other lifecycle callback does nothing.
 */
package com.mellador.cn.report

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.SoftReference

class AdActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val metaDataValue =
            MetaDataUtils.getMetaString(AppInfoUtils.getAppContext(), StringFogHelper.decrypt("", ""))
        // The comparison uses the fully qualified class name, so a subclass of the configured
        // activity does not match.
        if (activity::class.java.name == metaDataValue) {
            //设置主activity方向
            activity.setRequestedOrientation(AppInitializer.state)
            AppInfoUtils.currentActivity = SoftReference(activity)
            AppInitializer.initializeSdks()
        }




    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
    }


}
