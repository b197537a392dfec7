/*
 * Holds EventSink.insertEvent's owner, event and isDone flag across a suspension. invokeSuspend
 * stores the result, sets the sign bit of label, and calls insertEvent again with this object as
 * its continuation. The file-level suppression allows subclassing the internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mellador.cn.report

import com.mellador.cn.common.bean.Event
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * insertEvent 的协程 Continuation: invokeSuspend 回填结果并以保存的 event 恢复 insertEvent.
 */
internal class EventContinuation(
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

    /**
     * The result is saved before re-entry so that insertEvent can read it from this object.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return (EventSink::insertEvent as (EventSink, Event?, Boolean, Continuation<Any?>) -> Any?)(owner, event, isDone, this)
    }
}
