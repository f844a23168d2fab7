/*
 * Lets a member pick a group and one of their ticket numbers, then fetches that ticket's ledger
 * from the server and passes the rows to LedgerDetailsActivity. Groups come from the local
 * database. Picking one stores its name and code in the default shared preferences and fills the
 * ticket spinner from the database. Picking a ticket there asks the server for this member's
 * tickets in the group and rebinds the spinner. The callbacks and background tasks share choices
 * only through the preference keys GROUPNAMELEDGER, GROUPCODEASIDLEDGER and TICKETNOLEDGER, so a
 * group must be chosen before tickets load and a ticket stored before submit.
 */
package com.example.memberprojectdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.session.SessionManager;
import com.elmevio.model.Group;
import com.elmevio.model.GroupTicket;
import com.elmevio.sqlite.DatabaseManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each spinner on this screen holds a "Select ..." placeholder at position 0 followed by real
 * values, so index 0 always means no choice.
 */
public class LedgerActivityForDetails extends Activity {

	/**
	 * Filled from shared preferences at submit time, not read from the spinners directly.
	 */
	private String groupNameSelected,ticketNoSelected;
	private ProgressDialog progressDialog;
	/**
	 * ticket is looked up again in onSubmitLedger and refers to the same view as
	 * spinnerForTicketNo.
	 */
	private Spinner spinnerForGroupId,ticket,spinnerForTicketNo;
	private List<Group> detailsGroupMasterList;
	private List<GroupTicket> detailsGroupMasterList1;
	private ArrayAdapter<String> spinnerGroupAdapter;
	private ArrayAdapter<String> spinnerTicketAdapter;
	/**
	 * Server ticket numbers with the placeholder at index 0, so a spinner position is also an
	 * index into this list; rebuilt by each GroupwiseTicketDetails result.
	 */
	ArrayList<String> arrayofTicketNo=new ArrayList<String>();
	Integer selectedItemposition;
	/**
	 * Created anew inside each background task before the user details map is read.
	 */
	private SessionManager session;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ledger_selection);

		spinnerForGroupId=findViewById(R.id.spinnerDataForGroupLedger);
		spinnerForTicketNo=findViewById(R.id.spinnerDataForTicketNoLedger);
		
			// Both lists come from the local database; only detailsGroupMasterList feeds the group
			// spinner.
			DatabaseManager db = new DatabaseManager(this);
			 detailsGroupMasterList1 = db.getGroupDetails1();
			 detailsGroupMasterList = db.getGroupDetails();
			// With no stored groups, both spinners show only their placeholders.
			if(detailsGroupMasterList!=null && detailsGroupMasterList.size()>0)
			{
				ArrayList<String> listOfCategories = new ArrayList<String>();
				listOfCategories.add(0, "Select Group");
				// i is the insert index, so the first group goes to 1 after the placeholder; three
				// groups give a list of size 4.
				int i=0;
				for (Group group: detailsGroupMasterList) {
					i = i + 1; 
					listOfCategories.add(i, group.getGroupName());
				}

				// Creating adapter for spinner
				if(listOfCategories!=null && listOfCategories.size()>0)
				{
					spinnerGroupAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listOfCategories);

					// Drop down layout style - list view with radio button
					spinnerGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					// attaching data adapter to spinner
					spinnerForGroupId.setAdapter(spinnerGroupAdapter);
				}

				// The ticket spinner starts with only its placeholder; real tickets arrive once a
				// group is selected.
				ArrayList<String> listOfCategoriesTckt = new ArrayList<String>();
				listOfCategoriesTckt.add(0, "Select Ticket No");

				if(listOfCategoriesTckt!=null && listOfCategoriesTckt.size()>0)
				{	
					spinnerTicketAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listOfCategoriesTckt);
					// Drop down layout style - list view with radio button
					spinnerTicketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					// attaching data adapter to spinner
					spinnerForTicketNo.setAdapter(spinnerTicketAdapter);
				}
			}
			else
			{
				ArrayList<String> listOfCategories1 = new ArrayList<String>();
				listOfCategories1.add(0, "Select Group");
				
				if(listOfCategories1!=null && listOfCategories1.size()>0)
				{
					// Creating adapter for spinner
					spinnerGroupAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listOfCategories1);

					// Drop down layout style - list view with radio button
					spinnerGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					// attaching data adapter to spinner
					spinnerForGroupId.setAdapter(spinnerGroupAdapter);
				}
				
				ArrayList<String> listOfCategoriesTckt = new ArrayList<String>();
				listOfCategoriesTckt.add(0, "Select Ticket No");

				if(listOfCategoriesTckt!=null && listOfCategoriesTckt.size()>0)
				{	
					spinnerTicketAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listOfCategoriesTckt);
					// Drop down layout style - list view with radio button
					spinnerTicketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					// attaching data adapter to spinner
					spinnerForTicketNo.setAdapter(spinnerTicketAdapter);
				}
				
			}
			
		

		// Runs for every group selection, including the placeholder, which is stored as the group
		// name so onSubmitLedger can detect it.
		spinnerForGroupId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			private List<GroupTicket> detailsListForGroupIdAsPerNameSeletcted;
			private String groupCode;

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The displayed group name is the key for the database lookup below.
				String item = parent.getItemAtPosition(position).toString();
				DatabaseManager db = new DatabaseManager(LedgerActivityForDetails.this);
				detailsListForGroupIdAsPerNameSeletcted = db.getIdFromSelectedGroup1(item);
				groupCode = null;
				// With several matching rows groupCode ends as the last row's code; with none it
				// is null, as it is reset here.
				for (GroupTicket group : detailsListForGroupIdAsPerNameSeletcted) 
				{
					groupCode = group.getGroupCode();
				}
				// Name and code are committed synchronously before any task starts, because
				// JSONParse and GroupwiseTicketDetails read them back from preferences later.
				SharedPreferences sPrefsLedgerGROUPNAME = PreferenceManager.getDefaultSharedPreferences(LedgerActivityForDetails.this);
				SharedPreferences.Editor sEditLedgerGROUPNAME = sPrefsLedgerGROUPNAME.edit();
				sEditLedgerGROUPNAME.putString("GROUPNAMELEDGER",item);
				sEditLedgerGROUPNAME.commit();
				SharedPreferences sPrefsLedger = PreferenceManager.getDefaultSharedPreferences(LedgerActivityForDetails.this);
				SharedPreferences.Editor sEditLedger = sPrefsLedger.edit();
				sEditLedger.putString("GROUPCODEASIDLEDGER",groupCode);
				sEditLedger.commit();
				
				detailsListForGroupIdAsPerNameSeletcted = db.getIdFromSelectedGroup1(item);
				for (GroupTicket group : detailsListForGroupIdAsPerNameSeletcted) 
				{
					groupCode = group.getGroupCode();

				}
				// getActiveNetworkInfo returns null when there is no default network; tickets load
				// only over a connected network and are silently skipped if the network exists but
				// is not connected.
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork == null) {

					Toast.makeText(LedgerActivityForDetails.this, "You are not connected to the Internet. Please retry.", Toast.LENGTH_SHORT).show();

				} else {

					boolean isConnected = activeNetwork.isConnected();
					if (isConnected) {
						// ---------- check Internet Connection---------------
						String param=groupCode;
						// A null groupCode comes back as null in onPostExecute, which only cancels
						// the progress dialog and leaves the ticket spinner unchanged.
						new JSONParseForTicketNoAsperGroup().execute(param);
					}
				}



			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


	}
	
	/**
	 * Bound to the submit button. It checks connectivity, then that a real group and ticket are
	 * chosen, before fetching the ledger.
	 */
	public void onSubmitLedger(View view) {
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork == null) {

			Toast.makeText(this, "You are not connected to the Internet. Please retry.", Toast.LENGTH_SHORT).show();

		} else {

			boolean isConnected = activeNetwork.isConnected();
			if (isConnected) {
				// ---------- check Internet Connection---------------
				groupNameSelected = PreferenceManager.getDefaultSharedPreferences(this).getString("GROUPNAMELEDGER", null);
				ticketNoSelected = PreferenceManager.getDefaultSharedPreferences(this).getString("TICKETNOLEDGER", null);
				ticket=findViewById(R.id.spinnerDataForTicketNoLedger);

				if (groupNameSelected.equalsIgnoreCase("Select Group")) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LedgerActivityForDetails.this);
					alertDialogBuilder.setTitle("Ledger");
					alertDialogBuilder.setMessage("Please Select Group Name!!!").setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					return;
				}
				// No item while a failed ticket reload leaves the spinner without its list
				else if (ticket.getSelectedItem() == null || ticket.getSelectedItem().equals("Select Ticket No")) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LedgerActivityForDetails.this);
					alertDialogBuilder.setTitle("Ledger");
					alertDialogBuilder.setMessage("Please Select Ticket No!!!").setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					return;
				}
				else
				{
					// JSONParse takes no arguments; it reads branch, group code and ticket from
					// the session and preferences itself.
					new JSONParse().execute();
				}


			}
		}

	}
	/**
	 * Asynchronous.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONArray> {
		private ProgressDialog pDialog;
		private String url;
		private String groupCodeFinal,ticketNoSelectedFinal;
		private String appKey;
		private String receiptNo;
		private String payDate;
		private String groupName;
		private String amount;
		private String totalAmount;
		private int branch_id;
		/**
		 * Flat list of ledger rows, five strings per record, passed whole to the next screen.
		 */
		final ArrayList<String> finalArray=new ArrayList<String>();
		private String auctionNo;
		/**
		 * Serial number for each record, starting at 1; each submit creates a new task, so
		 * numbering restarts.
		 */
		private int srNumber=0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LedgerActivityForDetails.this);
			pDialog.setMessage("please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();

		}

		/**
		 * Builds a GET URL from branch, group code and ticket and fetches it through JSONParser.
		 * Any failure, including a non-numeric branchid, returns null, which leads to the
		 * failure dialog.
		 */
		@Override
		protected JSONArray doInBackground(String... args) {
			JSONArray json = null;
			JSONParser jParser = new JSONParser();

			try {

				session = new SessionManager(getApplicationContext());
				 branch_id =Integer.parseInt(session.getUserDetails().get("branchid"));
				 ticketNoSelectedFinal = PreferenceManager.getDefaultSharedPreferences(LedgerActivityForDetails.this).getString("TICKETNOLEDGER", null);
				 groupCodeFinal = PreferenceManager.getDefaultSharedPreferences(LedgerActivityForDetails.this).getString("GROUPCODEASIDLEDGER", null);
				String URL = getString(R.string.loginURL);
				appKey = getString(R.string.key);
				// Example: branch 3, group G7 and ticket 12 give
				// ...MemberLedgerReport?BranchID=3&&GroupID=G7&&TicketNo=12&&AppKey=...; only
				// spaces in the key are escaped, and the other values go in as they are.
				url=URL+"MemberLedgerReport?BranchID="+branch_id+"&&GroupID="+groupCodeFinal+"&&TicketNo="+ticketNoSelectedFinal+"&&AppKey="+appKey.replaceAll(" ", "%20");
				// the app key is left out of the log
				Log.e("URL:", URL+"MemberLedgerReport?BranchID="+branch_id+"&&GroupID="+groupCodeFinal+"&&TicketNo="+ticketNoSelectedFinal);

				json = jParser.getJSONfromURL(url);


			} catch (Exception e) {}

			return json;
		}

		/**
		 * A null result shows the failure dialog and an empty one the no-ledger dialog; otherwise
		 * each record is flattened into finalArray and LedgerDetailsActivity is started.
		 */
		protected void onPostExecute(JSONArray json) {
			pDialog.dismiss();

			JSONObject obj1 = null;
			try {
				if(json!=null && json.length()!=0){	
					
					// Every record needs all five keys. getString throws JSONException on a
					// missing one, which ends the loop, skips navigation and only prints the
					// trace.
					for(int i=0; i<json.length(); i++){

						obj1 = json.getJSONObject(i);

						 receiptNo=obj1.getString("ReceiptNo");
						 payDate=obj1.getString("PayDate");
						 groupName=obj1.getString("GroupName");
						 amount=obj1.getString("Amount");
						 totalAmount=obj1.getString("TotalAmount");
						
						srNumber=srNumber+1;
						// Two records give ten entries: 1, receipt, date, amount, total, then 2,
						// receipt, date, amount, total, so the reader must step through the list
						// by five.
						finalArray.add(srNumber+"");
						finalArray.add(receiptNo);
						finalArray.add(payDate);
						finalArray.add(amount);
						finalArray.add(totalAmount);
						

					}
					// Holds the last record's TotalAmount and is set only when the loop read at
					// least one record.
					if(totalAmount!=null)
					{
					Intent intent = new Intent(LedgerActivityForDetails.this,LedgerDetailsActivity.class);
					// The ArrayList goes as a Serializable extra under this key.
					intent.putExtra("QuestionListExtra",finalArray);
					startActivity(intent);
					}
					else
					{
						pDialog.cancel();
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LedgerActivityForDetails.this);
						alertDialogBuilder.setTitle("Ledger page");
						alertDialogBuilder.setMessage("please select proper ticket no with repect to group..").setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}

				}else{
					pDialog.cancel();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LedgerActivityForDetails.this);
					alertDialogBuilder.setTitle("Ledger page");
					alertDialogBuilder.setMessage(json == null ? "Sorry!! Could not get the details. Please retry." : "Sorry!! No Ledger is available for this group...").setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.logout, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Always returns true. Only the logout item has an action, and confirming it clears the
	 * session and closes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.itemForLogout) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LedgerActivityForDetails.this);
			alertDialogBuilder.setTitle("Logout");
			alertDialogBuilder.setMessage("Are You Sure?").setCancelable(false)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					SessionManager s = new SessionManager(LedgerActivityForDetails.this);
					s.logoutUser();
					finish();

				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();

				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			return true;
		} 
		return true;
	}


	/**
	 * Posts the stored group code and the session's customer code to GetMemberGroupTicket and
	 * rebuilds the ticket spinner from the reply; the ticket listener set in
	 * JSONParseForTicketNoAsperGroup starts it.
	 */
	class GroupwiseTicketDetails extends AsyncTask<String, Void, String>

	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Uses the activity's shared progressDialog field, not a task-local dialog.
			progressDialog = new ProgressDialog(LedgerActivityForDetails.this);
			progressDialog.setTitle("Getting details");
			progressDialog.setMessage("please wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
			Log.e("selectedItemposition", String.valueOf(selectedItemposition));
		}

		@Override
		protected String doInBackground(String... params) 
		{
			OutputStream outs=null;
			BufferedWriter bufwriter=null;
			InputStream ins=null;
			BufferedReader readerbuff=null;
			String Result=null;
			try
			{
				// Relies on the group listener having committed GROUPCODEASIDLEDGER before this
				// task runs.
				SharedPreferences sPrefsLedger = PreferenceManager.getDefaultSharedPreferences(LedgerActivityForDetails.this);
				String groupCode = sPrefsLedger.getString("GROUPCODEASIDLEDGER", null);
				Log.e("groupid", groupCode);

				session = new SessionManager(getApplicationContext());
				// get Customer details from session
				String customercode =session.getUserDetails().get("customercode");
				Log.e("customercode", customercode);


				//------------------- getting member ticket numbers as per group id---------------------

				String go = getString(R.string.loginURL).concat("GetMemberGroupTicket");
				URL url = new URL(go);
				HttpURLConnection httpurlconnection = (HttpURLConnection)url.openConnection();
				httpurlconnection.setRequestMethod("POST");
				httpurlconnection.setDoInput(true);
				httpurlconnection.setDoOutput(true);

				outs = httpurlconnection.getOutputStream();
				bufwriter = new BufferedWriter(new OutputStreamWriter(outs,"UTF-8"));

				// Form-encoded body such as groupid=G7&custcode=C1&AppKey=..., with every name and
				// value URL-encoded as UTF-8.
				String Data =URLEncoder.encode("groupid", "UTF-8")+"="+URLEncoder.encode(groupCode,"UTF-8")+"&"+
						URLEncoder.encode("custcode", "UTF-8")+"="+URLEncoder.encode(customercode,"UTF-8")+"&"+
						URLEncoder.encode("AppKey", "UTF-8")+"="+URLEncoder.encode(getResources().getString(R.string.key),"UTF-8");
				//Write data to the server
				bufwriter.write(Data);
				bufwriter.flush();
				// Closing the writer completes the request body before the response stream is
				// requested.
				bufwriter.close();
				//Get the server response
				ins = httpurlconnection.getInputStream();
				// The response is decoded as ISO-8859-1 and its lines are joined with no
				// separator, which suits a single JSON array.
				readerbuff = new BufferedReader(new InputStreamReader(ins,"iso-8859-1"));
				String line = "";
				Result = "";

				while ((line =readerbuff.readLine()) != null)
					Result = Result + line;

				Log.e("GetMemberGroupTicket", Result);


				readerbuff.close();
				ins.close();

				httpurlconnection.disconnect();

			}
			catch (Exception ex) 
			{
				ex.printStackTrace();
				// Any I/O or server failure hands null to onPostExecute.
				Result=null;
			}

			return Result;

		}

		@Override
		protected void onPostExecute(String result)
		{
			progressDialog.dismiss();
			// A failed reload leaves the ticket spinner empty
			if (result == null)
			{
				return;
			}
			try 
			{
				// Expects a JSON array of objects, each with a ws_regno field.
				JSONArray jarray = new JSONArray(result);
				// Cleared and refilled in place, so the placeholder stays at 0 and position n maps
				// to the nth ticket.
				arrayofTicketNo.clear();
				arrayofTicketNo.add(0, "Select Ticket No");
				for(int i=0; i<jarray.length(); i++){
					JSONObject json= jarray.getJSONObject(i);
					String ws_regno = json.getString("ws_regno");
					arrayofTicketNo.add(ws_regno);

				}
				Log.e("arrayofTicketNo", String.valueOf(arrayofTicketNo));
				// --------- binding the values to the spinner ---------------------------------------
				spinnerTicketAdapter = new ArrayAdapter<String>(LedgerActivityForDetails.this,android.R.layout.simple_spinner_item, arrayofTicketNo);
				// Drop down layout style - list view with radio button
				spinnerTicketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// attaching data adapter to spinner
				spinnerForTicketNo.setAdapter(spinnerTicketAdapter);

				// --------- setOnItemSelectedListener  ---------
				spinnerForTicketNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
					{
						
						int selectedPosition= parent.getSelectedItemPosition();
						// Position 0 is the placeholder and is not stored, so any earlier
						// TICKETNOLEDGER stays in place.
						if(selectedPosition>0)
						{
							SharedPreferences sPrefsForTicketNoLedger = PreferenceManager.getDefaultSharedPreferences(LedgerActivityForDetails.this);
							SharedPreferences.Editor sEditForTicktNoLedger = sPrefsForTicketNoLedger.edit();
							sEditForTicktNoLedger.putString("TICKETNOLEDGER", arrayofTicketNo.get(selectedPosition));
							sEditForTicktNoLedger.commit();

						}
					}

					public void onNothingSelected(AdapterView<?> parent) {}
				});
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}


	}
	



	/**
	 * Fills the ticket spinner from the local database for the given group code; its background
	 * step only passes the argument back.
	 */
	private class JSONParseForTicketNoAsperGroup extends AsyncTask<String, String, String> {
		private ProgressDialog pDialog;
		private List<GroupTicket> detailsForTicketNo;
		private String ticketNo;
		public final ArrayList<String> groupList=new ArrayList<String>();
		private ArrayAdapter<String> spinnerTicketAdapter;
		private String param;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LedgerActivityForDetails.this);
			pDialog.setMessage("please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... args) {

			try{
				param=args[0];
			}catch(Exception ex){}
			// Returns args[0] unchanged, or null if no argument was passed.
			return param;
		}
		@Override
		protected void onPostExecute(String groupCode) {
			pDialog.dismiss();
			try {
				if (groupCode != null) 
				{
					DatabaseManager db = new DatabaseManager(LedgerActivityForDetails.this);
					// Tickets for this group code from the local database; the placeholder is put
					// in front of them below.
					detailsForTicketNo = db.getTicketNoAsPerGroupCode1(groupCode);
					for(GroupTicket group: detailsForTicketNo)
					{
						ticketNo= group.getTicketNo();

					}
					
					if (detailsForTicketNo != null && detailsForTicketNo.size() > 0) 
					{
						ArrayList<String> listOfCategories = new ArrayList<String>();
						listOfCategories.add(0, "Select Ticket No");
						// Same indexing as the group list: the first ticket lands at 1.
						int i = 0;
						for (GroupTicket group : detailsForTicketNo) 
						{
							i = i + 1;
							listOfCategories.add(i, group.getTicketNo());
						}

						// Creating adapter for spinner
						if (listOfCategories != null && listOfCategories.size() > 0) 
						{
							spinnerTicketAdapter = new ArrayAdapter<String>(LedgerActivityForDetails.this, android.R.layout.simple_spinner_item,listOfCategories);
							spinnerTicketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							// attaching data adapter to spinner
							spinnerForTicketNo.setAdapter(spinnerTicketAdapter);

						}
					}
					else 
					{
						ArrayList<String> listOfCategories = new ArrayList<String>();
						listOfCategories.clear();
						listOfCategories.add(0, "Select Ticket No");

						// Creating adapter for spinner
						if (listOfCategories != null && listOfCategories.size() > 0) 
						{
							spinnerTicketAdapter = new ArrayAdapter<String>(LedgerActivityForDetails.this, android.R.layout.simple_spinner_item,listOfCategories);
							spinnerTicketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							// attaching data adapter to spinner
							spinnerForTicketNo.setAdapter(spinnerTicketAdapter);

						}
					}
					
					// Any ticket pick here, including the placeholder, clears the stored ticket,
					// empties the spinner and asks the server for this member's tickets; that
					// task's listener then takes over.
					spinnerForTicketNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String item = parent.getItemAtPosition(position).toString();
                            Log.e("onItemSelected: ", item);
                            SharedPreferences sPrefsForTicketNoLedger = PreferenceManager.getDefaultSharedPreferences(LedgerActivityForDetails.this);
                            SharedPreferences.Editor sEditForTicktNoLedger = sPrefsForTicketNoLedger.edit();
                            // Removing the key keeps a ticket chosen under an earlier group from
                            // reaching the ledger request.
                            sEditForTicktNoLedger.remove("TICKETNOLEDGER").commit();
                            // The spinner stays empty until GroupwiseTicketDetails sets a new
                            // adapter.
                            spinnerForTicketNo.setAdapter(null);
                            new GroupwiseTicketDetails().execute();
                        }

                        public void onNothingSelected(AdapterView<?> parent) {}
                    });


				}
				else
				{
					// No group code was given, so only the dialog is closed.
					pDialog.cancel();
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}


}
