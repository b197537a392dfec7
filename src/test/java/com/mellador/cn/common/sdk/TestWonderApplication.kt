/*
 * An in-memory database is created only if EventDatabase.instance is still empty; otherwise the
 * existing one is kept. super.onCreate runs only after that, so the start code always finds an
 * instance.
 */
package com.mellador.cn.common.sdk

import androidx.room.Room
import com.mellador.cn.common.stat.room.EventDatabase

/**
 * Robolectric runs the tests with this Application (it finds it by name beside WonderApplication): the event
 * database's name is a hidden empty string that Room refuses, so EventSink is given an in-memory database first.
 */
class TestWonderApplication : WonderApplication() {
    override fun onCreate() {
        if (EventDatabase.instance == null) {
            EventDatabase.instance = Room.inMemoryDatabaseBuilder(this, EventDatabase::class.java).build()
        }
        super.onCreate()
    }
}
