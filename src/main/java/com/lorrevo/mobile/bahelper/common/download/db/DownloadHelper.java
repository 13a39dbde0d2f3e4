/*
 * Wraps FileService with one process-wide lock and, in the notify variants, sends a broadcast
 * carrying the DownloadTaskInfo so other components learn that download data changed. Every public
 * call synchronizes on the same static LOCK, so database calls from different threads, and from
 * different instances, run one at a time.
 */
package com.lorrevo.mobile.bahelper.common.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.lorrevo.mobile.bahelper.common.download.DownloadTaskInfo;

public class DownloadHelper {
	
	
	
	private static final byte[] LOCK = new byte[] {};
	Context context;
	static DownloadHelper instance = null;
	FileService fileService = null;
	/**
	 * Creates the instance lazily on the first call and keeps the context given then; the context
	 * passed on later calls is not used.
	 */
	public static DownloadHelper getInstance(Context context){
		if(instance ==null){
			instance = new DownloadHelper(context);
		}
		return instance;
	}
	
	public DownloadHelper(Context context){
		this.context =context;
		fileService= FileService.getInstance(this.context);
	}
	
	public Cursor query(String tablename, String[] projection,
			String selection, String[] selectionArgs,
			String sortOrder){
		// The lock is released once the cursor is returned, so the caller reads its rows outside
		// the lock.
		synchronized(LOCK){
			return fileService.query(tablename, projection, selection, selectionArgs, sortOrder);
		}
	}
	
	public int updateAndNotify(String tableName,ContentValues values,String whereClause,String[] whereArgs,DownloadTaskInfo downloadTaskInfo){
		synchronized(LOCK){
			// Updates first, then broadcasts only if a task is given; the result is update2's row
			// count, or -1 for a table name FileService does not know.
			int state = fileService.update2(tableName, values, whereClause, whereArgs);
			if (downloadTaskInfo != null) {
				Intent intent = new Intent("com.qcs.android.db.notification.update");
				intent.putExtra("packageName", downloadTaskInfo.packageName);
				intent.putExtra("downloadData", downloadTaskInfo);
				context.sendBroadcast(intent);
			}
			return state;
		}
	}
	
	public int update(String tableName,ContentValues values,String whereClause,String[] whereArgs){
		synchronized(LOCK){
			return fileService.update2(tableName, values, whereClause, whereArgs);
		}
	}

	public void insertAndNotify(String tableName,ContentValues values,DownloadTaskInfo downloadTaskInfo){
		synchronized(LOCK){
			// Unlike updateAndNotify, the broadcast here goes out before the insert runs.
			if(downloadTaskInfo != null){
				Intent intent = new Intent("com.qcs.android.db.notification.update");
				intent.putExtra("packageName", downloadTaskInfo.packageName);
				intent.putExtra("downloadData", downloadTaskInfo);
				context.sendBroadcast(intent);
			}
			fileService.insert2(tableName, values);
		}
	}
	
	public int deleteAndNotify(String tableName,String whereClause,String[] whereArgs,DownloadTaskInfo downloadTaskInfo){
		synchronized(LOCK){
			if (downloadTaskInfo != null) {
				Intent intent = new Intent("com.qcs.android.db.notification.update");
				intent.putExtra("downloadData", downloadTaskInfo);
				intent.putExtra("packageName", downloadTaskInfo.packageName);
				context.sendBroadcast(intent);
			}
			// Returns the number of deleted rows, or 0 when the table name is unknown.
			return fileService.delete2(tableName, whereClause, whereArgs);
		}
	}
	public void registerObserver(Uri uri,boolean notifyForDescendents, ContentObserver observer){
		synchronized(LOCK){
			context.getContentResolver().registerContentObserver(uri, notifyForDescendents, observer);
		}
	}
}
