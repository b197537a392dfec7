/*
 * Consent screen for the user agreement and privacy policy. onCreate builds the body text and
 * makes two four-character phrases in it clickable, coloured and underlined. It then wires the two
 * buttons and reports a show event. Declining opens PrivacyRetainActivity and finishes. Agreeing
 * stores true in MMKV, reports, shows a loading dialog and calls SdkConfigManager.init. The init
 * callback, onPrivacyConfirmed, starts the target activity, hides the dialog and finishes this
 * screen. Each button path sends its own user-action event through EventReporter.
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
import com.mellador.cn.report.PrivacyPolicySpan
import com.mellador.cn.report.R
import com.mellador.cn.report.SdkConfigManager
import com.mellador.cn.report.StringFogHelper
import com.mellador.cn.report.TermsSpan

/**
 * 隐私协议弹窗
 */
class PrivacyActivity : BaseActivity() {
    companion object {
        /**
         * Used as highlightColor; colour 0 is fully transparent, so tapped links show no
         * highlight. PrivacyRetainActivity reads this value too.
         */
        const val ZERO_CODE = 0

        /**
         * The retain screen is started before this one finishes, and the decline event is reported
         * in between.
         */
        fun onLaterClicked(activity: PrivacyActivity, v: View) {
            activity.startActivity(
                Intent(
                    activity,
                    PrivacyRetainActivity::class.java
                )
            )

            EventReporter.report(
                EventType.userAction,
                StringFogHelper.decrypt("", ""),
                StringFogHelper.decrypt("", ""),
                linkedMapOf(StringFogHelper.decrypt("", "") to StringFogHelper.decrypt("", ""))
            )

            activity.finish()
        }

        fun onAgreeClicked(activity: PrivacyActivity, v: View) {
            val key = StringFogHelper.decrypt("", "")

            // Records consent under the key; if mmkv is null the safe call stores nothing and the
            // flow still continues.
            MmkvHelper.mmkv?.encode(key, true)

            EventReporter.report(
                EventType.userAction,
                StringFogHelper.decrypt("", ""),
                StringFogHelper.decrypt("", ""),
                linkedMapOf(StringFogHelper.decrypt("", "") to StringFogHelper.decrypt("", ""))
            )

            // Stays up during SDK init and is dismissed in onPrivacyConfirmed once the callback
            // runs.
            LoadingDialogHelper.showLoading(activity)

            // The lambda passes init's Boolean on as ready.
            SdkConfigManager.init {
                onPrivacyConfirmed(activity, it)
            }

        }

        /**
         * Callback target of SdkConfigManager.init. The target activity is started before this
         * screen finishes, and the loading dialog is dismissed between the two steps.
         */
        fun onPrivacyConfirmed(activity: PrivacyActivity, ready: Boolean): Boolean {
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

        setContentView(R.layout.activity_privacy)

        val fullText = StringFogHelper.decrypt("", "")

        val spannableString = SpannableString(fullText)

        // fullText must contain the phrase, or indexOf returns -1. The search is case-sensitive
        // from index 0, so only the first match gets the spans.
        val userAgreementStart = fullText.indexOf(
            StringFogHelper.decrypt(
                "",
                ""
            ), startIndex = 0, ignoreCase = false
        )

        // The phrase length is fixed at four characters: a match at index 10 gives end 14, so the
        // spans cover characters 10 to 13.
        val userAgreementEnd = userAgreementStart + 4

        val userAgreementSpan = TermsSpan(this)

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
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

        val privacyPolicyStart = fullText.indexOf(
            StringFogHelper.decrypt(
                "",
                ""
            ), startIndex = 0, ignoreCase = false
        )

        // Same fixed four-character length as the agreement phrase.
        val privacyPolicyEnd = privacyPolicyStart + 4

        val privacyPolicySpan = PrivacyPolicySpan(this)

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

        // Without LinkMovementMethod the TextView would not route taps to the clickable spans.
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        tvContent.text = spannableString

        tvContent.highlightColor = ZERO_CODE

        // 暂不同意
        val tvLater: TextView = findViewById(R.id.tv_later)

        tvLater.setOnClickListener {
            view -> onLaterClicked(this, view)
        }

        // 同意并继续
        val tvAgree: TextView = findViewById(R.id.tv_agree)

        tvAgree.setOnClickListener {
            view -> onAgreeClicked(this, view)
        }

        // Reported on each onCreate, so recreating the activity reports the show event again.
        EventReporter.report(
            EventType.userAction,
            StringFogHelper.decrypt("", ""),
            StringFogHelper.decrypt("", ""),
            null
        )
    }
}
