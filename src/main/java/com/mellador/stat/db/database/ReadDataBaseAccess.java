/*
 * Reads stored events back from T_Event over a read connection from DataBaseHandler. loadAll turns
 * each row's JSON into an Event carrying its row id, and count returns the number of rows. Each
 * method opens its own connection and closes it after use, and returns an empty list or 0 when no
 * connection is available.
 */
package com.mellador.stat.db.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.mellador.stat.core.data.bean.Event;

import java.util.ArrayList;

public class ReadDataBaseAccess{
	
	private DataBaseHandler handler = null;
	
	protected ReadDataBaseAccess(Context context){
		handler = DataBaseHandler.readInstance(context);
	}
	
	private static ReadDataBaseAccess readAccess;
	
	/**
	 * Unlike the writer, every call builds a new reader and overwrites the static field.
	 */
	public synchronized static ReadDataBaseAccess shareInstance(Context context){
		readAccess = new ReadDataBaseAccess(context);
		return readAccess;
	}
	
	private static boolean isConnectionBusy = false;
	
	public ArrayList<Event> loadAll(){
		// The label given with the connection is the method name at index 2 of the current
		// thread's stack trace, and the same lookup labels the close.
		SQLiteDatabase db = handler.getReadConnection(Thread.currentThread().getStackTrace()[2].getMethodName());
		if (null == db){
			return new ArrayList<>();
		}
		Cursor c = db.rawQuery("select * from T_Event", null);
		ArrayList<Event> list = new ArrayList<>();
		Gson gson = new Gson();
		while(c.moveToNext()){
			Event event = null;
			try{
				int _id = c.getInt(0);
				String eventString = c.getString(1);
				event = gson.fromJson(eventString,Event.class);
				// The row id replaces any id carried in the JSON, so deleteAllEvent can match rows
				// by event.id.
				event.id = _id;
			}catch(Exception e){
				// rows that cannot be read or parsed are skipped
			}
			if (event == null) continue;
			list.add(event);
		}
		c.close();
		handler.closeConnection(db, Thread.currentThread().getStackTrace()[2].getMethodName());
		return list;
	}

	public int count() {
		SQLiteDatabase db = handler.getReadConnection(Thread.currentThread().getStackTrace()[2].getMethodName());
		if (null == db){
			return 0;
		}


			Cursor c = db.rawQuery("select count(1) as c from T_Event", null);
			int count = 0;
			while(c.moveToNext()){
				try{
					count = c.getInt(0);
				}catch(Exception e){

				}
			}
			c.close();
			handler.closeConnection(db, Thread.currentThread().getStackTrace()[2].getMethodName());
			return count;

	}
}
