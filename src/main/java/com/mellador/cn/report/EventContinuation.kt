@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mellador.cn.report

import com.mellador.cn.common.bean.Event
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * handleEvent 的协程 Continuation: invokeSuspend 回填结果并恢复 handleEvent.
 */
class EventContinuation(
    @JvmField
    val owner: EventSink,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {

    @JvmField
    var state: EventSink? = null

    @JvmField
    var event: Event? = null

    @JvmField
    var isDone: Boolean = false

    var result: Result<Any?> = Result.success(null)

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.handleEvent(null, false, this)
    }
}
