package com.mellador.cn.report

import com.mellador.cn.common.sdk.UuidListener

class UuidCallback : UuidListener {
    override fun onSuccess(clientId: String, clientIdV1: String) {

    }

    override fun onFail(msg: String?) {

    }
}
