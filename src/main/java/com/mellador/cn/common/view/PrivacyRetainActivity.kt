/*
 * Second consent screen, started when PrivacyActivity is declined. It builds the same kind of body
 * text, with RetainTermsSpan and RetainPrivacySpan on the two four-character phrases. Exit
 * launches ExitActivity on a cleared task, which ends the process. Agree stores true in MMKV,
 * shows a loading dialog and runs SdkConfigManager.init; its callback opens the target activity
 * and finishes this screen. Unlike PrivacyActivity, agreeing reports nothing before init, and
 * onCreate reports no show event.
 */
package com.mellador.cn.common.view

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import com.mellador.cn.common.bean.EventType
import com.mellador.cn.report.AdLog
import com.mellador.cn.report.AppInitializer
import com.mellador.cn.report.EventReporter
import com.mellador.cn.report.LoadingDialogHelper
import com.mellador.cn.report.MmkvHelper
import com.mellador.cn.report.R
import com.mellador.cn.report.RetainPrivacySpan
import com.mellador.cn.report.RetainTermsSpan
import com.mellador.cn.report.SdkConfigManager
import com.mellador.cn.report.StringFogHelper

/**
 * 隐私协议挽留弹窗
 */
class PrivacyRetainActivity : BaseActivity() {
    companion object {

        fun onExitClicked(activity: PrivacyRetainActivity, v: View) {
            val intent = Intent(activity, ExitActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK  // 清空任务栈后退出

            // CLEAR_TASK needs NEW_TASK alongside it to take effect.
            activity.startActivity(intent)
        }

        fun onAgreeClicked(activity: PrivacyRetainActivity, v: View) {
            val key = StringFogHelper.decrypt("","")

            // If mmkv is null nothing is stored, and init still runs.
            MmkvHelper.mmkv?.encode(key, true)

            // Dismissed in onPrivacyConfirmed when the init callback runs.
            LoadingDialogHelper.showLoading(activity)

            SdkConfigManager.init {
                onPrivacyConfirmed(activity, it)
            }

        }

        /**
         * On this path the confirmation event is the only report. The target activity starts
         * before this screen finishes.
         */
        fun onPrivacyConfirmed(activity: PrivacyRetainActivity, ready: Boolean) : Boolean {
            AdLog.logDebug(StringFogHelper.decrypt("", ""))

            EventReporter.report(
                EventType.userAction,
                StringFogHelper.decrypt("", ""),
                StringFogHelper.decrypt("", ""),
                null
            )
            AppInitializer.startTargetActivity()

            LoadingDialogHelper.dismissLoading()

            activity.finish()

            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 加载隐私协议 layout
        setContentView(R.layout.activity_privacy_retain)

        val fullText = StringFogHelper.decrypt("", "")

        val spannableString = SpannableString(fullText)

        // fullText must contain the phrase, or indexOf returns -1. Only the first case-sensitive
        // match is marked.
        val userAgreementStart = fullText.indexOf(
            StringFogHelper.decrypt(
                "",
                ""
            ), startIndex = 0, ignoreCase = false
        )

        // The span is always four characters long: a start of 6 gives end 10, covering characters
        // 6 to 9.
        val userAgreementEnd = userAgreementStart + 4

        val userAgreementSpan = RetainTermsSpan(this)

        spannableString.setSpan(
            userAgreementSpan, userAgreementStart, userAgreementEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            ForegroundColorSpan(getColor(R.color.sdk_theme_color)),
            userAgreementStart,
            userAgreementEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            UnderlineSpan(),
            userAgreementStart,
            userAgreementEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Same search for the policy phrase, again taking the first match only.
        val privacyPolicyStart = fullText.indexOf(
            StringFogHelper.decrypt(
                "",
                ""
            ), startIndex = 0, ignoreCase = false
        )

        val privacyPolicyEnd = privacyPolicyStart + 4

        val privacyPolicySpan = RetainPrivacySpan(this)

        spannableString.setSpan(
            privacyPolicySpan,
            privacyPolicyStart,
            privacyPolicyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            ForegroundColorSpan(getColor(R.color.sdk_theme_color)),
            privacyPolicyStart,
            privacyPolicyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            UnderlineSpan(),
            privacyPolicyStart,
            privacyPolicyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val tvContent: TextView = findViewById(R.id.tv_content)

        tvContent.movementMethod = LinkMovementMethod.getInstance()

        tvContent.text = spannableString

        // Borrows PrivacyActivity's 0, so tapped phrases get a transparent highlight.
        tvContent.highlightColor = PrivacyActivity.ZERO_CODE

        val tvLater: TextView = findViewById(R.id.tv_later)

        // Here the decline button exits the app instead of opening another consent screen.
        tvLater.setOnClickListener { view ->
            onExitClicked(this, view)
        }

        val tvAgree: TextView = findViewById(R.id.tv_agree)

        tvAgree.setOnClickListener {
            view -> onAgreeClicked(this, view)
        }
    }
}
