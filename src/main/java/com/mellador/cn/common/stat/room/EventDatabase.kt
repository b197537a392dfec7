/*
 * Room database over the Event entity at version 1; the volatile instance field makes a stored
 * database visible to other threads at once.
 */
package com.mellador.cn.common.stat.room

import androidx.room.Database
import androidx.room.RoomDatabase
import com.mellador.cn.common.bean.Event
import com.mellador.cn.report.EventDao

@Database(entities = [Event::class], version = 1, exportSchema = false)
abstract class EventDatabase : RoomDatabase() {
    abstract fun eventDao(): EventDao

    companion object {
        @Volatile
        var instance: EventDatabase? = null
    }
}
