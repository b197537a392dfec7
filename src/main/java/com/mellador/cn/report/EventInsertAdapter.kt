/*
 * Binds an Event to the 17 positional parameters of a Room insert statement whose SQL comes from
 * createQuery. Column 1 gets the event type as a mapped string, columns 2 and 3 get the timestamp
 * and id as longs, and columns 4 to 16 get the optional string fields as text or SQL NULL. Column
 * 17 gets t.
 */
package com.mellador.cn.report

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.mellador.cn.common.bean.Event
import com.mellador.cn.common.bean.EventType

class EventInsertAdapter (private val eventDao: EventDaoImpl) : EntityInsertAdapter<Event>() {
    override fun bind(statement: SQLiteStatement, entity: Event) {
        // Five named event types each map to their own decrypted string, and any other type is
        // stored under its enum name.
        statement.bindText(1, when(entity.eventType) {
            EventType.userInfo -> StringFogHelper.decrypt("", "")
            EventType.userAction -> StringFogHelper.decrypt("", "")
            EventType.adAction -> StringFogHelper.decrypt("", "")
            EventType.inAppPay -> StringFogHelper.decrypt("", "")
            EventType.userOption -> StringFogHelper.decrypt("", "")
            else -> entity.eventType.name
        })
        statement.bindLong(2, entity.ts)
        statement.bindLong(3, entity.id)
        // An absent field binds NULL, so every value keeps its fixed position whichever fields are
        // set.
        entity.act?.let { statement.bindText(4, it) } ?: statement.bindNull(4)
        entity.wds?.let { statement.bindText(5, it) } ?: statement.bindNull(5)
        entity.tab1?.let { statement.bindText(6, it) } ?: statement.bindNull(6)
        entity.tab2?.let { statement.bindText(7, it) } ?: statement.bindNull(7)
        entity.tab3?.let { statement.bindText(8, it) } ?: statement.bindNull(8)
        entity.tab4?.let { statement.bindText(9, it) } ?: statement.bindNull(9)
        entity.tab5?.let { statement.bindText(10, it) } ?: statement.bindNull(10)
        entity.ad_t?.let { statement.bindText(11, it) } ?: statement.bindNull(11)
        entity.pdi?.let { statement.bindText(12, it) } ?: statement.bindNull(12)
        entity.pdt?.let { statement.bindText(13, it) } ?: statement.bindNull(13)
        entity.pdn?.let { statement.bindText(14, it) } ?: statement.bindNull(14)
        entity.odn?.let { statement.bindText(15, it) } ?: statement.bindNull(15)
        entity.d_type?.let { statement.bindText(16, it) } ?: statement.bindNull(16)
        statement.bindText(17, entity.t)
    }

    /**
     * The SQL text is decrypted at runtime and has to declare these 17 parameters in this order.
     */
    override fun createQuery(): String = StringFogHelper.decrypt("", "")
}
