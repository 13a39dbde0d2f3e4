package com.lorrevo.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrevo.mobile.bahelper.WSApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's own log, one row per message in an SQLite database, so it can be exported from the
 * debug screen.
 */
public class LogHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "log.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "log";

    private static LogHelper instance;

    private final Context context;

    private LogHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
        // One file holds every row, so the exported copy is complete.
        setWriteAheadLoggingEnabled(false);
    }

    public static synchronized LogHelper getInstance() {
        if (instance == null) {
            instance = new LogHelper(WSApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, message TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds one line to the log with the current time; also shown in logcat.
     */
    public static void logMessage(String message) {
        android.util.Log.i("LogHelper", String.valueOf(message));
        try {
            ContentValues values = new ContentValues();
            values.put("time", System.currentTimeMillis());
            values.put("message", message);
            getInstance().getWritableDatabase().insert(TABLE, null, values);
        } catch (Exception e) {
            android.util.Log.e("LogHelper", "log write failed", e);
        }
    }

    /**
     * Copies the log database file to dir/name; false when it could not be copied.
     */
    public synchronized boolean copyDatabaseTo(String dir, String name) {
        getWritableDatabase();
        File source = context.getDatabasePath(DB_NAME);
        if (!source.exists()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(dir, name);
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignore) {
            }
        }
    }
}
