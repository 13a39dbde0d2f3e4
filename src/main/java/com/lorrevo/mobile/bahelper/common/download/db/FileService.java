/*
 * Routes insert, query, update and delete calls to one of the four download tables by first
 * turning the table name into a code with getTableCode and switching on that code. Every operation
 * opens the database through the one DBOpenHelper with getWritableDatabase, queries included.
 * Unknown names are handled quietly: inserts do nothing, updates return -1 and deletes return 0.
 * DownloadHelper calls these methods under its lock.
 */
package com.lorrevo.mobile.bahelper.common.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

public class FileService {
	private DBOpenHelper dbHelper;
	
	static FileService instance=null;
	/**
	 * Creates one instance lazily on first use; the context passed on later calls is not used.
	 */
	public static FileService getInstance(Context context){
		if(instance == null){
			instance = new FileService(context);
		}
		return instance;
	}

	public FileService(Context context) {
		this.dbHelper = new DBOpenHelper(context);
	}

	/**
	 * db的query
	 */
	public Cursor query(String table, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// For example "downloaded" maps to code 2 and makes that table the query source;
		// selection, arguments and sort order pass through unchanged, while groupBy and having are
		// always null.
		int code = getTableCode(table);
        switch (code) {
            case 1:
                qb.setTables(DBOpenHelper.TABLE_DOWNLOADING);
                break;
            case 2:
                qb.setTables(DBOpenHelper.TABLE_DOWNLOADED);
                break;
            case 3:
            	qb.setTables(DBOpenHelper.TABLE_DOWNLOADLOG);
            	break;
            case 4:
            	qb.setTables(DBOpenHelper.TABLE_DOWNLOAD_THREAD_STATE);
        }
		return qb.query(this.dbHelper.getWritableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
	}
	
	/**
	 * 下载的插入
	 */
	public void insert2(String table, ContentValues values) {
		int code = getTableCode(table);
		switch (code) {
		case 1:
			dbHelper.getWritableDatabase().insert(DBOpenHelper.TABLE_DOWNLOADING, null, values);
			break;
		case 2:
			dbHelper.getWritableDatabase().insert(DBOpenHelper.TABLE_DOWNLOADED, null, values);
			break;
		case 3:
			dbHelper.getWritableDatabase().insert(DBOpenHelper.TABLE_DOWNLOADLOG, null, values);
			break;
		case 4:
			dbHelper.getWritableDatabase().insert(DBOpenHelper.TABLE_DOWNLOAD_THREAD_STATE, null, values);
			break;
		default:
			break;
		}
	}

	/**
	 * Compares with equals in the order downloading, downloaded, downloadlog, thread state,
	 * returning 1 to 4, or -1 when none match; a null name throws NullPointerException because
	 * equals is called on it.
	 */
	private int getTableCode(String table) {
		if (table.equals(DBOpenHelper.TABLE_DOWNLOADING))
			return 1;
		if (table.equals(DBOpenHelper.TABLE_DOWNLOADED))
			return 2;
		if (table.equals(DBOpenHelper.TABLE_DOWNLOADLOG))
			return 3;
		if (table.equals(DBOpenHelper.TABLE_DOWNLOAD_THREAD_STATE))
		return 4;
		
		
		return -1;
	}
	
	public int update2(String table, ContentValues values,
			String whereClause, String[] whereArgs){
		int code = getTableCode(table);
		// Starts at -1 so an unrecognized table name reports -1 rather than a row count.
		int count=-1;
		switch(code){
		case 1:
			count = dbHelper.getWritableDatabase().update(DBOpenHelper.TABLE_DOWNLOADING, values, whereClause, whereArgs);
			break;
		case 2:
			count = dbHelper.getWritableDatabase().update(DBOpenHelper.TABLE_DOWNLOADED, values, whereClause, whereArgs);
			break;
		case 3:
			count = dbHelper.getWritableDatabase().update(DBOpenHelper.TABLE_DOWNLOADLOG, values, whereClause, whereArgs);
			break;
		case 4:
			count = dbHelper.getWritableDatabase().update(DBOpenHelper.TABLE_DOWNLOAD_THREAD_STATE, values, whereClause, whereArgs);
			break;
		}
		return count;
	}
	
	public int delete2(String table,String whereClause,String[] whereValues){
		int code = getTableCode(table);
		// Starts at 0, so a delete on an unknown table looks the same as one that matched no rows.
		int count=0;
		switch(code){
		case 1:
			count = dbHelper.getWritableDatabase().delete(DBOpenHelper.TABLE_DOWNLOADING, whereClause, whereValues);
			break;
		case 2:
			count = dbHelper.getWritableDatabase().delete(DBOpenHelper.TABLE_DOWNLOADED, whereClause, whereValues);
			break;
		case 3:
			count = dbHelper.getWritableDatabase().delete(DBOpenHelper.TABLE_DOWNLOADLOG, whereClause, whereValues);
			break;
		case 4:
			count = dbHelper.getWritableDatabase().delete(DBOpenHelper.TABLE_DOWNLOAD_THREAD_STATE, whereClause, whereValues);
			break;
		}
		return count;
	}
	
	
}
