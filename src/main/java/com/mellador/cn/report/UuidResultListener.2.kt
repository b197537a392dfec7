package com.mellador.cn.report

import com.mellador.cn.common.sdk.UuidListener

class UuidResultListener : UuidListener {

    override fun onSuccess(uuid: String?, source: String) {
    }

    override fun onFail(msg: String?) {
    }
}
