/*
 * Reads and writes rows of the group table for callers that pass Group or GroupTicket objects.
 * Each data method opens a writable connection lazily, runs one insert, query or update, then
 * calls close, so no connection outlives a single call. Both object types map to the same four
 * columns of the same table, so rows written through one set of methods are visible through the
 * other. The methods are synchronized on the instance, which keeps one call's close from cutting
 * off another call on the same manager.
 */
package com.elmevio.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elmevio.model.Group;
import com.elmevio.model.GroupTicket;
import com.elmevio.sqlite.DatabaseContract.GroupEntry;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
	private Context context = null;
	private SQLiteDatabase database = null;
	private DatabaseHelper dbHelper = null;

	public DatabaseManager(Context context) {

		this.context = context;
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * Recreates the helper when close has discarded it, and reuses an existing connection instead
	 * of opening a second one.
	 */
	public void open() throws SQLException {

		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(context);
		}
		if (database == null) {
			database = dbHelper.getWritableDatabase();
		}
	}

	/**
	 * Nulls both fields so the next data call sees database == null and goes through open again.
	 */
	public void close() {
		dbHelper.close();
		database = null;
		dbHelper = null;
	}

	

	/**
	 * Returns the new row id from SQLiteDatabase.insert, which for this INTEGER PRIMARY KEY table
	 * is the group id itself, or -1 when the insert is rejected, such as a second row with the
	 * same group id; an exception thrown before that leaves the result at 0.
	 */
	public synchronized long insertGroupListData(Group group) {
		long result = 0;
		try {
			if (database == null) {
				open();
			}
			ContentValues values = new ContentValues();
			values.put(GroupEntry.COLUMN_GROUP_ID,
					group.getGroupId());
			values.put(GroupEntry.COLUMN_GROUP_CODE,
					group.getGroupCode());
			
			values.put(GroupEntry.COLUMN_GROUP_NAME,
					group.getGroupName());

			values.put(GroupEntry.COLUMN_TICKET_NO,
					group.getTicketNo());

			result = database.insert(GroupEntry.TABLE_NAME_GROUP, null,
					values);
			close();
		} catch (Exception e) {
		}

		return result;
	}

	public synchronized List<Group> getGroupDetails() {

		if (database == null) {
			open();
		}

		List<Group> detailsList = new ArrayList<Group>();
		String selectQuery = "SELECT  * FROM "
				+ GroupEntry.TABLE_NAME_GROUP;
		Cursor cursor = database.rawQuery(selectQuery, null);
		// Columns are read by position, matching the CREATE TABLE order: 0 id, 1 code, 2 name, 3
		// ticket number. An empty table skips the loop and yields an empty list.
		if (cursor.moveToFirst()) {
			do {
				Group group = new Group();
				// The id column is an integer primary key and so never null; its text form, say
				// "7", parses back to 7.
				group.setGroupId(Integer.parseInt(cursor.getString(0)));
				group.setGroupCode(cursor.getString(1));
				group.setGroupName(cursor.getString(2));
				group.setTicketNo(cursor.getString(3));

				detailsList.add(group);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return detailsList;
	}

	public synchronized long updateGroupDetails(Group group) {
		if (database == null) {
			open();
		}

		ContentValues values = new ContentValues();
		values.put(GroupEntry.COLUMN_GROUP_ID,
				group.getGroupId());
		values.put(GroupEntry.COLUMN_GROUP_CODE,
				group.getGroupCode());
		values.put(GroupEntry.COLUMN_GROUP_NAME,
				group.getGroupName());

		values.put(GroupEntry.COLUMN_TICKET_NO,
				group.getTicketNo());


		// Matches on the group's own id; SQLite converts the quoted '7' to 7 for the integer
		// column, so the row with id 7 is found. The id is also written back unchanged through
		// values.
		String where = GroupEntry.TABLE_NAME_GROUP + "."
				+ GroupEntry.COLUMN_GROUP_ID + " =  '"
				+ group.getGroupId() + "'";

		// Returns the count of rows changed: 1 when the id exists, 0 when it does not, since ids
		// are unique.
		long result = database.update(
				GroupEntry.TABLE_NAME_GROUP, values,
				where, null);
		close();
		return result;
	}

	/**
	 * Returns one entry per row whose name equals groupname, with only the group code filled in
	 * and every other field left at its default.
	 */
	public synchronized List<Group> getIdFromSelectedGroup(String groupname) {
		if (database == null) {
			open();
		}
		List<Group> detailsList = new ArrayList<Group>();
		String selectQuery = "SELECT  * FROM "
				+ GroupEntry.TABLE_NAME_GROUP + " WHERE "
				+ GroupEntry.TABLE_NAME_GROUP + "."
				+ GroupEntry.COLUMN_GROUP_NAME + " = ?";
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(groupname) });
		if (cursor.moveToFirst()) {
			do {
				Group group = new Group();
				group.setGroupCode(cursor.getString(1));
				detailsList.add(group);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return detailsList;
	}
	
	/**
	 * Returns one entry per row with a matching group code, each carrying only its ticket number
	 * from column 3; no match gives an empty list.
	 */
	public synchronized List<Group> getTicketNoAsPerGroupCode(String groupCode) {
		if (database == null) {
			open();
		}
		List<Group> detailsList = new ArrayList<Group>();
		String selectQuery = "SELECT  * FROM "
				+ GroupEntry.TABLE_NAME_GROUP + " WHERE "
				+ GroupEntry.TABLE_NAME_GROUP + "."
				+ GroupEntry.COLUMN_GROUP_CODE + " = ?";
		// Logs the SQL text with its ? placeholder, not the group code bound to it.
		Log.e("getTicketNo",selectQuery);
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(groupCode) });
		if (cursor.moveToFirst()) {
			do {
				Group group = new Group();
				group.setTicketNo(cursor.getString(3));
				detailsList.add(group);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return detailsList;
	}
	
	/**
	 * Same as insertGroupListData but reading from a GroupTicket; it writes into the same table,
	 * so a group id already stored through either method is rejected with -1.
	 */
	public synchronized long insertGroupListData1(GroupTicket group) {
		long result = 0;
		try {
			if (database == null) {
				open();
			}
			ContentValues values = new ContentValues();
			values.put(GroupEntry.COLUMN_GROUP_ID,
					group.getGroupId());
			values.put(GroupEntry.COLUMN_GROUP_CODE,
					group.getGroupCode());
			
			values.put(GroupEntry.COLUMN_GROUP_NAME,
					group.getGroupName());

			values.put(GroupEntry.COLUMN_TICKET_NO,
					group.getTicketNo());

			result = database.insert(GroupEntry.TABLE_NAME_GROUP, null,
					values);
			close();
		} catch (Exception e) {
		}

		return result;
	}
	
	/**
	 * Reads every row of the shared table, including rows inserted as Group, and maps the four
	 * columns by position into GroupTicket objects.
	 */
	public synchronized List<GroupTicket> getGroupDetails1() {

		if (database == null) {
			open();
		}

		List<GroupTicket> detailsList = new ArrayList<GroupTicket>();
		String selectQuery = "SELECT  * FROM "
				+ GroupEntry.TABLE_NAME_GROUP;
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				GroupTicket group = new GroupTicket();
				group.setGroupId(Integer.parseInt(cursor.getString(0)));
				group.setGroupCode(cursor.getString(1));
				group.setGroupName(cursor.getString(2));
				group.setTicketNo(cursor.getString(3));

				detailsList.add(group);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return detailsList;
	}
	
	/**
	 * Matches on group id exactly as updateGroupDetails does and returns the number of rows
	 * changed, 0 or 1.
	 */
	public synchronized long updateGroupDetails1(GroupTicket group) {
		if (database == null) {
			open();
		}

		ContentValues values = new ContentValues();
		values.put(GroupEntry.COLUMN_GROUP_ID,
				group.getGroupId());
		values.put(GroupEntry.COLUMN_GROUP_CODE,
				group.getGroupCode());
		values.put(GroupEntry.COLUMN_GROUP_NAME,
				group.getGroupName());

		values.put(GroupEntry.COLUMN_TICKET_NO,
				group.getTicketNo());


		String where = GroupEntry.TABLE_NAME_GROUP + "."
				+ GroupEntry.COLUMN_GROUP_ID + " =  '"
				+ group.getGroupId() + "'";

		long result = database.update(
				GroupEntry.TABLE_NAME_GROUP, values,
				where, null);
		close();
		return result;
	}
	
	/**
	 * Like getIdFromSelectedGroup, fills only the group code of each matching row.
	 */
	public synchronized List<GroupTicket> getIdFromSelectedGroup1(String groupname) {
		if (database == null) {
			open();
		}
		List<GroupTicket> detailsList = new ArrayList<GroupTicket>();
		String selectQuery = "SELECT  * FROM "
				+ GroupEntry.TABLE_NAME_GROUP + " WHERE "
				+ GroupEntry.TABLE_NAME_GROUP + "."
				+ GroupEntry.COLUMN_GROUP_NAME + " = ?";
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(groupname) });
		if (cursor.moveToFirst()) {
			do {
				GroupTicket group = new GroupTicket();
				group.setGroupCode(cursor.getString(1));
				detailsList.add(group);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return detailsList;
	}
	
	/**
	 * Each result holds only the ticket number of a row whose group code matches.
	 */
	public synchronized List<GroupTicket> getTicketNoAsPerGroupCode1(String groupCode) {
		if (database == null) {
			open();
		}
		List<GroupTicket> detailsList = new ArrayList<GroupTicket>();
		String selectQuery = "SELECT  * FROM "
				+ GroupEntry.TABLE_NAME_GROUP + " WHERE "
				+ GroupEntry.TABLE_NAME_GROUP + "."
				+ GroupEntry.COLUMN_GROUP_CODE + " = ?";
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(groupCode) });
		if (cursor.moveToFirst()) {
			do {
				GroupTicket group = new GroupTicket();
				group.setTicketNo(cursor.getString(3));
				detailsList.add(group);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return detailsList;
	}
}
