/*
 * Runs the member login screen. A click checks that the username and password are not blank and
 * that a network is active, then a background task calls the login endpoint with both values
 * URL-encoded. On a non-empty reply, the last returned row is saved into the session. A second
 * task then fetches the member's groups, splits them by group id into rows to update or insert in
 * the local SQLite store, and opens the options screen. The progress dialog field is shared: the
 * login task shows it, and either its own failure path or the follow-up task dismisses it, so the
 * follow-up must run after the login task.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.session.SessionManager;
import com.elmevio.model.Group;
import com.elmevio.model.GroupTicket;
import com.elmevio.sqlite.DatabaseManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the login form; the inner tasks read and write its fields, such as the
 * session, URL and progress dialog, from their callbacks.
 */
public class LoginActivity extends Activity {

	/**
	 * Created in the login task's onPreExecute and dismissed later by a different task, so it must
	 * be set before either group task's onPostExecute runs.
	 */
	private ProgressDialog pDialog;
	private EditText editTextViewUserName, editTextViewPassword;
	private Button buttonSubmit;
	private TextView textViewUserName, textViewPassword;

	private LinearLayout linearLayout;
	/**
	 * Written by the login task on its background thread; the group tasks build their URLs in
	 * their own fields.
	 */
	private String url;
	

	/**
	 * Replaced by a new instance in each group task's background step, so it refers to the most
	 * recently created manager.
	 */
	private SessionManager session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		linearLayout = findViewById(R.id.layoutSettings);
		textViewUserName = findViewById(R.id.textViewUserName);
		textViewPassword = findViewById(R.id.textViewPassword);

		editTextViewUserName = findViewById(R.id.editTextUserName);
		editTextViewPassword = findViewById(R.id.editTextPassword);

		// Puts the cursor in the username field when the screen opens.
		editTextViewUserName.requestFocus();

		session = new SessionManager(getApplicationContext());
		buttonSubmit = findViewById(R.id.buttonSubmit);

		// Checks run in order and stop at the first failure: blank username, blank password, no
		// active network; the login task starts only when all pass.
		buttonSubmit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				AlertDialog alertDialog;

				ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				// Null when the device has no active network, which a branch below reports as
				// offline.
				NetworkInfo active_n_info = connectMgr.getActiveNetworkInfo();

				// Trimming makes an entry of only spaces count as empty, so "  " also triggers
				// this prompt.
				if (editTextViewUserName.getText().toString().trim().length() == 0) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							LoginActivity.this);

					// set title
					alertDialogBuilder.setTitle("Login");

					// set dialog message
					alertDialogBuilder
							.setMessage("Please Enter Your Username")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// if this button is clicked, close
											dialog.cancel();
										}
									});
					// create alert dialog
					alertDialog = alertDialogBuilder.create();
					// show it
					alertDialog.show();
				} else if (editTextViewPassword.getText().toString().trim()
						.length() == 0) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							LoginActivity.this);

					// set title
					alertDialogBuilder.setTitle("Login");

					// set dialog message
					alertDialogBuilder
							.setMessage("Please Enter Your Password")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// if this button is clicked, close
											dialog.cancel();
										}
									});
					// create alert dialog
					alertDialog = alertDialogBuilder.create();
					// show it
					alertDialog.show();

				}

				else if (active_n_info == null) {
					// Reports the null-network case; the click ends here without starting a
					// request.
					Toast.makeText(LoginActivity.this,
							"You are not connected to the Internet. Please retry.", Toast.LENGTH_SHORT).show();
				} else if (active_n_info.isConnected()) {
					// A network that is present but not connected matches no branch, so the click
					// then has no visible effect.
					new JSONParse().execute();
							}
			}
		});

		// Touching the settings layout hides the soft keyboard; returning true consumes the touch.
		linearLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(LoginActivity.this
						.getCurrentFocus().getWindowToken(), 0);
				return true;
			}
		});
	}

	/**
	 * Touches that reach the activity itself, outside views that consume them, also hide the
	 * keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		return true;
	}

	/**
	 * Performs the login request off the main thread and, on success, stores the session and
	 * chains the group fetch; its String parameters are not read, because all inputs come from the
	 * form and string resources.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONArray> {

		private JSONArray json;
		/**
		 * Overwritten for each row of the reply, so after the loop they hold the values of the
		 * last row.
		 */
		private String customercode, username, customerName, appKey,
				branchname, branchId;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cancelable, so the user can close it with back while the requests continue.
			pDialog = new ProgressDialog(LoginActivity.this);
			pDialog.setMessage("you are logging in...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONArray doInBackground(String... args) {

			JSONParser jParser = new JSONParser();

			try
			{
				// Reads the current text of both fields from the background thread just before
				// building the request.
				editTextViewUserName = findViewById(R.id.editTextUserName);
			editTextViewPassword = findViewById(R.id.editTextPassword);
			appKey=getString(R.string.key);
			String URL=getString(R.string.loginURL);
			// Both credentials are trimmed and UTF-8 URL-encoded, while the app key only has its
			// spaces turned into %20; for example, a username of "a b" is sent as a+b.
			url =  URL
					+ "memberlogin?username="
					+ URLEncoder.encode(editTextViewUserName.getText().toString().trim(), "UTF-8")
					+ "&&password="
					+ URLEncoder.encode(editTextViewPassword.getText().toString().trim(), "UTF-8")
					+"&&AppKey=" +appKey.replaceAll(" ", "%20");

			// getting JSON string from URL
			json = jParser.getJSONfromURL(url);

			}
			catch (Exception ex) {
				// Any failure, including encoding or network errors, leaves json null, which
				// onPostExecute reports as a fetch problem rather than as bad credentials.
				ex.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONArray json) {
			try {

				// A null reply means the request failed, while an empty array means the server
				// matched no member; the message below chooses between the two.
				if (json == null || json.length() == 0) {
					// close the progress dialog
							pDialog.dismiss();
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									LoginActivity.this);

							// set title
							alertDialogBuilder.setTitle("Login");

							// set dialog message
							alertDialogBuilder
									.setMessage(json == null
											? "Sorry!! Could not get the details. Please retry."
											: "Please Enter Valid Username and Password")
									.setCancelable(false)
									.setPositiveButton("Ok",
											new DialogInterface.OnClickListener() {
												// Clears both fields and refocuses the username so
												// the next attempt starts blank.
												public void onClick(
														DialogInterface dialog,
														int id) {
													// if this button is clicked,
													// clear the fields and close
													editTextViewUserName
															.setText("");
													editTextViewPassword
															.setText("");
													editTextViewUserName
															.requestFocus();

													dialog.cancel();
												}
											});

							AlertDialog alertDialog;
							// create alert dialog
							alertDialog = alertDialogBuilder.create();
							// show it
							alertDialog.show();

				}

				else {

				
					// Each row overwrites the same fields; with two rows, the second row's codes
					// and names are the ones saved.
					for (int i = 0; i < json.length(); i++) {


						JSONObject obj1 = json.getJSONObject(i);
						customercode = obj1.getString("CUST_CODE");
						username = obj1.getString("username");
						customerName = obj1.getString("CUST_NAME");
						branchname = obj1.getString("BranchNAme");
						branchId = obj1.getString("BRANCH");
						Log.e("customercode", customercode);
					}

					// Reached only with a non-empty array, and getString throws instead of
					// returning null for a missing key, so a missing field goes to the catch below
					// rather than skipping this block.
					if (customercode != null) {

						editTextViewUserName = findViewById(R.id.editTextUserName);
						editTextViewPassword = findViewById(R.id.editTextPassword);
						// Stores the trimmed credentials from the form together with the last
						// row's values; this must happen before the group task, which reads the
						// customer code back from the session.
						session.createLoginSession(
								editTextViewUserName.getText().toString()
										.trim(),
								editTextViewPassword.getText().toString()
										.trim(), customercode, username,customerName, branchname,branchId);

						// The progress dialog is left showing here; the group task's onPostExecute
						// dismisses it.
						new JSONParseForGroupNames().execute();
					}

				}

			} catch (JSONException e) {
				// A malformed row dismisses the dialog without any message, leaving the form as it
				// was.
				pDialog.dismiss();
				e.printStackTrace();
			}
		}

	}

	/**
	 * Fetches the member's group tickets by customer code, syncs them into the local store through
	 * the DatabaseManager methods ending in 1, then opens the options screen; it expects the
	 * shared progress dialog to exist already.
	 */
	private class JSONParseForMemberGroup extends
			AsyncTask<String, String, JSONArray> {
		private JSONArray json;

		private String ticketNo;

		private String groupName, customerCode;
		private int groupId;
		private String groupCode,  appKey;
		private String url;

		List<GroupTicket> updateGroupList = new ArrayList<GroupTicket>();
		List<GroupTicket> insertGroupList = new ArrayList<GroupTicket>();
		 private List<GroupTicket> allDetails;
		 
		 /**
		  * Holds the parsed server groups; matched entries are moved out of it, and whatever
		  * remains is inserted.
		  */
		 final  ArrayList<GroupTicket> dataFromServerArray = new ArrayList<GroupTicket>();
		@Override
		protected JSONArray doInBackground(String... args) {

			JSONParser jParser = new JSONParser();
			try {

				String URL=getString(R.string.loginURL);
			
				// Creates a fresh session manager and reads the customer code saved at login to
				// build the request.
				session = new SessionManager(getApplicationContext());
				session.checkLogin();
			
				HashMap<String, String> user = session.getUserDetails();
				customerCode = user.get("customercode");
				appKey=getString(R.string.key);
				// Only the app key is escaped here; the customer code is appended as stored.
				url =  URL
						+ "GetMemberGroup?custcode=" + customerCode+"&&AppKey="+appKey.replaceAll(" ", "%20");


				Log.e("URL:", url);

				// getting JSON string from URL
				json = jParser.getJSONfromURL(url);

			} catch (Exception ex) {

			}
			// Null when any exception occurred, since the catch block leaves json unchanged.
			return json;
		}

		@Override
		protected void onPostExecute(JSONArray json) {
			// Closes the dialog opened by the login task before any outcome is shown.
			pDialog.dismiss();
			try {

				// Ensures the list starts empty before parsing.
				dataFromServerArray.clear();
				if (json == null || json.length() == 0) {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							LoginActivity.this);

					// set title
					alertDialogBuilder.setTitle("Login page");

					// set dialog message
					alertDialogBuilder
							.setMessage("problem on server side.. please retry")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// if this button is clicked, close
											dialog.cancel();
										}
									});

					AlertDialog alertDialog;
					// create alert dialog
					alertDialog = alertDialogBuilder.create();
					// show it
					alertDialog.show();

				}
				else
				{
					for (int i = 0; i < json.length(); i++) {
						JSONObject obj1 = json.getJSONObject(i);

						// getInt and getString throw JSONException when a key is missing, which
						// ends the whole sync with no insert, update or navigation.
						groupId = obj1.getInt("CT_id");

						groupCode = obj1.getString("CT_Code");
						groupName = obj1.getString("CT_Name");

						GroupTicket chitgroup = new GroupTicket();
						chitgroup.setGroupId(groupId);
						chitgroup.setGroupCode(groupCode);
						chitgroup.setGroupName(groupName);
						dataFromServerArray.add(chitgroup);
						


					}
				
		 			// Reads every locally stored group first so server rows can be matched by
		 			// group id.
		 			DatabaseManager db = new DatabaseManager(LoginActivity.this);
		 			allDetails = db.getGroupDetails1();

		 			// groups already stored locally go to the update list, the rest stay for insert
		 			if (allDetails != null && allDetails.size() > 0) {

		 				if (dataFromServerArray != null && dataFromServerArray.size() > 0) {
		 					// For example, with server ids 5, 7 and 9 and a stored id 7: id 5
		 					// finds no match, id 7 moves to the update list leaving 5 and 9, and
		 					// id 9 is checked next, so 5 and 9 are inserted and 7 is updated.
		 					for(int updateCounter=0; updateCounter < dataFromServerArray.size(); updateCounter++) {
		 						for(int presentCounter=0; presentCounter < allDetails.size(); presentCounter++) {
		 							Log.i("present update Query List", " " + allDetails.size());
		 							Log.i("server Query id" + dataFromServerArray.get(updateCounter).getGroupId(), "db" + allDetails.get(presentCounter).getGroupId());
		 							
		 							if (dataFromServerArray.get(updateCounter).getGroupId() == allDetails.get(presentCounter).getGroupId()){
		 								updateGroupList.add(dataFromServerArray.get(updateCounter));
		 								dataFromServerArray.remove(updateCounter);
		 								Log.i("update query List", " " + dataFromServerArray.size());
		 								// Removing an entry shifts the next one into the current
		 								// index, so stepping back one makes the outer loop check
		 								// it instead of skipping it.
		 								updateCounter--;
		 								Log.i("break: ", " " + allDetails.size());
		 								break;
		 							}
		 						}
		 					}
		 					
		 				}
		 			}
		 			
		 			
		 			if(dataFromServerArray!=null && dataFromServerArray.size()>0 )
		 			{
		 				// The insert list becomes the same list object, not a copy.
		 				insertGroupList=dataFromServerArray;
		 				for (GroupTicket g: insertGroupList) {
		 					db.insertGroupListData1(g);
		 					Log.e("Query insert DB:", "" + g.getGroupId());
		 				}
		 			}
		 			
		 			if(updateGroupList!=null && updateGroupList.size()>0 )
		 			{
		 				for (GroupTicket g: updateGroupList) {
		 					db.updateGroupDetails1(g);
		 					Log.e("Query update:", "" + g.getGroupId());
		 				}
		 			}
		 			
		 			// Opens the options screen after the sync; this activity is not finished, so
		 			// it stays in the back stack.
		 			Intent intent = new Intent(LoginActivity.this,
		 					OptionsActivity.class);
		 			startActivity(intent);
	
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Same flow as the ticket task but against the group-check endpoint, also storing ticket
	 * numbers and using the DatabaseManager methods without the 1 suffix; this is the task the
	 * login task starts.
	 */
	private class JSONParseForGroupNames extends
	AsyncTask<String, String, JSONArray> {
private JSONArray json;

private String ticketNo;

private String groupName, customerCode;
private int groupId;
private String groupCode,  appKey;
private String url;

List<Group> updateGroupList = new ArrayList<Group>();
List<Group> insertGroupList = new ArrayList<Group>();
 private List<Group> allDetails;
 
 final  ArrayList<Group> dataFromServerArray = new ArrayList<Group>();
@Override
protected JSONArray doInBackground(String... args) {

	JSONParser jParser = new JSONParser();
	try {

		String URL=getString(R.string.loginURL);
	
		session = new SessionManager(getApplicationContext());
		session.checkLogin();
	
		HashMap<String, String> user = session.getUserDetails();
		// Depends on the session having been written by the login task's createLoginSession call.
		customerCode = user.get("customercode");
		appKey=getString(R.string.key);
		// Same query format as the ticket task; only the endpoint name differs.
		url =  URL
				+ "MemberGroupCheck?custcode=" + customerCode+"&&AppKey="+appKey.replaceAll(" ", "%20");


		Log.e("URL:", url);

		// getting JSON string from URL
		json = jParser.getJSONfromURL(url);

	} catch (Exception ex) {

	}
	return json;
}

@Override
protected void onPostExecute(JSONArray json) {
	// This is where the login flow's progress dialog is normally closed.
	pDialog.dismiss();
	try {

		dataFromServerArray.clear();
		// An empty group list is treated like a server failure, so a member with no groups sees
		// the retry message and is not taken to the options screen.
		if (json == null || json.length() == 0) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					LoginActivity.this);

			// set title
			alertDialogBuilder.setTitle("Login page");

			// set dialog message
			alertDialogBuilder
					.setMessage("problem on server side.. please retry")
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									// if this button is clicked, close
									dialog.cancel();
								}
							});

			AlertDialog alertDialog;
			// create alert dialog
			alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();

		}
		else
		{
			for (int i = 0; i < json.length(); i++) {
				JSONObject obj1 = json.getJSONObject(i);

				// Each row maps ws_id to the numeric id used for matching, groupid to the code,
				// groupname to the name and ws_regno to the ticket number.
				groupId = obj1.getInt("ws_id");

				groupCode = obj1.getString("groupid");
				groupName = obj1.getString("groupname");
				ticketNo = obj1.getString("ws_regno");
	
				Group group = new Group();
				group.setGroupId(groupId);
				group.setGroupCode(groupCode);
				group.setGroupName(groupName);
				group.setTicketNo(ticketNo);
				dataFromServerArray.add(group);
				


			}


 			DatabaseManager db = new DatabaseManager(LoginActivity.this);
 			// Local rows to compare against; if there are none, matching is skipped and every
 			// server group is inserted.
 			allDetails = db.getGroupDetails();

 			// groups already stored locally go to the update list, the rest stay for insert
 			if (allDetails != null && allDetails.size() > 0) {

 				if (dataFromServerArray != null && dataFromServerArray.size() > 0) {
 					// Each server group is compared with every stored one and moves to the update
 					// list at the first equal id.
 					for(int updateCounter=0; updateCounter < dataFromServerArray.size(); updateCounter++) {
 						for(int presentCounter=0; presentCounter < allDetails.size(); presentCounter++) {
 							Log.i("present update Query List", " " + allDetails.size());
 							Log.i("server Query id" + dataFromServerArray.get(updateCounter).getGroupId(), "db" + allDetails.get(presentCounter).getGroupId());
 							
 							if (dataFromServerArray.get(updateCounter).getGroupId() == allDetails.get(presentCounter).getGroupId()){
 								updateGroupList.add(dataFromServerArray.get(updateCounter));
 								dataFromServerArray.remove(updateCounter);
 								Log.i("update query List", " " + dataFromServerArray.size());
 								// Compensates for the removal so the entry shifted into this index
 								// is not skipped.
 								updateCounter--;
 								Log.i("break: ", " " + allDetails.size());
 								break;
 							}
 						}
 					}
 					
 				}
 			}
 			
 			
 			if(dataFromServerArray!=null && dataFromServerArray.size()>0 )
 			{
 				// Aliases the remaining server list; inserts run before updates.
 				insertGroupList=dataFromServerArray;
 				for (Group g: insertGroupList) {
 					db.insertGroupListData(g);
 					Log.e("Query insert DB:", "" + g.getGroupId());
 				}
 			}
 			
 			if(updateGroupList!=null && updateGroupList.size()>0 )
 			{
 				for (Group g: updateGroupList) {
 					db.updateGroupDetails(g);
 					Log.e("Query update:", "" + g.getGroupId());
 				}
 			}
 			
 			// Reached after inserts and updates finish, whether or not either list was empty.
 			Intent intent = new Intent(LoginActivity.this,
 					OptionsActivity.class);
 			startActivity(intent);

			
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
}

}
}
