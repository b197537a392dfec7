/*
 * Returns at once, because fetchUserSourceCoroutine runs in a new IO-dispatcher scope and the
 * caller never waits for it.
 */
package com.mellador.cn.report

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SessionPrefs {
    // 取得 uuid 后拉取用户来源分组并上报
    fun initializeStoredGroup() {
        CoroutineScope(Dispatchers.IO).launch { fetchUserSourceCoroutine() }
    }
}
