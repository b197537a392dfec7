/*
 * Holds a mutable uuid string and a Long created_at value.
 */
package com.mellador.cn.common.bean

data class LoginResponse(
    var uuid: String,
    var created_at: Long
)
