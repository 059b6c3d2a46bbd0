/*
 * Keeps an SQLite database of logged messages, with a log table and an http_log table keyed by
 * random UUID text. recordHttpLog adds a row for each message starting with "http". takeHttpLogs
 * turns every stored row into a DownloadTask and deletes it in the same transaction, so each row
 * is handed out once.
 */
package com.elvaro.giftbox.wall.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class StatisticsDbHelper extends SQLiteOpenHelper {

	protected StatisticsDbHelper(Context context) {
		super(context, "bat_statistics.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists ").append("log");
		// char(36) fits the text form of a random UUID.
		sql.append("(").append("id").append(" char(36) primary key,");
		sql.append("msg").append(" text not null)");
		db.execSQL(sql.toString());
		
		sql = new StringBuilder();
		sql.append("create table if not exists ").append("http_log");
		sql.append("(").append("id").append(" char(36) primary key,");
		sql.append("msg").append(" text not null,");
		sql.append("times").append(" integer not null)");
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	public void recordHttpLog(String msg, int times) {
		if(!TextUtils.isEmpty(msg) && msg.startsWith("http")) {
			getWritableDatabase().execSQL("insert into http_log(id,msg,times) values(?,?,?)", new Object[]{UUID.randomUUID(), msg, times});
		}
	}
	
	protected List<DownloadTask> takeHttpLogs() {
		List<DownloadTask> list = new ArrayList<DownloadTask>();
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		Cursor c = null;
		try {
			// Rows are read and deleted within one transaction. If anything throws, endTransaction
			// rolls back without setTransactionSuccessful, and the rows stay for a later call.
			c = db.query("http_log", new String[]{"id", "msg", "times"}, null, null, null, null, null);
			Object[] ids = new Object[c.getCount()];
			int pos = 0;
			while(c.moveToNext()) {
				list.add(new DownloadTask(c.getString(c.getColumnIndex("id")), c.getString(c.getColumnIndex("msg")), c.getInt(c.getColumnIndex("times"))));
				ids[pos++] = c.getString(c.getColumnIndex("id"));
			}
			if(ids.length > 0) {
				// One delete per id, so no statement passes SQLite's limit on variables however
				// many rows wait.
				for(int i=0; i<ids.length; i++) {
					db.execSQL("delete from http_log where id=?", new Object[]{ids[i]});
				}
			}
			db.setTransactionSuccessful();
		} finally {
			if(c != null) {
				c.close();
			}
			db.endTransaction();
		}
		return list;
	}

}
