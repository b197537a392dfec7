/*
 * Room open delegate for EventDatabase_Impl at schema version 1. Room calls these hooks while
 * opening the database. Table creation and dropping run SQL strings returned by
 * StringFogHelper.decrypt. On every open, the invalidation tracker is connected. FTS sync triggers
 * are removed before a migration. onValidateSchema compares the live table with the expected one,
 * and its result decides whether the existing schema is accepted.
 */
package com.mellador.cn.report

import androidx.room.RoomOpenDelegate
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.mellador.cn.common.stat.room.EventDatabase_Impl

/**
 * EventDatabase_Impl 的委托实现.
 */
class EventDatabaseDelegate(
    @JvmField
    val database: EventDatabase_Impl
) : RoomOpenDelegate(
    version = 1,
    identityHash = StringFogHelper.decrypt("", ""),
    legacyIdentityHash = StringFogHelper.decrypt("", "")
) {

    /**
     * Runs three statements one after another on the given connection; if any statement throws,
     * the rest are not run.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL(StringFogHelper.decrypt("", ""))
        connection.execSQL(StringFogHelper.decrypt("", ""))
        connection.execSQL(StringFogHelper.decrypt("", ""))
    }

    /**
     * A single statement is used to drop the stored tables.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL(StringFogHelper.decrypt("", ""))
    }

    override fun onCreate(connection: SQLiteConnection) {
        // 新安装数据库后不执行额外操作
    }

    /**
     * Passes this delegate's database and the just-opened connection to
     * EventDatabase_Impl.initInvalidationTracker, and does so on every open.
     */
    override fun onOpen(connection: SQLiteConnection) {
        EventDatabase_Impl.initInvalidationTracker(database, connection)
    }

    /**
     * Room's dropFtsSyncTriggers removes FTS sync triggers on this connection before any migration
     * step runs.
     */
    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
        // 迁移后不执行额外操作
    }

    /**
     * Builds the expected table as 17 columns keyed by name. Each TableInfo.Column takes name,
     * type, notNull, primary-key position, default value and origin. Only the third column has
     * primary-key position 1, so it is the sole key. Four columns are NOT NULL (the first three
     * and the last), and the rest allow null. No defaults are set.
     */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val columns = mutableMapOf<String, TableInfo.Column>()
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), true, 1, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns[StringFogHelper.decrypt("", "")] = TableInfo.Column(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        // The expected table has no foreign keys and no indices, so a live table that has any of
        // them does not match.
        val foreignKeys = mutableSetOf<TableInfo.ForeignKey>()
        val indices = mutableSetOf<TableInfo.Index>()
        val tableInfo = TableInfo(StringFogHelper.decrypt("", ""), columns, foreignKeys, indices)
        // Reads the actual column, key and index layout of the named table from the open
        // connection.
        val existingInfo = TableInfo.read(connection, StringFogHelper.decrypt("", ""))
        // TableInfo equality compares table name, columns, foreign keys and indices together.
        if (!tableInfo.equals(existingInfo)) {
            // A false result carries both the expected and found descriptions, so a mismatch
            // report shows exactly which columns differ.
            return ValidationResult(false, "events(com.mellador.cn.common.bean.Event).\n Expected:\n" + tableInfo + "\n Found:\n" + existingInfo)
        }

        return ValidationResult(true, null)
    }
}
