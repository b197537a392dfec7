/*
 * Named string constants used by the SDK: KV_ entries whose comments describe stored state such as
 * privacy consent, real-name data, play time, uuids and timestamps, then user-property operation
 * names, then tracking event names. Every value is computed by StringFogHelper.decrypt when the
 * object is first initialized, not on each read, so all fields are fixed for the life of the
 * process. Because every field carries @JvmField, Java callers read each one as a plain static
 * field on SDKConst rather than through a getter on SDKConst.INSTANCE. Any exception thrown by
 * decrypt during that initialization makes the first access to any field here fail, not only the
 * field whose value failed.
 */
package com.mellador.cn.common.sdk

import com.mellador.cn.report.StringFogHelper

/**
 * desc   : sdk 全局存储key
 */

object SDKConst {
    // 是否同意隐私政策
    @JvmField
    val KV_PRIVACY_ACCEPT = StringFogHelper.decrypt("", "")

    // 是否同意实名认证授权
    @JvmField
    val KV_AUTH_ACCEPT = StringFogHelper.decrypt("", "")

    // 实名认证姓名
    @JvmField
    val KV_AUTH_NAME = StringFogHelper.decrypt("", "")

    // 实名认证身份证号
    @JvmField
    val KV_AUTH_ID_CARD = StringFogHelper.decrypt("", "")

    // 是否未成年
    @JvmField
    val KV_AUTH_IS_MINOR = StringFogHelper.decrypt("", "")

    // 稍后再认证
    @JvmField
    val KV_AUTH_LATER = StringFogHelper.decrypt("", "")

    /**
     * Like the keys around it, this value is fixed at object initialization, so reading it at
     * different times always gives the same string.
     */
    @JvmField
    val KV_HOLIDAY_JSON = StringFogHelper.decrypt("", "")

    // 用户累计游戏时间
    @JvmField
    val KV_USER_PLAY_TIME = StringFogHelper.decrypt("", "")

    // 用户 uuid
    @JvmField
    val KV_USER_UUID = StringFogHelper.decrypt("", "")

    // 本地用户 uuid
    @JvmField
    val KV_USER_UUID_LOCAL = StringFogHelper.decrypt("", "")

    // 用户注册时间
    @JvmField
    val KV_USER_CREATE_TIME = StringFogHelper.decrypt("", "")

    // 网络时间戳值
    @JvmField
    val KV_NET_TIME_MILLS = StringFogHelper.decrypt("", "")

    // 当前系统时间
    @JvmField
    val KV_NET_TIME_SYSTEM_MILLS = StringFogHelper.decrypt("", "")

    // 用户登录最后事件产生日期
    @JvmField
    val KV_USER_LOGIN_EVENT_DATE = StringFogHelper.decrypt("", "")

    // 安装事件
    @JvmField
    val KV_BASE_INSTALL_EVENT = StringFogHelper.decrypt("", "")

    // 是否是初次进入游戏
    @JvmField
    val KV_IS_FIRST_ENTER = StringFogHelper.decrypt("", "")

    // 当天是否检查过更新
    @JvmField
    val KV_IS_TODAY_CHECK = StringFogHelper.decrypt("", "")

    // 上次下载时间戳
    @JvmField
    val KV_LAST_DOWNLOAD_MILLS = StringFogHelper.decrypt("", "")

    // 上次下载版本
    @JvmField
    val KV_LAST_DOWNLOAD_VERSION = StringFogHelper.decrypt("", "")

    /** super property key begin **/

    // 用户属性累加
    @JvmField
    val USER_ADD = StringFogHelper.decrypt("", "")

    // 用户属性对象追加
    @JvmField
    val USER_APPEND = StringFogHelper.decrypt("", "")

    // 用户属性对象唯一追加
    @JvmField
    val USER_UNIQ_APPEND = StringFogHelper.decrypt("", "")

    // 用户属性设置一次
    @JvmField
    val USER_SET_ONCE = StringFogHelper.decrypt("", "")

    // 用户属性设置
    @JvmField
    val USER_SET = StringFogHelper.decrypt("", "")

    /** super property key end **/


    // 用户登录事件
    @JvmField
    val EVENT_U_AC_USER_LOGIN = StringFogHelper.decrypt("", "")

    // 安装事件
    @JvmField
    val EVENT_U_AC_BASE_INSTALL = StringFogHelper.decrypt("", "")

    // sdk json
    @JvmField
    val EVENT_U_AC_BASE_JSON = StringFogHelper.decrypt("", "")

    @JvmField
    val EVENT_U_AC_BASE_PRIVACY = StringFogHelper.decrypt("", "")

    // 隐私协议点击
    @JvmField
    val EVENT_U_AC_BASE_PRIVACY_CLICK = StringFogHelper.decrypt("", "")

    // 实名认证 json
    @JvmField
    val EVENT_U_AC_REALNAME_JSON = StringFogHelper.decrypt("", "")

    // 实名认证信息展示
    @JvmField
    val EVENT_U_AC_REALNAME_INFO_SHOW = StringFogHelper.decrypt("", "")

    // 实名认证信息点击
    @JvmField
    val EVENT_U_AC_REALNAME_INFO_CLICK = StringFogHelper.decrypt("", "")

    // 实名认证成功
    @JvmField
    val EVENT_U_AC_REALNAME_VERIFY_SUCCESS = StringFogHelper.decrypt("", "")

    // 游戏开始事件
    @JvmField
    val EVENT_U_AC_BASE_GAME_START = StringFogHelper.decrypt("", "")

    // 用户激活
    @JvmField
    val EVENT_U_OP_ACTIVE = StringFogHelper.decrypt("", "")

    // 广告 appid
    @JvmField
    val EVENT_AD_AC_AD_APPID = StringFogHelper.decrypt("", "")

}
