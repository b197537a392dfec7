/*
 * Stores and reads Event rows through a Room database. Inserts go through EventInsertAdapter.
 * Deletes by id run inside one transaction that calls the interface's own deleteByIds. Reads
 * prepare a statement, step through the rows, copy each column into Event fields and close the
 * statement in a finally block. SQL text and column names come from StringFogHelper.decrypt each
 * time a method runs, so the queries are built per call rather than held as constants.
 */
package com.mellador.cn.report

import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.mellador.cn.common.bean.Event
import com.mellador.cn.common.bean.EventType
import com.mellador.cn.common.stat.room.EventDatabase_Impl

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class EventDaoImpl(
  __db: EventDatabase_Impl,
) : EventDao {
  /**
   * Database that every query and the insert adapter run against; set once in init.
   */
  private val __db: EventDatabase_Impl

  /**
   * Writer used only by insert, created in init with this DAO as its argument.
   */
  private val __insertionAdapterOfEvent: EventInsertAdapter

  init {
    this@EventDaoImpl.__db = __db
    this@EventDaoImpl.__insertionAdapterOfEvent = EventInsertAdapter(this)
  }

  /**
   * The flags are read-only false and in-transaction true, so the insert runs on a write
   * connection inside its own transaction.
   */
  public override suspend fun insert(event: Event): Unit = performSuspending(__db, false, true) { _connection ->
    __insertionAdapterOfEvent.insert(_connection, event)
  }

  // Runs the interface's delete logic inside a single database transaction.
  public override suspend fun deleteByIds(ids: ArrayList<Long>): Unit = performInTransactionSuspending(__db) {
    // The super call runs the default body declared on EventDao. Wrapping it here means any
    // statements it issues commit or roll back together.
    super@EventDaoImpl.deleteByIds(ids)
  }

  public override suspend fun deleteByIdsInTransaction(ids: ArrayList<Long>) {
    // The SQL is assembled as a prefix, one placeholder per id, then a suffix. For example, three
    // ids give "?,?,?" between the two decrypted parts. An empty list appends no placeholders.
    val _sb: StringBuilder = StringBuilder()
    _sb.append(StringFogHelper.decrypt("", ""))
    val _inputSize: Int = ids.size
    appendPlaceholders(_sb, _inputSize)
    val _sql: String = _sb.append(StringFogHelper.decrypt("", "")).toString()
    // Runs on a write connection in a transaction, like insert.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite bind indexes start at 1. For ids [7, 9], 7 binds to index 1 and 9 to index 2,
        // matching the placeholder order.
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // A single step executes the delete. Its boolean result is not used.
        _stmt.step()
      } finally {
        // Closing in finally releases the statement even when a bind or step throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllEvents(): List<Event> {
    val _sql: String = StringFogHelper.decrypt("", "")
    // The flags are read-only true and in-transaction false, so the query runs on a read
    // connection with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Every column index is resolved once, before the row loop. getColumnIndexOrThrow throws
        // if the result set has no column with that name, so a schema mismatch fails before any
        // row is read.
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfAct: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfWds: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfTab1: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfTab2: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfTab3: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfTab4: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfTab5: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfAdT: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfPdi: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfPdt: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfPdn: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfOdn: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfDType: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _columnIndexOfT: Int = getColumnIndexOrThrow(_stmt, StringFogHelper.decrypt("", ""))
        val _result: MutableList<Event> = mutableListOf()
        // step returns true once for each row. An empty table skips the loop and returns an empty
        // list.
        while (_stmt.step()) {
          val _tmpType: EventType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = toEventType(_tmp)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          // Only type and timestamp go through the constructor. id and the optional fields are
          // assigned afterwards.
          val _item: Event = Event(_tmpType, _tmpTimestamp)
          _item.id = _stmt.getLong(_columnIndexOfId)
          // Each optional column is checked with isNull before getText, so a SQL NULL becomes a
          // Kotlin null instead of being read as text.
          val _tmpAct: String?
          if (_stmt.isNull(_columnIndexOfAct)) {
            _tmpAct = null
          } else {
            _tmpAct = _stmt.getText(_columnIndexOfAct)
          }
          _item.act = _tmpAct
          val _tmpWds: String?
          if (_stmt.isNull(_columnIndexOfWds)) {
            _tmpWds = null
          } else {
            _tmpWds = _stmt.getText(_columnIndexOfWds)
          }
          _item.wds = _tmpWds
          val _tmpTab1: String?
          if (_stmt.isNull(_columnIndexOfTab1)) {
            _tmpTab1 = null
          } else {
            _tmpTab1 = _stmt.getText(_columnIndexOfTab1)
          }
          _item.tab1 = _tmpTab1
          val _tmpTab2: String?
          if (_stmt.isNull(_columnIndexOfTab2)) {
            _tmpTab2 = null
          } else {
            _tmpTab2 = _stmt.getText(_columnIndexOfTab2)
          }
          _item.tab2 = _tmpTab2
          val _tmpTab3: String?
          if (_stmt.isNull(_columnIndexOfTab3)) {
            _tmpTab3 = null
          } else {
            _tmpTab3 = _stmt.getText(_columnIndexOfTab3)
          }
          _item.tab3 = _tmpTab3
          val _tmpTab4: String?
          if (_stmt.isNull(_columnIndexOfTab4)) {
            _tmpTab4 = null
          } else {
            _tmpTab4 = _stmt.getText(_columnIndexOfTab4)
          }
          _item.tab4 = _tmpTab4
          val _tmpTab5: String?
          if (_stmt.isNull(_columnIndexOfTab5)) {
            _tmpTab5 = null
          } else {
            _tmpTab5 = _stmt.getText(_columnIndexOfTab5)
          }
          _item.tab5 = _tmpTab5
          val _tmpAd_t: String?
          if (_stmt.isNull(_columnIndexOfAdT)) {
            _tmpAd_t = null
          } else {
            _tmpAd_t = _stmt.getText(_columnIndexOfAdT)
          }
          _item.ad_t = _tmpAd_t
          val _tmpPdi: String?
          if (_stmt.isNull(_columnIndexOfPdi)) {
            _tmpPdi = null
          } else {
            _tmpPdi = _stmt.getText(_columnIndexOfPdi)
          }
          _item.pdi = _tmpPdi
          val _tmpPdt: String?
          if (_stmt.isNull(_columnIndexOfPdt)) {
            _tmpPdt = null
          } else {
            _tmpPdt = _stmt.getText(_columnIndexOfPdt)
          }
          _item.pdt = _tmpPdt
          val _tmpPdn: String?
          if (_stmt.isNull(_columnIndexOfPdn)) {
            _tmpPdn = null
          } else {
            _tmpPdn = _stmt.getText(_columnIndexOfPdn)
          }
          _item.pdn = _tmpPdn
          val _tmpOdn: String?
          if (_stmt.isNull(_columnIndexOfOdn)) {
            _tmpOdn = null
          } else {
            _tmpOdn = _stmt.getText(_columnIndexOfOdn)
          }
          _item.odn = _tmpOdn
          val _tmpD_type: String?
          if (_stmt.isNull(_columnIndexOfDType)) {
            _tmpD_type = null
          } else {
            _tmpD_type = _stmt.getText(_columnIndexOfDType)
          }
          _item.d_type = _tmpD_type
          // t is read with no null check, unlike the fields above, so this column is expected to
          // hold a value on every row.
          _item.t = _stmt.getText(_columnIndexOfT)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getEventCount(): Int {
    val _sql: String = StringFogHelper.decrypt("", "")
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // The count query returns one row. Column 0 is read as a Long and narrowed with toInt. If
        // no row comes back, the result falls back to 0.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    // Maps the stored type name back to its EventType.
    private fun toEventType(__value: String): EventType {
      // The branches are compared in order, and the first decrypted string equal to the stored
      // value selects its constant. Any other value goes to EventType.valueOf, which throws
      // IllegalArgumentException when no constant has that exact name.
      when (__value) {
        StringFogHelper.decrypt("", "") -> return EventType.inAppPay
        StringFogHelper.decrypt("", "") -> return EventType.userInfo
        StringFogHelper.decrypt("", "") -> return EventType.userAction
        StringFogHelper.decrypt("", "") -> return EventType.userOption
        StringFogHelper.decrypt("", "") -> return EventType.adAction
        else -> return EventType.valueOf(__value)
      }
    }
  }
}
