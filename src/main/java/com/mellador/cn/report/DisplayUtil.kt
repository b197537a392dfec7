/*
 * Stateless helpers that convert between dp and px with the activity's display density, read the
 * screen size in pixels, and detach a view from its parent.
 */
package com.mellador.cn.report

import android.app.Activity
import android.view.View
import android.view.ViewGroup

class DisplayUtil {

    companion object {

        /**
         * Dp转换为Px
         *
         * @param dpValue 需要转换的dp值
         * @return 转换后的px值
         */
        @JvmStatic
        fun dpToPx(activity: Activity, dpValue: Float): Int {
            // Adding 0.5 before truncating rounds positive values to nearest: 10 dp at density
            // 2.75 gives 27.5 + 0.5, so 28 px.
            return (dpValue * activity.resources.displayMetrics.density + 0.5f).toInt()
        }

        /**
         * Px转换为Dp
         * @param pxValue 需要转换的值
         * @return 转换后的dp值
         */
        @JvmStatic
        fun pxToDp(activity: Activity, pxValue: Float): Int {
            val scale = activity.resources.displayMetrics.density
            // A non-positive density is treated as 1 to avoid dividing by zero; 28 px at density
            // 2.75 gives 10.18 + 0.5, truncated to 10 dp.
            return (pxValue / (if (scale <= 0) 1f else scale) + 0.5f).toInt()
        }

        /**
         * 获取屏幕的高度
         */
        @JvmStatic
        fun getScreenHeight(activity: Activity): Int {
            return activity.applicationContext.resources.displayMetrics.heightPixels
        }

        /**
         * 获取屏幕的宽度
         */
        @JvmStatic
        fun getScreenWidth(activity: Activity): Int {
            return activity.applicationContext.resources.displayMetrics.widthPixels
        }

        @JvmStatic
        fun removeFromParent(view: View?) {
            // A null view, or one whose parent is not a ViewGroup, is left as it is.
            if (view == null) {
                return
            }
            val parent = view.parent
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
        }
    }
}
