/*
 * Holds the table and column names for the single group table as shared constants, so schema
 * creation and every query spell them the same way.
 */
package com.elmevio.sqlite;

import android.provider.BaseColumns;

public class DatabaseContract {

	private DatabaseContract() {
	}

	public static abstract class GroupEntry implements BaseColumns {

		public static final String TABLE_NAME_GROUP = "grouptable";
		public static final String COLUMN_GROUP_ID = "groupid";
		public static final String COLUMN_GROUP_CODE = "groupcode";
		public static final String COLUMN_GROUP_NAME = "groupname";
		public static final String COLUMN_TICKET_NO = "ticketno";
	}
}
