package com.example.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.memberprojectdemo.LoginActivity;

import java.util.HashMap;

public class SessionManager {
	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Shared preferences file name
	private static final String PREF_NAME = "AndroidHivePref";

	// All Shared Preferences Keys
	private static final String IS_LOGIN = "IsLoggedIn";

	// User name (make variable public to access from outside)
	public static final String KEY_USER_NAME = "username";

	// Password (make variable public to access from outside)
	public static final String KEY_PASSWORD = "password";

	// Customer code (make variable public to access from outside)
	public static final String KEY_CUSTOMER_CODE = "customercode";

	// name (make variable public to access from outside)
	public static final String KEY_CUSTOMER_NAME = "customername";

	// branch id (make variable public to access from outside)
	public static final String KEY_BRANCH_ID = "branchid";

	// branch name (make variable public to access from outside)
	public static final String KEY_BRANCH_NAME = "branchname";

	// Ticket No (make variable public to access from outside)
	public static final String KEY_TICKET_NO = "ticketnoset";

	// Group Id name (make variable public to access from outside)
	public static final String KEY_GROUP_ID = "groupidset";

	// Group Name (make variable public to access from outside)
	public static final String KEY_GROUP_NAME = "groupnameset";

	// Name Prefix (make variable public to access from outside)
	public static final String KEY_NAME_PRFX = "nameprefix";

	// Customer Name (make variable public to access from outside)
	public static final String KEY_C_NAME = "custname";

	// Residence Address (make variable public to access from outside)
	public static final String KEY_RESIDENCE_ADDRESS = "residenceaddress";

	// Residence Pin(make variable public to access from outside)
	public static final String KEY_RESIDENCE_PIN = "residencepin";

	// Date of Birth (make variable public to access from outside)
	public static final String KEY_DATE_OF_BIRTH = "dateofbirth";

	// Date of Joining(make variable public to access from outside)
	public static final String KEY_DATE_OF_JOINING = "dateofjoining";

	// Mobile Number (make variable public to access from outside)
	public static final String KEY_MOBILE_NO = "mobileno";

	// Age (make variable public to access from outside)
	public static final String KEY_AGE = "age";

	// Branch Name (make variable public to access from outside)
	public static final String KEY_BRACH_NAME = "branchname";

	@SuppressLint("CommitPrefEdits")
	public SessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	/**
	 * Create login session
	 * */
	public void createLoginSession(String userName, String password,
			String customerCode, String username, String customerName,
			String branchname, String branchId) {
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);
		// Storing name in pref
		editor.putString(KEY_USER_NAME, userName);
		// The password is not kept; one stored by an earlier version is removed
		editor.remove(KEY_PASSWORD);
		// Storing customer code in pref
		editor.putString(KEY_CUSTOMER_CODE, customerCode);
		// Storing customer name in pref
		editor.putString(KEY_CUSTOMER_NAME, customerName);
		// Storing branch name in pref
		editor.putString(KEY_BRANCH_NAME, branchname);
		// Storing branch id in pref
		editor.putString(KEY_BRANCH_ID, branchId);

		// commit changes
		editor.commit();
	}

	/**
	 * Check login method will check user login status If false it will redirect
	 * user to login page Else won't do anything
	 * */
	public void checkLogin() {
		// Check login status
		if (!this.isLoggedIn()) {
			// user is not logged in redirect him to Login Activity
			Intent i = new Intent(_context, LoginActivity.class);
			// Closing all the Activities from stack
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Add new Flag to start new Activity
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Staring Login Activity
			_context.startActivity(i);
		}

	}

	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();

		// customer code
		user.put(KEY_CUSTOMER_CODE, pref.getString(KEY_CUSTOMER_CODE, null));

		// customer name
		user.put(KEY_CUSTOMER_NAME, pref.getString(KEY_CUSTOMER_NAME, null));

		// branch name
		user.put(KEY_BRANCH_NAME, pref.getString(KEY_BRANCH_NAME, null));

		// branch id
		user.put(KEY_BRANCH_ID, pref.getString(KEY_BRANCH_ID, null));

		// return user
		return user;
	}

	/**
	 * Clear session details
	 * */
	public void logoutUser() {
		// Clearing all data from Shared Preferences
		editor.clear();
		editor.commit();

		// After logout redirect user to Loign Activity
		Intent i = new Intent(_context, LoginActivity.class);
		// Closing all the Activities
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Staring Login Activity
		_context.startActivity(i);
	}

	/**
	 * Quick check for login
	 * **/
	// Get Login State
	public boolean isLoggedIn() {
		return pref.getBoolean(IS_LOGIN, false);
	}

	/**************** Function to Insert Customer Data Ticket No ************/
	public void insertCustomerDetails(String ticketNo) {
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);

		// Storing Ticket No in pref
		editor.putString(KEY_TICKET_NO, ticketNo);

		// commit changes
		editor.commit();

	}

	/**************** Function to get Customer Ticket No Data ***************/
	public HashMap<String, String> getCustomerDetails() {
		HashMap<String, String> user = new HashMap<String, String>();

		// Ticket No
		user.put(KEY_TICKET_NO, pref.getString(KEY_TICKET_NO, null));

		// return user
		return user;
	}

	/**************** Function to Insert Member Profile Data ****************/
	public void insertMemberProfileData(String namePrfx, String customerName,
			String residenceAddress, String residencePin, String mobileNo,
			String dateOfBirth, String age, String dateOfJoining,
			String branchName) {
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);

		// Storing Name Prefix in pref
		editor.putString(KEY_NAME_PRFX, namePrfx);

		// Storing Customer Name in pref
		editor.putString(KEY_C_NAME, customerName);

		// Storing Residential Address in pref
		editor.putString(KEY_RESIDENCE_ADDRESS, residenceAddress);

		// Storing Residential Pin in Pref
		editor.putString(KEY_RESIDENCE_PIN, residencePin);

		// Storing Mobile Number in Pref
		editor.putString(KEY_MOBILE_NO, mobileNo);

		// Storing Date of Birth in Pref
		editor.putString(KEY_DATE_OF_BIRTH, dateOfBirth);

		// Storing Age in Pref
		editor.putString(KEY_AGE, age);

		// Storing Date of Joining in Pref
		editor.putString(KEY_DATE_OF_JOINING, dateOfJoining);

		// Storing Branch Name in Pref
		editor.putString(KEY_BRACH_NAME, branchName);

		// commit changes
		editor.commit();

	}

	/**************** Function to get Member Profile Data *******************/
	public HashMap<String, String> getMemberProfileDetails() {
		HashMap<String, String> user = new HashMap<String, String>();

		// Name Prefix
		user.put(KEY_NAME_PRFX, pref.getString(KEY_NAME_PRFX, null));
		// Customer Name
		user.put(KEY_C_NAME, pref.getString(KEY_C_NAME, null));
		// Residence Address
		user.put(KEY_RESIDENCE_ADDRESS,
				pref.getString(KEY_RESIDENCE_ADDRESS, null));
		// Residence Pin
		user.put(KEY_RESIDENCE_PIN, pref.getString(KEY_RESIDENCE_PIN, null));
		// Mobile Number
		user.put(KEY_MOBILE_NO, pref.getString(KEY_MOBILE_NO, null));
		// Date of Birth
		user.put(KEY_DATE_OF_BIRTH, pref.getString(KEY_DATE_OF_BIRTH, null));
		// Age
		user.put(KEY_AGE, pref.getString(KEY_AGE, null));
		// Date of Joining
		user.put(KEY_DATE_OF_JOINING,
				pref.getString(KEY_DATE_OF_JOINING, null));
		// Branch Name
		user.put(KEY_BRACH_NAME, pref.getString(KEY_BRACH_NAME, null));

		// return user
		return user;
	}

}
