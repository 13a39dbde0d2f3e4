/*
 * Creates and versions the SQLite file that holds download bookkeeping: two tables with the same
 * file-row layout for in-progress and finished downloads, one log of app download states, and one
 * table of per-thread downloaded lengths keyed by URL and thread id. FileService builds this
 * helper and maps table names onto these constants.
 */
package com.lorrevo.mobile.bahelper.common.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "adsdkfiledownload.db";//标明数据库的名字
	private static final int DB_VERSION = 1000;//标明数据库的版本，相当于表中所有内容,都要删除,相当于重建表；
	
	/**
	 * These names are also the strings FileService.getTableCode compares against, so renaming one
	 * here changes both the schema and which calls reach that table.
	 */
	public static final String TABLE_DOWNLOADING = "downloading";
	public static final String TABLE_DOWNLOADED = "downloaded";
	public static final String TABLE_DOWNLOADLOG ="downloadlog";
	public static final String TABLE_DOWNLOAD_THREAD_STATE ="downloadthreadstate";

	private static final String CREATE_DOWNLOADED_TABLE = "CREATE TABLE "
			+ TABLE_DOWNLOADED
			+ " (_id INTEGER PRIMARY KEY,filename TEXT,fileurl TEXT,filestate INTEGER NOT NULL,filetotalsize INTEGER NOT NULL,filedownloadsize INTEGER NOT NULL,filetype TEXT,fileid TEXT,file_package_name TEXT)";

	private static final String CREATE_DOWNLOADING_TABLE = "CREATE TABLE "
			+ TABLE_DOWNLOADING
			+ " (_id INTEGER PRIMARY KEY,filename TEXT,fileurl TEXT,filestate INTEGER NOT NULL,filetotalsize INTEGER NOT NULL,filedownloadsize INTEGER NOT NULL,filetype TEXT,fileid TEXT,file_package_name TEXT)";

	private static final String CREATE_DOWNLOADLOG_TABLE = "CREATE TABLE "
			+ TABLE_DOWNLOADLOG
			+ " (_id INTEGER PRIMARY KEY,appid TEXT,app_package_name TEXT,app_download_state INTEGER NOT NULL,app_download_url TEXT)";

	/**
	 * Each row ties one download URL and one thread id to that thread's downloaded length.
	 */
	private static final String CREATE_THREAD_STATE_TABLE = "CREATE TABLE "
			+ TABLE_DOWNLOAD_THREAD_STATE
			+ " (_id INTEGER PRIMARY KEY,app_download_url TEXT,app_thread_id INTEGER,app_thread_downlength INTEGER)";

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_DOWNLOADING_TABLE);
		db.execSQL(CREATE_DOWNLOADED_TABLE);
		db.execSQL(CREATE_DOWNLOADLOG_TABLE);
		db.execSQL(CREATE_THREAD_STATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// The drops must run before onCreate because its CREATE TABLE statements have no IF NOT
		// EXISTS and would fail on tables that still exist.
		if (newVersion > oldVersion) {
			db.execSQL("drop table if exists "
					+ TABLE_DOWNLOADING);
			db.execSQL("drop table if exists "
					+ TABLE_DOWNLOADED);
			db.execSQL("drop table if exists " 
					+ TABLE_DOWNLOADLOG);
			db.execSQL("drop table if exists " + TABLE_DOWNLOAD_THREAD_STATE);
			onCreate(db);
		}
	}
}
