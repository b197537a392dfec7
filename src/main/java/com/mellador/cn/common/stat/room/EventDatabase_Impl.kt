/*
 * Supplies Room with what EventDatabase needs: an open delegate that creates and opens the schema,
 * an invalidation tracker with no shadow or view tables, and one EventDao that is built lazily on
 * first use.
 */
package com.mellador.cn.common.stat.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import com.mellador.cn.report.EventDao
import com.mellador.cn.report.EventDaoImpl
import com.mellador.cn.report.EventDatabaseDelegate
import com.mellador.cn.report.StringFogHelper

/**
 * EventDatabase 的实现（Room 按 类名_Impl 查找）
 */
class EventDatabase_Impl : EventDatabase() {
    private val _eventDao: Lazy<EventDao> = lazy {
        EventDaoImpl(this)
    }

    override fun createOpenDelegate(): RoomOpenDelegate = EventDatabaseDelegate(this)

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        // The empty maps suit a schema with no FTS shadow tables or views, and the last argument
        // names the tracked table.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, StringFogHelper.decrypt("", ""))
    }

    override fun clearAllTables() {
        // The false tells Room that the schema has no foreign keys, so clearing skips foreign-key
        // handling.
        super.performClear(false, StringFogHelper.decrypt("", ""))
    }

    override fun eventDao(): EventDao = _eventDao.value

    companion object {
        // EventDatabaseDelegate.onOpen 时初始化失效追踪
        fun initInvalidationTracker(database: EventDatabase_Impl, connection: SQLiteConnection) {
            database.internalInitInvalidationTracker(connection)
        }
    }
}
