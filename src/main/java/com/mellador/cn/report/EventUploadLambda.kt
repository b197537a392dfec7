/*
 * Deletes a batch of events in one DAO transaction, using the ids collected from the list.
 */
package com.mellador.cn.report

import com.mellador.cn.common.bean.Event

internal class EventUploadLambda(
    private val dao: EventDaoImpl,
    private val events: ArrayList<Event>
) {
    suspend operator fun invoke() {
        dao.deleteByIdsInTransaction(events.mapTo(ArrayList()) { it.id })
    }
}
