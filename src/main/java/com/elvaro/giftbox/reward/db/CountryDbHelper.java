/*
 * Builds and upgrades a SQLite database from SQL scripts stored in the app's assets. onCreate runs
 * ds_country.sql. onUpgrade runs one updateN_M.sql script per version step, in ascending order,
 * and first records the starting version in DbVersion.upgradeFromVersion. runSqlScript splits a
 * script into statements at lines that end with ';'. queryTable wraps SQLiteDatabase.query and
 * returns null instead of throwing on IllegalStateException.
 */
package com.elvaro.giftbox.reward.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CountryDbHelper extends SQLiteOpenHelper {
	private Context context;
	public CountryDbHelper(Context context, String name, int version) {
		super(context, name, null, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		runSqlScript(db, "ds_country.sql");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Run one update script per version step, e.g. update1_2.sql
		if (newVersion > oldVersion) {
			// Stored before any script runs, so the old version is readable even if a later script
			// fails.
			DbVersion.upgradeFromVersion = oldVersion;
			int counter = newVersion - oldVersion;
			for (int j = 0; j < counter; j++) {
				// For oldVersion 1 and newVersion 3, counter is 2 and this runs update1_2.sql,
				// then update2_3.sql.
				runSqlScript(db, "update" + (oldVersion + j) + "_"+ (oldVersion + j + 1) + ".sql");
			}
		}
	}
	
	// Executes each ';'-terminated statement of an asset script
	private void runSqlScript(SQLiteDatabase db, String scriptFileName) {
		BufferedReader reader = null;
		try {
			String statement = "";
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(scriptFileName)));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Lines are joined with no separator, so a statement split across lines needs
				// whitespace at a line end or start.
				statement += line;
				if(line.trim().endsWith(";")) {
					// Every ';' in the gathered text is removed, not only the terminator, so a
					// statement must not depend on a semicolon inside a literal.
					db.execSQL(statement.replace(";", ""));
					statement = "";
				}
			}
		} catch (IOException e) {
			// Errors are printed and swallowed: statements already executed stay applied and the
			// rest of the script is skipped.
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public Cursor queryTable(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy, SQLiteDatabase db) {
		Cursor cursor = null;
		try
		{
			// Callers must handle a null cursor when this throws IllegalStateException.
			cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		return cursor;
	}
}
