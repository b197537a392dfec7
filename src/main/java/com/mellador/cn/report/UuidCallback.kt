/*
 * Ignores both the success and the failure result of a client-id fetch.
 */
package com.mellador.cn.report

import com.mellador.cn.common.sdk.UuidListener

class UuidCallback : UuidListener {
    override fun onSuccess(clientId: String, uuid: String) {

    }

    override fun onFail(msg: String?) {

    }
}
