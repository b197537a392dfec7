/*
 * Writes events to T_Event as JSON and deletes them by row id, using a write connection from
 * DataBaseHandler. Each method closes that connection when done, except that the single insert and
 * the delete leave it open while a transaction is in progress. insertData and insertDatas check
 * the runtime type and accept only Event. The batch path writes inside one transaction with a
 * compiled statement.
 */
package com.mellador.stat.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mellador.stat.core.data.bean.Event;

import java.util.ArrayList;
import java.util.List;

public class WriteDataBaseAccess{

	private DataBaseHandler handler = null;
	private Context context;
	
	public WriteDataBaseAccess(Context context){
		handler = DataBaseHandler.writeInstance(context);
		this.context = context;
	}
	
	private static WriteDataBaseAccess writeAccess;
	
	/**
	 * Not synchronized; the first context passed is kept and later ones are ignored.
	 */
	public static WriteDataBaseAccess shareInstance(Context context){
		if (writeAccess == null)
			writeAccess = new WriteDataBaseAccess(context);
		return writeAccess;
	}

	public boolean insertData(Object object){
		if (object instanceof Event){
			return insertEvent((Event) object);
		} else{
	         System.out.println("Unknown object!");
	         return false;
	    }
	}

	private boolean insertEvent(Event event) {
		ContentValues values = new ContentValues();
		Gson gson = new Gson();
		String json = gson.toJson(event);
		values.put("event_str", json);
		SQLiteDatabase db = handler.getWriteConnection(Thread.currentThread().getStackTrace()[2].getMethodName());
		long result = db.insert("T_Event", null, values);
		// The connection is left open while a transaction is in progress on it.
		if (!db.inTransaction()){
			handler.closeConnection(db, Thread.currentThread().getStackTrace()[2].getMethodName());
		}
		
		// SQLiteDatabase.insert returns -1 on error, otherwise the new row id.
		return (result == -1 ? false : true);
	}
	
	public boolean insertDatas(ArrayList<?> objects){
		if (objects.isEmpty()){
			System.out.println("no datas");
			return false;
		}
		
		// Only the first element's type is checked; insertTEvents then casts every element to
		// Event.
		if (objects.get(0) instanceof Event){
			return insertTEvents(objects);
		} else {
	         System.out.println("Unknown object!");
	         return false;
	    }
	}
	
	private boolean insertTEvents(ArrayList<?> objects) {
		SQLiteDatabase db = handler.getWriteConnection(Thread.currentThread().getStackTrace()[2].getMethodName());
		db.beginTransaction();
        try {
            Gson gson = new Gson();
            // Unlike insertEvent, _id is bound explicitly, so each event keeps its existing id
            // instead of getting an autoincremented one.
            SQLiteStatement insert = db.compileStatement("insert into T_Event (_id,event_str) values (?,?)");
            for (int i = 0; i < objects.size(); i++) {
            	Event event = (Event) objects.get(i);
            	// Events with an id of 0 or below are skipped without error.
            	if (event.id > 0) {
                    insert.bindLong(1, event.id);
                    insert.bindString(2, gson.toJson(event));
                    insert.execute();
                    insert.clearBindings();
                }
			}
            insert.close();
            // Without this mark, endTransaction rolls back every insert. An exception before it
            // returns false, and the finally block then rolls back and closes the connection.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
            handler.closeConnection(db, Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        return true;
	}
	
	public boolean deleteAllEvent(List<Event> datas){
		SQLiteDatabase db = handler.getWriteConnection(Thread.currentThread().getStackTrace()[2].getMethodName());
		List<String> ids = new ArrayList<String>();
		for (Event event : datas){
			ids.add(event.id + "");
		}
        int result = -1;
		// One IN clause covers all ids: ids 3, 7 and 9 give "_id IN (3,7,9)", and delete returns
		// the number of rows removed.
		result = db.delete("T_Event", "_id IN (" + TextUtils.join(",",ids.toArray(new String[ids.size()])) + ")", null);
		if (!db.inTransaction()){
			handler.closeConnection(db, Thread.currentThread().getStackTrace()[2].getMethodName());
		}
		return result == -1 ? false : true;
	}
}
