/*
 * Shows the logged-in member's name, read from the session, and opens other member screens. Logout
 * asks for confirmation and then clears the session. The profile action first checks for a
 * network. It then runs JSONParseForProfile, which builds a request from the stored branch id and
 * customer code and fetches a JSON array on a worker thread. Back on the UI thread it saves each
 * row's profile fields into the session and opens MemberProfileDetailsActivity. The activity and
 * the task share the outer session field.
 */
package com.example.memberprojectdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.session.SessionManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionsActivity extends Activity {

	private SessionManager session;
	private String customerName;
	private TextView textViewMemberName, textViewMemberNameToShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);

		textViewMemberName = findViewById(R.id.textViewMemberName);
		textViewMemberNameToShow = findViewById(R.id.textViewMemberNameToShow);

		// Session Management of Customer Name
		session = new SessionManager(getApplicationContext());
		// checkLogin only starts the login screen when the user is not logged in; it does not stop
		// this method. The lines below still run, and customerName is null when no name is stored.
		session.checkLogin();

		HashMap<String, String> user = session.getUserDetails();
		customerName = user.get(SessionManager.KEY_CUSTOMER_NAME);
		textViewMemberNameToShow.setText(customerName);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if present.
		getMenuInflater().inflate(R.menu.logout, menu);
		return super.onCreateOptionsMenu(menu);

	}

	/**
	 * Returns true for every item, including ids other than the logout item, so no item is passed
	 * on to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.itemForLogout) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					OptionsActivity.this);
			alertDialogBuilder.setTitle("Logout");
			// With setCancelable(false), back or an outside touch cannot close the dialog; only
			// Yes or No closes it.
			alertDialogBuilder.setMessage("Are You Sure?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Calling logout function
									SessionManager s = new SessionManager(
											OptionsActivity.this);
									// logoutUser clears every stored preference and starts
									// LoginActivity; finish() then removes this screen from the
									// back stack.
									s.logoutUser();
									// Finishing the Activity
									finish();
								}
							})

					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// if this button is clicked, just close
									// the dialog box and do nothing
									dialog.cancel();
								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();

			// show alert
			alertDialog.show();

		}
		return true;
	}

	public void onProfileDetails(View v) {
		ConnectivityManager cnMngr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cnMngr.getActiveNetworkInfo();

		// A null NetworkInfo means there is no active network. A non-null network that reports not
		// connected falls through both branches, with neither a toast nor a request.
		if (networkInfo == null) {
			Toast toast = Toast
					.makeText(OptionsActivity.this,
							"You are not connected to the Internet. Please retry.",
							Toast.LENGTH_SHORT);
			toast.show();

		} else if (networkInfo.isConnected()) {
			new JSONParseForProfile().execute();
		}

	}

	public void onAuctionDetails(View v) {
		Intent intent = new Intent(OptionsActivity.this,
				AuctionDetailsActivity.class);
		startActivity(intent);

	}

	public void onInstallmentDetails(View v) {
		Intent intent = new Intent(OptionsActivity.this,
				InstallmentDetailsActivity.class);
		startActivity(intent);
	}

	public void onLedger(View v) {
		Intent intent = new Intent(OptionsActivity.this, LedgerActivityForDetails.class);
		startActivity(intent);
	}

	public void onBid(View v) {
		Intent intent = new Intent(OptionsActivity.this, Biding.class);
		startActivity(intent);
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread. doInBackground runs on a worker thread,
	 * and its return value is handed to onPostExecute.
	 */
	private class JSONParseForProfile extends AsyncTask<String, String, JSONArray> {
		private ProgressDialog pDialog;

		/**
		 * Stays null if any step in doInBackground throws, because the empty catch swallows the
		 * error. onPostExecute then shows the could-not-get message.
		 */
		private JSONArray json;
		private int ws_id, collectorId;
		private String CUST_CODE, NAME_PX, CUST_NAME, FATHER_NAME,
		CONT_PERSON, RADDR1, RPIN, OADDR1, OPIN, RPHONE, RFAX, OPHONE, FAX,
		E_MAIL, MOBILE, BIRTH_DATE, PAY_MODE, OP_BAL, AGE, OFF_NAME,
		DATEOFJOINING, BRANCH, CT_NO1, username, password, surname,
		gender, groupid, chitname, branchid, branchname, customerId, customercode,
		customerName;
		private int branch_id;
		private String url, appKey;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(OptionsActivity.this);
			// Set progress dialog message
			pDialog.setMessage("showing profile details...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			// Show progress dialog
			pDialog.show();
		}

		@Override
		protected JSONArray doInBackground(String... args) {
			JSONParser jParser = new JSONParser();
			try {
				// getting JSON string from URL
				appKey = getString(R.string.key);
				String URL = getString(R.string.loginURL);
				// Reassigns the activity's session field from the worker thread. onPostExecute
				// later uses this same instance to store the profile.
				session = new SessionManager(getApplicationContext());
				HashMap<String, String> user = session.getUserDetails();

				// If no branch id is stored, parseInt(null) throws NumberFormatException. The
				// broad catch below absorbs it, so no request is made.
				branch_id = Integer
						.parseInt(user.get(SessionManager.KEY_BRANCH_ID));
			
				customerId = user
						.get(SessionManager.KEY_CUSTOMER_CODE);
				// With branch id 3 and customer code C1 this gives the base URL plus
				// MemberProfile?Branch=3&&CustomerID=C1&&AppKey=... Only spaces in the key become
				// %20; the customer code is appended unencoded.
				url = URL + "MemberProfile?Branch=" + branch_id
							+ "&&CustomerID=" + customerId + "&&AppKey="
							+ appKey.replaceAll(" ", "%20");
			
				// the app key is left out of the log
				Log.e("URL:", URL + "MemberProfile?Branch=" + branch_id
							+ "&&CustomerID=" + customerId);
				json = jParser.getJSONfromURL(url);

			} catch (Exception e) {
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONArray json) {
			pDialog.dismiss();
			try {

				// Null means the fetch failed or threw. An empty array means the server answered
				// with no rows. Each case gets its own message.
				if (json == null || json.length() == 0) {

					pDialog.dismiss();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							OptionsActivity.this);
					alertDialogBuilder.setTitle("Profile");
					alertDialogBuilder
							.setMessage(json == null ? "Sorry!! Could not get the details. Please retry." : "Sorry!!! No Profile Data.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();

					// show alert
					alertDialog.show();
				}

				else {
					// Each row overwrites the fields and the stored profile keys, so with several
					// rows the last one wins. Any missing key makes getString or getInt throw
					// JSONException.
					for (int i = 0; i < json.length(); i++) {
						JSONObject obj1 = json.getJSONObject(i);
						ws_id = obj1.getInt("ws_id");
						collectorId = ws_id;
						CUST_CODE = obj1.getString("CUST_CODE");
						customercode = CUST_CODE;
						NAME_PX = obj1.getString("NAME_PX");
						CUST_NAME = obj1.getString("CUST_NAME");
						customerName = CUST_NAME;
						FATHER_NAME = obj1.getString("FATHER_NAME");
						CONT_PERSON = obj1.getString("CONT_PERSON");
						RADDR1 = obj1.getString("RADDR1");
						RPIN = obj1.getString("RPIN");
						RPHONE = obj1.getString("RPHONE");
						RFAX = obj1.getString("RFAX");
						OADDR1 = obj1.getString("OADDR1");
						OPIN = obj1.getString("OPIN");
						OPHONE = obj1.getString("OPHONE");
						FAX = obj1.getString("FAX");
						E_MAIL = obj1.getString("E_MAIL");
						MOBILE = obj1.getString("MOBILE");
						BIRTH_DATE = obj1.getString("BIRTH_DATE");
						
						OP_BAL = obj1.getString("OP_BAL");
						PAY_MODE = obj1.getString("PAY_MODE");
						AGE = obj1.getString("AGE");
						OFF_NAME = obj1.getString("OFF_NAME");
						BRANCH = obj1.getString("BRANCH");
						DATEOFJOINING = obj1.getString("DATEOFJOINING");
						CT_NO1 = obj1.getString("CT_NO1");
						groupid = obj1.getString("groupid");
						chitname = obj1.getString("chitname");
						branchname = obj1.getString("branchname");
						username = obj1.getString("username");
						password = obj1.getString("password");
						surname = obj1.getString("surname");
						gender = obj1.getString("gender");

						Log.e("customercode", customercode);

						// Only nine of the parsed values are persisted. This call also sets the
						// logged-in flag to true. KEY_BRACH_NAME has the same key string as
						// KEY_BRANCH_NAME, so it replaces the branch name saved at login.
						session.insertMemberProfileData(NAME_PX, CUST_NAME,
								RADDR1, RPIN, MOBILE, BIRTH_DATE, AGE,
								DATEOFJOINING, branchname);
					}
				
					// Reached only when every row parsed without error.
					Intent intent = new Intent(OptionsActivity.this,
							MemberProfileDetailsActivity.class);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
