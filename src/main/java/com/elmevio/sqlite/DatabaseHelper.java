/*
 * Creates and versions the app's SQLite file. The framework helper calls onCreate on first open to
 * build the group table from the contract names. It calls onUpgrade when the stored version is
 * lower than DATABASE_VERSION.
 */
package com.elmevio.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	// Database Name
	public static final String DATABASE_NAME = "chitfundmember.db";
	// Database Version
	public static final int DATABASE_VERSION = 1;

	private static final String TEXT_TYPE = " TEXT";

	private static final String INTEGER_TYPE = " INTEGER";

	private static final String COMMA_SEP = ", ";

	
	// group table
	private static final String SQL_CREATE_GROUP_TABLE = "CREATE TABLE "
			+ DatabaseContract.GroupEntry.TABLE_NAME_GROUP + " ("
			+ DatabaseContract.GroupEntry.COLUMN_GROUP_ID
			+ INTEGER_TYPE + " PRIMARY KEY,"
			+ DatabaseContract.GroupEntry.COLUMN_GROUP_CODE + TEXT_TYPE
			+ COMMA_SEP
			+ DatabaseContract.GroupEntry.COLUMN_GROUP_NAME + TEXT_TYPE
			+ COMMA_SEP
			+ DatabaseContract.GroupEntry.COLUMN_TICKET_NO
			+ TEXT_TYPE + " )";

	/**
	 * Used only by onUpgrade; IF EXISTS lets it run even when the table is absent.
	 */
	private static final String SQL_DELETE_GROUP_TABLE = "DROP TABLE IF EXISTS "
	+ DatabaseContract.GroupEntry.TABLE_NAME_GROUP;
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_GROUP_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Dropping before rebuilding means any version change discards every stored group row, and
		// the new table starts empty.
		db.execSQL(SQL_DELETE_GROUP_TABLE);
		onCreate(db);
	}

}
