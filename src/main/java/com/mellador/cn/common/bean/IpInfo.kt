/*
 * Pairs an Info record with an integer is_enable value.
 */
package com.mellador.cn.common.bean

data class IpInfo(
    val info: Info,
    val is_enable: Int
)
