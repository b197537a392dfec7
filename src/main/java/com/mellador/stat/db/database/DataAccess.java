/*
 * Entry point to the event database: shareInstance sets up a shared handler, reader and writer,
 * and callers then create the T_Event table and insert events through the writer. All fields are
 * static and shared by every caller. shareInstance must run before any instance method, because
 * handler and writeAccess stay null until its first call.
 */
package com.mellador.stat.db.database;

import android.content.Context;

import com.mellador.stat.core.data.bean.Event;

import java.util.ArrayList;

public class DataAccess {
	private static DataAccess access;
	
	private static DataBaseHandler handler;
	
	private static WriteDataBaseAccess writeAccess;
	
	private static ReadDataBaseAccess readAccess;

	private static Context appContext;
	
	/**
	 * Each call stores the new context and replaces readAccess with a fresh reader. The instance,
	 * handler and writer are built only on the first call and keep the first context.
	 */
	public synchronized static DataAccess shareInstance(Context context){
		appContext = context;
		readAccess = ReadDataBaseAccess.shareInstance(appContext);
		if (access == null){
			access = new DataAccess();
			handler = DataBaseHandler.writeInstance(appContext);
			writeAccess = WriteDataBaseAccess.shareInstance(appContext);
		}
		return access;
	}
	
	public ReadDataBaseAccess getReadAccess(){
		return readAccess;
	}
	
	public WriteDataBaseAccess getWriteAccess(){
		return writeAccess;
	}
	
	/**
	 * close database!
	 */
	public void closeDataBase(){
		handler.close();
	}
	
	public void createAllTables() {
		createEventTable();
	}

	/**
	 * create table Event
	 */
	private void createEventTable(){
		// Each row holds one Event as JSON in event_str, and _id is the row id; the reader maps
		// column 0 to the id and column 1 to the JSON.
		String sql = "create table if not exists T_Event(_id integer primary key autoincrement,event_str text)";
		boolean res = handler.createTableWithSQL(sql);
		if (!res)
			System.out.println("create table T_Event failure!");
	}

	public boolean insertEvent(ArrayList<?> eventList) {
		return writeAccess.insertDatas(eventList);
	}

	public boolean insertEvent(Event event) {
		return writeAccess.insertData(event);
	}
}
