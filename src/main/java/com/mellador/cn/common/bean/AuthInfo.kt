/*
 * Immutable data holder for identity fields, with integer res and use_api values.
 */
package com.mellador.cn.common.bean

data class AuthInfo(
    val address: String,
    val birthday: String,
    val description: String,
    val idcard: String,
    val name: String,
    val res: Int,
    val sex: String,
    val use_api: Int
)
