/*
 * Loads a map from country name to country code out of the ds_country table of country.db, using
 * Chinese or English names based on the device language. A counter tracks open requests: the
 * connection opens when the count rises to one and closes when it returns to zero. The constructor
 * opens once and queryCountries closes once in finally, so after each query the count is zero and
 * the database is closed. The next query sees isOpen false and reopens it.
 */
package com.elvaro.giftbox.reward.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvaro.giftbox.utils.NetworkUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CountryManage {
	private AtomicInteger openCount = new AtomicInteger();
	private Context context;
	private CountryDbHelper dbHelper;
	private SQLiteDatabase database;
	public CountryManage(Context context) {
		this.context = context;
		dbHelper = new CountryDbHelper(context, "country.db", 1);
		database = openDatabase();
	}
	
	public HashMap<String, String> queryCountries() {
		// Serializes queries on the helper, while openDatabase and closeDatabase lock on this
		// instance.
		synchronized (dbHelper) {
			SQLiteDatabase db = database;
			if(!db.isOpen()) {
				db = openDatabase();
			}
			// Order matters: the parsers read index 0 as name, 1 as zh_name and 2 as code.
			String[] columns = new String[]{"name", "zh_name", "code"};
			Cursor c = dbHelper.queryTable("ds_country", columns, null, null, null, null, null, db);
			try{
				if(NetworkUtils.getLanguage(context).equalsIgnoreCase("zh")) {
					return parseZhNames(c);
				}else {
					return parseEnNames(c);
				}
			}catch(Exception e) {
				e.printStackTrace();
				// Any exception while reading rows makes the result null, not a partial map.
				return null;
			}finally {
				if (c != null) {
					c.close();
				}
				closeDatabase();
			}
		}
	}
	
	private HashMap<String, String> parseZhNames(Cursor c) {
		HashMap<String, String> countries = new HashMap<String, String>();
		// A null cursor yields an empty map. If two rows share a name, the later row's code wins.
		while(c!= null && c.moveToNext()) {
			String name = c.getString(1);
			String code = c.getString(2);
			countries.put(name, code);
		}
		return countries;
	}
	
	private HashMap<String, String> parseEnNames(Cursor c) {
		HashMap<String, String> countries = new HashMap<String, String>();
		while(c!= null && c.moveToNext()) {
			String name = c.getString(0);
			String code = c.getString(2);
			countries.put(name, code);
		}
		return countries;
	}
	
	public synchronized SQLiteDatabase openDatabase() {
		// Only the transition from zero to one opens the connection. Nested calls reuse it.
		if(openCount.incrementAndGet() == 1) {
			database = dbHelper.getWritableDatabase();
		}
		return database;
	}
	
	synchronized public void closeDatabase() {
		if(openCount.decrementAndGet() == 0) {
			database.close();
		}
	}
}
