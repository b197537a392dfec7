/*
 * Shows a real-name verification screen that checks a typed name and ID number, then either
 * records the result at once or hands it to authRequestTask for an online check. onCreate wires
 * both buttons to the companion handlers and decides from SdkConfigManager's config and stored
 * MMKV state whether the later button shows. onAgreeClick validates the name, then the ID's
 * length, digits, birth date, two-character prefix and check character, stopping at the first
 * failure with a toast and a visible tip. On success it shows a loading dialog, and onAuthSuccess
 * stores the name and ID in MMKV, rechecks minor status and finishes.
 */
package com.mellador.cn.common.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.mellador.cn.report.AdLog
import com.mellador.cn.report.AppInitializer
import com.mellador.cn.report.authRequestTask
import com.mellador.cn.report.DateParser
import com.mellador.cn.report.EventReporter
import com.mellador.cn.report.LoadingDialogHelper
import com.mellador.cn.report.MmkvHelper
import com.mellador.cn.report.R
import com.mellador.cn.report.SdkConfigManager
import com.mellador.cn.report.StringFogHelper
import com.mellador.cn.common.AppLifecycleObserver
import com.mellador.cn.common.bean.EventType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Hashtable

/**
 * Activity whose button handlers live in the companion object and take the activity as a
 * parameter, so the handlers reach views and finish() through that reference.
 */
class AuthActivity : BaseActivity() {

    companion object {
        const val DEFAULT_STATE = 0

        // “稍后认证”按钮的点击事件
        fun onLaterClick(activity: AuthActivity, view: View) {
            // The flag is written to MMKV before checkMinorStatus is called, and the activity then
            // closes without validating either field; a null mmkv skips the write.
            val key = StringFogHelper.decrypt("", "")
            MmkvHelper.mmkv?.encode(key, true)
            AppInitializer.checkMinorStatus()
            activity.finish()
        }


        // “同意”按钮的点击事件
        fun onAgreeClick(activity: AuthActivity, view: View) {
            // 获取 BmsConfig 对象
            val bmsConfig = SdkConfigManager.getBmsConfig()
            // Online verification needs a config whose rnAuthApi is 0; a missing config selects
            // the local path, where a valid ID is accepted without a request.
            val isOnlineAuth = bmsConfig != null && bmsConfig.rnAuthApi == 0

            // 上报点击事件
            EventReporter.report(
                EventType.userAction,
                StringFogHelper.decrypt("", ""),
                StringFogHelper.decrypt("", ""),
                linkedMapOf(
                    StringFogHelper.decrypt("", "") to StringFogHelper.decrypt(
                        if (isOnlineAuth) "" else "",
                        if (isOnlineAuth) "" else ""
                    )
                )
            )

            // 获取输入的名字和身份证号
            val etName: EditText = activity.findViewById(R.id.et_name)
            // Each lookup assumes the ids exist in activity_auth, which onCreate set as the
            // content view before any click can arrive.
            val etIdCard: EditText = activity.findViewById(R.id.et_id_card)
            val nameTipsText: TextView = activity.findViewById(R.id.tv_name_input_tips)
            val idTipsText: TextView = activity.findViewById(R.id.tv_id_input_tips)
            // The trim predicate strips leading and trailing characters with codes up to the
            // space, so tabs and control characters go too, not just spaces.
            val idcard = etIdCard.text.toString().trim { it <= ' ' }

            val realname = etName.text.toString().trim { it <= ' ' }

            // 判断名字是否为空
            if (TextUtils.isEmpty(realname) ) {
                // An empty trimmed name stops here, so the ID field is not examined until the name
                // passes.
                Toast.makeText(activity, StringFogHelper.decrypt("", ""), Toast.LENGTH_SHORT).show()
                nameTipsText.visibility = View.VISIBLE  // 显示名字输入的提示信息
            } else {
                val name = etName.text.toString()
                // 判断名字是否有效
                if (name.isEmpty() || realname.replace(Regex(StringFogHelper.decrypt("", "")), "").length < 2) {
                    // Reached when the trimmed name has fewer than two characters left after every
                    // match of the decrypted pattern is removed; a one-letter name such as "A" is
                    // always rejected, whatever the pattern removes.
                    Toast.makeText(activity, StringFogHelper.decrypt("", ""), Toast.LENGTH_SHORT).show()
                    nameTipsText.visibility = View.VISIBLE  // 显示名字输入的提示信息
                } else {
                    // 判断身份证号是否为空
                    if (TextUtils.isEmpty(idcard)) {
                        // The name has passed, so only the ID tip is shown for an empty ID.
                        Toast.makeText(activity, StringFogHelper.decrypt("", ""), Toast.LENGTH_SHORT).show()
                        idTipsText.visibility = View.VISIBLE  // 显示身份证输入的提示信息
                    } else {
                        // flag starts true and each later check can only clear it; every failure
                        // falls through to the shared error toast at the end.
                        var flag = true
                        println(idcard.length != 15)

                        val mIdcard: String
                        // 如果身份证号码为15位，进行转换
                        if (idcard.length == 15) {
                            // A 15-digit number is widened to 18 characters: the first six digits,
                            // the decrypted insert, the remaining nine digits, then a computed
                            // check character.
                            val builder = StringBuilder(18)
                            builder.append(idcard.substring(0, 6))
                            builder.append(StringFogHelper.decrypt("", ""))
                            builder.append(idcard.substring(6))
                            val weightings = DateParser.longTable
                            var loopNum = 0
                            var sum = 0
                            while (loopNum < 17) {
                                // Each of the first 17 characters is turned into its digit by
                                // subtracting 48, e.g. '7' is code 55, giving 7, and multiplied by
                                // the matching entry of longTable.
                                sum += weightings[loopNum].toInt() * (builder[loopNum].code - 48)
                                loopNum++
                            }

                            // sum % 11 is always 0 to 10, so shortTable must hold at least 11
                            // entries; a sum of 145, for instance, gives index 2.
                            var checkIndex = sum % 11
                            val table = DateParser.shortTable
                            builder.append(table[checkIndex])
                            mIdcard = builder.toString()
                        } else {
                            mIdcard = idcard
                        }

                        // arr is taken from the possibly widened string, so later index checks see
                        // 18 characters for a converted 15-digit input.
                        val arr = mIdcard.toCharArray()

                        if (mIdcard.length == 15 || mIdcard.length == 18) {
                            // 验证身份证号是否符合要求
                            var i = 0
                            // Only indices 0 to 16 must be ASCII digits; the 18th character is
                            // left to the check-character comparison, so a letter there is not
                            // rejected yet.
                            while (i < 17) {
                                val ch = arr[i]
                                // 遇到非数字则校验失败
                                if (!(ch.toInt() in 48..57)) {
                                    flag = false
                                    break
                                }
                                i++
                            }
                        } else {
                            // Any other length fails here and skips the date parse, since the date
                            // step runs only while flag is true.
                            flag = false
                        }

                        var idDate: Date? = null

                        // 尝试解析身份证的生日部分
                        if (flag) {
                            try {
                                // Any exception from parsing or from substring sets flag false
                                // instead of crashing the click handler.
                                idDate = DateParser.parseDate(mIdcard)
                                val curDate = Date()
                                // 判断身份证生日是否在当前日期之前
                                if (idDate.before(curDate)) {
                                    // 生日须晚于预设的最早日期
                                    if (idDate.after(DateParser.minDate)) {
                                        // 验证日期是否符合规则
                                        val pattern = SimpleDateFormat(DateParser.datePattern)
                                        // The parsed date is formatted back and compared with
                                        // characters 6 to 13, so a date whose formatted form
                                        // differs from those eight characters is rejected.
                                        val formatDate = pattern.format(idDate)
                                        val iDDate = mIdcard.substring(6, 14)
                                        if (iDDate != formatDate) {
                                            flag = false
                                        }
                                    } else {
                                        // Birth dates on or before DateParser.minDate fail, as do
                                        // dates not strictly before the current time.
                                        flag = false
                                    }
                                } else {
                                    flag = false
                                }
                            } catch (e: Exception) {
                                flag = false
                                e.printStackTrace()
                            }
                        }

                        // 如果一切验证通过，继续处理
                        if (flag) {
                            // The lookup table is rebuilt on each click that gets this far; only
                            // its keys are used, against the ID's first two characters.
                            val provinceMap = Hashtable<String, String>()
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
                            provinceMap.put(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))

                            // 如果身份证前两位在表中存在，继续验证最后一位校验码
                            if (provinceMap.containsKey(mIdcard.substring(0, 2))) {
                                // The checksum is recomputed with the same weights and modulus as
                                // the 15-digit conversion, so a converted number gets its appended
                                // character from this same formula.
                                var sum = 0
                                var loopNum = 0
                                while (loopNum < 17) {
                                    sum += DateParser.longTable[loopNum].toInt() * (arr[loopNum].code - 48)
                                    loopNum++
                                }

                                val checkIndex = sum % 11
                                val table = DateParser.shortTable
                                // The stored check character is compared with the table entry
                                // ignoring case, so lowercase and uppercase forms of a letter are
                                // both accepted.
                                if (table[checkIndex].equals(arr[17].toString(), ignoreCase = true)) {
                                    // 显示loading弹框
                                    LoadingDialogHelper.showLoading(activity)

                                    // 根据配置决定是否走线上认证
                                    if (isOnlineAuth) {
                                        // The request carries the trimmed name and the ID as
                                        // typed, not the widened 18-character form; onAuthSuccess
                                        // on the local path receives the same two values.
                                        val queryParams: MutableMap<String, Any?> = mutableMapOf(
                                            StringFogHelper.decrypt("", "") to realname,
                                            StringFogHelper.decrypt("", "") to idcard
                                        )

                                        // 在 IO 线程中执行认证请求
                                        CoroutineScope(Dispatchers.IO).launch {
                                            // The request runs on Dispatchers.IO in a standalone
                                            // scope and receives the activity, while the loading
                                            // dialog stays up until it is dismissed.
                                            authRequestTask(queryParams, activity, realname, idcard)
                                        }
                                    } else {
                                        // 直接认证成功
                                        activity.onAuthSuccess(false, realname, idcard)
                                    }

                                    // Returning here is the only way past the final error toast,
                                    // so every failed ID check from length to check character ends
                                    // there.
                                    return  // 退出方法
                                }
                            }
                        }

                        // 如果身份证号不符合要求
                        Toast.makeText(activity, StringFogHelper.decrypt("", ""), Toast.LENGTH_SHORT).show()
                        // One message covers all ID failures after the empty check, so the user is
                        // not told which rule failed.
                        idTipsText.visibility = View.VISIBLE  // 显示身份证输入的提示信息
                    }
                }
            }
        }
    }

    /**
     * Overridden with an empty body, so this hook takes no action for this screen.
     */
    override fun onCloseRequested() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        // The shared tipsShown flag is cleared each time this screen is created.
        AppLifecycleObserver.tipsShown = false
        val laterButton: TextView = findViewById(R.id.tv_later)
        laterButton.setOnClickListener { view -> onLaterClick(this, view) }

        val agreeButton: TextView = findViewById(R.id.tv_agree)
        agreeButton.setOnClickListener { view -> onAgreeClick(this, view) }


        // Visibility ends up VISIBLE only when a config exists with rnNoAuthBtn equal to 0 and the
        // usage check below does not hide it again.
        laterButton.visibility = View.GONE  // 默认不显示“稍后认证”按钮
        val bmsConfig = SdkConfigManager.getBmsConfig()
        if (bmsConfig == null) {
            laterButton.visibility = View.GONE  // 如果没有配置，隐藏按钮
        } else {
            if (bmsConfig.rnNoAuthBtn == 0) {
                laterButton.visibility = View.VISIBLE  // 根据配置决定是否显示“稍后认证”按钮
            } else {
                laterButton.visibility = View.GONE  // 默认不显示
            }
        }

        // 根据本地记录和使用时长决定是否隐藏按钮
        val flagKey = StringFogHelper.decrypt("", "")
        // A null mmkv or a missing key counts as false, leaving the config-based visibility
        // unchanged.
        if (MmkvHelper.mmkv?.decodeBool(flagKey, false) ?: false) {
            val usageDuration = AppLifecycleObserver.getAppUsageDuration()
            val threshold = AppLifecycleObserver.getAuthThresholdMs()

            // Once the stored flag is true, usage at or past the threshold hides the button; e.g.
            // a duration equal to the threshold hides it.
            if (usageDuration >= threshold) {
                laterButton.visibility = View.GONE // 达到限制后，隐藏“稍后认证”按钮
            }
        }

        // 上报展示事件
        EventReporter.report(
            EventType.userAction,
            StringFogHelper.decrypt(
                "",
                ""
            ),
            StringFogHelper.decrypt(
                "",
                ""
            ),
            null
        )
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy closes a loading dialog still showing from
        // onAgreeClick, such as during the online request.
        LoadingDialogHelper.dismissLoading()
        super.onDestroy()
    }


    // 实名认证成功后
    fun onAuthSuccess(isOnline: Boolean, name: String, idcard: String) {
        // 记录日志
        AdLog.logDebug("实名验证成功, 是否线上：$isOnline")

        // 上报认证成功事件
        EventReporter.report(
            EventType.userAction,
            StringFogHelper.decrypt("", ""),
            StringFogHelper.decrypt("", ""),
            null
        )

        // 将认证信息保存到本地存储
        MmkvHelper.putBoolean(StringFogHelper.decrypt("", ""), true)
        // Name and ID are stored as received, after the true flag and before the false flag, so
        // all four values are written before the toast and checkMinorStatus run.
        MmkvHelper.putString(StringFogHelper.decrypt("", ""), name)
        MmkvHelper.putString(StringFogHelper.decrypt("", ""), idcard)
        MmkvHelper.putBoolean(StringFogHelper.decrypt("", ""), false)

        // 弹出提示
        Toast.makeText(this, StringFogHelper.decrypt("", ""), Toast.LENGTH_SHORT).show()

        // 检查用户的未成年状态
        AppInitializer.checkMinorStatus()

        // 关闭当前 Activity
        finish()
    }


}
