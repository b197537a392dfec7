/*
 * Every method is suspend, and deleteByIds wraps the inner delete in a Room transaction, so a
 * batch of ids is removed all together or not at all.
 */
package com.mellador.cn.report

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Transaction
import com.mellador.cn.common.bean.Event

/**
 * 事件表的 Dao（实现见 EventDaoImpl）
 */
@Dao
interface EventDao {
    @Insert
    suspend fun insert(event: Event)

    // 在同一事务中删除已上报的事件
    @Transaction
    suspend fun deleteByIds(ids: ArrayList<Long>) {
        deleteByIdsInTransaction(ids)
    }

    suspend fun deleteByIdsInTransaction(ids: ArrayList<Long>)

    suspend fun getAllEvents(): List<Event>

    suspend fun getEventCount(): Int
}
