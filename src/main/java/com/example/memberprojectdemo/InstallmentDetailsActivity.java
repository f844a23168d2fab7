/*
 * Lets a signed-in member pick a group and a ticket, then view that ticket's installment history
 * from a web service. Groups come from the local SQLite store when the screen is created. Choosing
 * a group saves its code in default SharedPreferences and runs JSONParseForTicketNoAsperGroup,
 * which fills the ticket spinner from the local store and arms a listener that reloads tickets
 * from the server through GroupwiseTicketDetails. SharedPreferences keys carry the group code and
 * ticket number between these steps and onSubmitInstallment. Submitting checks both spinners and
 * runs JSONParse, whose rows are flattened into a string list passed to ViewInstallmentDetails.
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
import android.widget.AdapterView.OnItemSelectedListener;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallmentDetailsActivity extends Activity{
	/**
	 * ticket and group are looked up again in onSubmitInstallment by the same view ids, so they
	 * refer to the same spinners as spinnerForTicketNo and spinnerForGroupId.
	 */
	private Spinner spinnerForGroupId,spinnerForTicketNo,ticket,group;
	private ArrayAdapter<String>spinnerGroupAdapter ,spinnerTicketAdapter;
	private SessionManager session;
	private List<Group> detailsGroupMasterList;
	private ProgressDialog progressDialog;
	/**
	 * Ticket labels from the server reload. Index 0 is always the placeholder, so a spinner
	 * position maps directly to an entry in this list.
	 */
	ArrayList<String> arrayofTicketNo = new ArrayList<String>();
	Integer selectedItemposition;
	String[] groupIdSet;
	/**
	 * Filled by onSubmitInstallment from SharedPreferences. JSONParse also reads ticketNoFinal
	 * again in the background.
	 */
	private String groupCodeFinal,ticketNoFinal;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_installment_details);
		
		spinnerForGroupId = findViewById(R.id.spinnerDataInstallment);
		spinnerForTicketNo=findViewById(R.id.spinnerDataForTicketNoInstallment);
				
		//******************** Getting data from sqlite
		
		 DatabaseManager db = new DatabaseManager(InstallmentDetailsActivity.this);
		 // The result picks one of two spinner set-ups. On null or an empty list, the group
		 // spinner holds only its placeholder.
		 detailsGroupMasterList = db.getGroupDetails();
	  		if (detailsGroupMasterList!=null && detailsGroupMasterList.size()>0) { 
	  			ArrayList<String> listOfCategories = new ArrayList<String> ();
	  			listOfCategories.add(0, "Select Group");
	  			// i starts counting at 1 because index 0 holds the placeholder. For groups A and B
	  			// the list becomes [Select Group, A, B], so position n is the nth group.
	  			int i=0;
	  			for (Group g : detailsGroupMasterList) {
	  				i++;
	  			   listOfCategories.add(i, g.getGroupName());
	  			 }			   
		  	    if (listOfCategories!=null && listOfCategories.size()>0) { 		  	    	
		  	    	spinnerGroupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listOfCategories);
		  	    	spinnerGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  	        spinnerForGroupId.setAdapter(spinnerGroupAdapter);
		  	    }	
		  	  // Until a group is chosen, the ticket spinner offers only its placeholder, which
		  	  // blocks submission in onSubmitInstallment.
		  	  ArrayList<String> listOfCategoriesTckt = new ArrayList<String> ();
				listOfCategoriesTckt.add(0, "Select Ticket No");
				if(listOfCategoriesTckt!=null &&listOfCategoriesTckt.size()>0)
				{
					spinnerTicketAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,listOfCategoriesTckt);
					spinnerTicketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinnerForTicketNo.setAdapter(spinnerTicketAdapter);
				}
	  	  }
	  		
	  		else {
	  			// With no stored groups both spinners show only placeholders, so
	  			// onSubmitInstallment always stops at the group check.
	  			ArrayList<String> listOfCategories1 = new ArrayList<String> ();
	  			listOfCategories1.add(0, "Select Group");	  			
		  	    if (listOfCategories1!=null && listOfCategories1.size()>0) { 		  	    	
		  	    	spinnerGroupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listOfCategories1);
		  	    	spinnerGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  	        spinnerForGroupId.setAdapter(spinnerGroupAdapter);
		  	    }
		  	  ArrayList<String> listOfCategoriesTckt = new ArrayList<String> ();
				listOfCategoriesTckt.add(0, "Select Ticket No");
				if(listOfCategoriesTckt!=null &&listOfCategoriesTckt.size()>0)
				{
					spinnerTicketAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,listOfCategoriesTckt);
					spinnerTicketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinnerForTicketNo.setAdapter(spinnerTicketAdapter);
				}
	  		}
	  		
		//******************* Group click***************************
		
				spinnerForGroupId.setOnItemSelectedListener(new OnItemSelectedListener() {
					// groupCode is reset on each selection, so a name with no row (the placeholder) stores null
					private List<GroupTicket> detailsListForGroupIdAsPerNameSeletcted;
					private String groupCode;
					
					@Override
					public void onItemSelected(AdapterView<?> parent, View arg1,
							int position, long arg3) {
						
				  	    // The label of the selected row, placeholder included, is the key passed
				  	    // to the local lookup.
				  	    String item = parent.getItemAtPosition(position).toString();
					  
				  	  DatabaseManager db = new DatabaseManager(InstallmentDetailsActivity.this);
				  	  detailsListForGroupIdAsPerNameSeletcted = db.getIdFromSelectedGroup1(item);
				  	  groupCode = null;
				  	  // When several rows come back, the group code of the last one is kept.
				  	  for (GroupTicket g : detailsListForGroupIdAsPerNameSeletcted) {
				   			    groupCode = g.getGroupCode();
				   	  }
				  	 SharedPreferences sPrefsInstall = PreferenceManager.getDefaultSharedPreferences(InstallmentDetailsActivity.this);
				 	 SharedPreferences.Editor sEditInstall=sPrefsInstall.edit();
				 	 // commit() writes synchronously, so later reads in GroupwiseTicketDetails and
				 	 // onSubmitInstallment see this code.
				 	 sEditInstall.putString("GROUPCODEASIDINSTALLMENT",groupCode);
				 	 sEditInstall.commit();
				 	 
				 	SharedPreferences sPrefsInstallmentGROUPNAME = PreferenceManager.getDefaultSharedPreferences(InstallmentDetailsActivity.this);
				 	SharedPreferences.Editor sEditInstallmentGROUPNAME=sPrefsInstallmentGROUPNAME.edit();
				 	sEditInstallmentGROUPNAME.putString("GROUPNAMEINSTALLMENT",item);
				 	sEditInstallmentGROUPNAME.commit();			   	 
				       //********************Getting ticket No data from Group list click 
				  	  detailsListForGroupIdAsPerNameSeletcted = db.getIdFromSelectedGroup1(item);
				  	  for (GroupTicket g : detailsListForGroupIdAsPerNameSeletcted) {
				   			   	
				   			    groupCode = g.getGroupCode();
				   			  				 	  
							     }
			       //******************* Check if Internet is available
					   ConnectivityManager con =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
						// getActiveNetworkInfo returns null when no network is active. A network
						// that exists but is not connected falls through both branches, and
						// nothing happens.
						NetworkInfo network = con.getActiveNetworkInfo();
						if (network == null) 
						{	
				    	Toast.makeText(InstallmentDetailsActivity.this, "You are not connected to the Internet. Please retry.", Toast.LENGTH_SHORT).show();
						}
						else if (network.isConnected())
						{
							// Only the group code is passed. The task reads the ticket list from
							// the local store, not the network.
							String [] myTaskParams = { groupCode };							
							  new JSONParseForTicketNoAsperGroup().execute(myTaskParams);
						}	
					}							
									
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
				
	}
	
	//*********************** On Submit click ********************//
public void onSubmitInstallment(View v){
		
		
		//******************** Check if Internet is available
		
		ConnectivityManager con =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// This uses the same connectivity check as the group listener. When there is no connected
		// network, no validation runs and no request starts.
		NetworkInfo network = con.getActiveNetworkInfo();
		if (network == null) 
		{	
    	Toast.makeText(this, "You are not connected to the Internet. Please retry.", Toast.LENGTH_SHORT).show();
		}
		else if (network.isConnected())
		{
			
	   	  SharedPreferences sPrefsInstall = PreferenceManager.getDefaultSharedPreferences(InstallmentDetailsActivity.this);
		  // The values come from SharedPreferences, written by the spinner listeners, not from the
		  // spinners themselves. Each is null if it was never written.
		  groupCodeFinal = sPrefsInstall.getString("GROUPCODEASIDINSTALLMENT", null);
		  
		  SharedPreferences sPrefsForTicketNOInstallment = PreferenceManager.getDefaultSharedPreferences(InstallmentDetailsActivity.this);
		  ticketNoFinal = sPrefsForTicketNOInstallment.getString("TICKETNOINSTALLMENT", null);
		  
		  //******************* validation
		  
		  ticket = findViewById(R.id.spinnerDataForTicketNoInstallment);
		  group = findViewById(R.id.spinnerDataInstallment);
		  
		  // Validation compares the selected label with the exact placeholder text set when the
		  // spinners are filled. Any change to those strings has to be made here as well.
		  String GroupName = group.getSelectedItem().toString();
			  if(GroupName.equals("Select Group")){				  
				  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(InstallmentDetailsActivity.this);
		 			alertDialogBuilder.setTitle("Installment");		 			
		 			alertDialogBuilder.setMessage("Please Select Group Name!!!").setCancelable(false)
		 			.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		         	   public void onClick(DialogInterface dialog,int id) {
		         		   dialog.cancel();
		         	   }
})				   					 			
;
			 AlertDialog alertDialog = alertDialogBuilder.create();
		 			alertDialog.show(); 
			 
			  }
			  else {
				    
				  // No item while a failed ticket reload leaves the spinner without its list
				  Object TicketNo =ticket.getSelectedItem(); 
			  
			  // The ticket is checked only after a real group is selected, so at most one alert
			  // shows per tap.
			  if(TicketNo == null || TicketNo.equals("Select Ticket No")){
				  
				  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(InstallmentDetailsActivity.this);
		 			alertDialogBuilder.setTitle("Installment");		 			
		 			alertDialogBuilder.setMessage("Please Select Ticket No!!!").setCancelable(false)
		 			.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		         	   public void onClick(DialogInterface dialog,int id) {
		         		   dialog.cancel();
		         	   }
})				   					 			
;
			 AlertDialog alertDialog = alertDialogBuilder.create();
		 			alertDialog.show();
			 }
			  else {
		  
		  // Only the group code is handed over; JSONParse reads the ticket number from
		  // SharedPreferences itself.
		  String[] myTaskParams = { groupCodeFinal };
			
			  new JSONParse().execute(myTaskParams);	}
			  }	}	
		}
	
	
	//******************************* On logout click ********************************
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated logout item is handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.logout, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Any other item skips this block and still returns true, so it is consumed with no
		// action.
		if (id == R.id.itemForLogout) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					InstallmentDetailsActivity.this);
			alertDialogBuilder.setTitle("Logout");
			alertDialogBuilder.setMessage("Are You Sure?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
										SessionManager s = new SessionManager(
											InstallmentDetailsActivity.this);
									// The session is ended before this screen is finished.
									s.logoutUser();
									InstallmentDetailsActivity.this.finish();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();	
		}
		
		return true;
	}
	
	
	//############################# JSON Parsing #########################################//
	
	private class JSONParse extends AsyncTask<String, String, JSONArray> {
		
				/**
				 * json stays null if the request throws before it is assigned. onPostExecute
				 * reports that as a failed request.
				 */
				private JSONArray json;
				private JSONObject obj1;
				/**
				 * A flat list with four entries per installment. An AsyncTask instance runs only
				 * once, so each submit starts with an empty list and srNumber at zero.
				 */
				final ArrayList<String> finalArray = new ArrayList<String>();
				private String appKey,installmentNo,installmentDate,customerName,groupName,amount,dividentAmount,customer_code;
				private String url,param,slNo;
				private int branch_id;
				private int srNumber=0;
				private ProgressDialog pDialog;
			

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog before making http request
			pDialog = new ProgressDialog(InstallmentDetailsActivity.this);
			pDialog.setMessage("please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			// The dialog is cancelable, so the user can close it while the request keeps running.
			// onPostExecute still calls dismiss.
			pDialog.show();

		}

		@Override
		protected JSONArray doInBackground(String... args) {

			JSONParser jParser = new JSONParser();
			try {
				// args[0] is the group code from onSubmitInstallment.
				param = args[0];
				// The session field is replaced on every run. Its user details supply the branch
				// id and the customer code.
				session = new SessionManager(getApplicationContext());
				HashMap<String, String> user = session.getUserDetails();
				// Integer.parseInt throws if the stored branch id is missing or not numeric. The
				// catch below then leaves json null.
				branch_id = Integer.parseInt(user.get("branchid"));
				customer_code = user.get("customercode");
				
				SharedPreferences sPrefsForTicketNoInstallment = PreferenceManager
						.getDefaultSharedPreferences(InstallmentDetailsActivity.this);
				ticketNoFinal = sPrefsForTicketNoInstallment.getString("TICKETNOINSTALLMENT", null);
				Log.e("regno",ticketNoFinal);				
				
				String URL = getString(R.string.loginURL);
				appKey = getString(R.string.key);
				// Parameters are separated by "&&", and only spaces in the app key are encoded;
				// other values go in as they are. Example: branch 3, group G1, ticket 7 and
				// customer C9 give
				// MemberInstallmentReport?BranchID=3&&GroupID=G1&&RegNo=7&&CustCode=C9&&AppKey=...
				url =URL+ "MemberInstallmentReport?BranchID="+ branch_id +"&&GroupID="+ param+"&&RegNo="+ ticketNoFinal+"&&CustCode="+customer_code+"&&AppKey=" +appKey.replaceAll(" ", "%20");				
				// The app key is left out of the log
				Log.e("URL:",url.substring(0, url.indexOf("&&AppKey=")));				
				json = jParser.getJSONfromURL(url);
				
		
			} catch (Exception e) {

			}
			// Every exception above is swallowed, so a failed request reaches onPostExecute as
			// null, which it reports as a failure.
			return json;
		}

		protected void onPostExecute(JSONArray json) {			
			
			// The dialog is dismissed first, so it closes on every path, including a
			// JSONException.
			pDialog.dismiss();
			try {
				 // An empty array leads to the "no installment" dialog, null to the failure one.
				 if(json != null && json.length() != 0){  
				for (int i = 0; i < json.length(); i++) {
					 // getString throws JSONException when any of the six keys read below is
					 // missing. That aborts the loop before navigation, and the catch only logs
					 // it.
					 obj1 = json.getJSONObject(i);
					srNumber=srNumber+1;
				
						installmentNo = obj1.getString("InstallmentNo");
						installmentDate = obj1.getString("InstallmentDate");
						customerName = obj1.getString("ws_customername");
						groupName = obj1.getString("Groupname");
						amount = obj1.getString("Amount");
						dividentAmount = obj1.getString("ws_dividendamount");	 
						
						// Each row adds serial number, installment number, date and amount, in
						// that order. Two rows give [1, n1, d1, a1, 2, n2, d2, a2], so the list is
						// read in strides of four.
						finalArray.add(srNumber+"");
						finalArray.add(installmentNo);
						finalArray.add(installmentDate);
						finalArray.add(amount);
						
				  	 }		
				 
				//***************** Passing Array to intent **********************
					 Intent intent = new Intent(InstallmentDetailsActivity.this, ViewInstallmentDetails.class);
	    			 // The ArrayList is passed as a Serializable extra under the key
	    			 // QuestionListExtra.
	    			 intent.putExtra("QuestionListExtra", finalArray);	    				
	    		     startActivity(intent);
				 }
				 
				 else{
					 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(InstallmentDetailsActivity.this);
			 			alertDialogBuilder.setTitle("Installment page");		 			
			 			alertDialogBuilder.setMessage(json == null ? "Sorry!! Could not get the details. Please retry." : "Sorry!! No Installment is done for this group...").setCancelable(false)
			 			.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			         	   public void onClick(DialogInterface dialog,int id) {
			         		   dialog.cancel();
			         	   }
	})				   					 			
	;
				 			AlertDialog alertDialog = alertDialogBuilder.create();
				 			alertDialog.show();
					 
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}  

		}
	}
	
	
	
	
	
	/***********************GROUP WISE TICKET DETAILS ASYNC TASK****************************/
		class GroupwiseTicketDetails extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
			// This stores the activity-level progressDialog field. The dialog is not cancelable,
			// so the user waits until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(InstallmentDetailsActivity.this);
			progressDialog.setTitle("Getting details");
			progressDialog.setMessage("please wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();			
			Log.e("selectedItemposition",String.valueOf(selectedItemposition));
			}

		@Override
		protected String doInBackground(String... params) {
			try {
				SharedPreferences sPrefsInstallment = PreferenceManager.getDefaultSharedPreferences(InstallmentDetailsActivity.this);
				// The group code saved by the group spinner listener. If it is missing, an
				// exception is thrown before any request is sent, and the catch returns null.
				String groupCode = sPrefsInstallment.getString("GROUPCODEASIDINSTALLMENT", null);
				Log.e("groupid", groupCode);
				
				session = new SessionManager(getApplicationContext());
				String customercode = session.getUserDetails().get("customercode");
				Log.e("customercode", customercode);
				
				// Web service connection
				String go = getString(R.string.loginURL).concat("GetMemberGroupTicket");
				URL url = new URL(go);
				// Open connection
				HttpURLConnection httpurlconnection = (HttpURLConnection) url.openConnection();
				// Set Request type to post & Read/Access remote resource
				httpurlconnection.setRequestMethod("POST");
				httpurlconnection.setDoInput(true);
				httpurlconnection.setDoOutput(true);
				OutputStream outputstream = httpurlconnection.getOutputStream();
				BufferedWriter bufferwriter = new BufferedWriter(new OutputStreamWriter(outputstream, "UTF-8"));
				// Web service parameters
				String Data = URLEncoder.encode("groupid", "UTF-8") + "="+ URLEncoder.encode(groupCode, "UTF-8") + "&"
						+ URLEncoder.encode("custcode", "UTF-8") + "="+ URLEncoder.encode(customercode, "UTF-8") + "&"+ URLEncoder.encode("AppKey", "UTF-8") + "="+ URLEncoder.encode(getResources().getString(R.string.key), "UTF-8");
				//Write Data
				bufferwriter.write(Data);
				bufferwriter.flush();
				// Closing the writer ends the request body before the response is read.
				bufferwriter.close();
				//Read Data
				InputStream inputStream = httpurlconnection.getInputStream();
				// The response is decoded as ISO-8859-1, and its lines are joined with no
				// separator.
				BufferedReader bufferreader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
				String s = "";
				String line = "";
				while ((line = bufferreader.readLine()) != null) {
					s += line;
				}
				Log.e("GetMemberGroupTicket", s);
				//Close connection
				bufferreader.close();
				inputStream.close();
				httpurlconnection.disconnect();

				return s;				
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String s) {
			// The dialog is dismissed before parsing, so it closes even when the body is not a
			// JSON array.
			progressDialog.dismiss();
			// A failed reload leaves the ticket spinner empty
			if (s == null) {
				return;
			}
			try{
				JSONArray jarray = new JSONArray(s);		
				
				// The list is cleared and the placeholder added back, so repeated runs don't pile
				// up tickets. Position 0 stays the placeholder.
				arrayofTicketNo.clear();					
				arrayofTicketNo.add(0, "Select Ticket No");	
			
				//*****************array for ticket no
				
				for ( int i = 0; i < jarray.length(); i++) 
			    {
					// Every element needs ws_regno. A missing key throws before the spinner gets
					// its new adapter.
					String ws_regno = jarray.getJSONObject(i).getString("ws_regno");
					arrayofTicketNo.add(ws_regno);
			    }
				
				Log.e("arrayofTicketNo",String.valueOf(arrayofTicketNo));			
			
				   spinnerTicketAdapter = new ArrayAdapter<String>(InstallmentDetailsActivity.this,
						android.R.layout.simple_spinner_item, arrayofTicketNo);
				    spinnerTicketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);								
					spinnerForTicketNo.setAdapter(spinnerTicketAdapter);
				     // This replaces the listener set by JSONParseForTicketNoAsperGroup. From here
				     // on, picking a ticket only saves its number and no longer starts another
				     // reload.
				     spinnerForTicketNo.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							
							int selectedItemposition2;
							
							selectedItemposition2=parent.getSelectedItemPosition();
														
							// Position 0 is the placeholder and is never saved. Picking the second
							// ticket gives position 2 and stores arrayofTicketNo.get(2).
							if(selectedItemposition2 >0){
							SharedPreferences sPrefsForTicketNoInstallment = PreferenceManager.getDefaultSharedPreferences(InstallmentDetailsActivity.this);
	  						SharedPreferences.Editor sEditForTicktNoInstallment = sPrefsForTicketNoInstallment.edit();
	  						sEditForTicktNoInstallment.putString("TICKETNOINSTALLMENT",arrayofTicketNo.get(selectedItemposition2));
	  					    sEditForTicktNoInstallment.commit();
							}
							
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							
						}
				    	 
				     });		
				
			}					
		 	catch(JSONException e){
				e.printStackTrace();
			}
		}
	}
	
	
	
//######################## JSONPARSE FOR TICKET NO AS PER SELECTED GROUP ##################################
	
	private class JSONParseForTicketNoAsperGroup extends AsyncTask<String, String, String> {
	
		public final ArrayList<String> groupList = new ArrayList<String>();
		private ArrayAdapter<String>spinnerTicketAdapter ;
		private List<GroupTicket> detailsForTicketNo;
		private ProgressDialog pDialog;
		private String param,ticketNo;
		

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(InstallmentDetailsActivity.this);
			pDialog.setMessage("please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		
		}

		@Override
		protected String doInBackground(String... args) {

			try {
				// No request is made here: the group code from args[0] is simply handed to
				// onPostExecute on the UI thread.
				param = args[0];			
				
			}catch (Exception e) {
			}
			return param;
			}
			protected void onPostExecute(final String groupCode) {
				pDialog.dismiss();
				try{
					if (groupCode != null) {
					DatabaseManager db = new DatabaseManager(InstallmentDetailsActivity.this);
					// Tickets come from the local store at this stage. The server list arrives
					// later through GroupwiseTicketDetails.
					detailsForTicketNo =  db.getTicketNoAsPerGroupCode1(groupCode);	    
		 	    for (GroupTicket g : detailsForTicketNo) {
			    			   	
		 	    	ticketNo = g.getTicketNo();	
			   	  }
		 	    
		 	   // An empty list goes to the else branch, which leaves only the placeholder.
		 	   if (detailsForTicketNo!=null && detailsForTicketNo.size()>0) { 
		 		  ArrayList<String> listOfCategories = new ArrayList<String> ();
		 			listOfCategories.add(0, "Select Ticket No");
		 			int i=0;
		 			// The same fill as in onCreate: placeholder at 0, ticket k at position k.
		 			for (GroupTicket g : detailsForTicketNo) {
		 				i++;
		 			   listOfCategories.add(i, g.getTicketNo());
		 			 }			   
					   if (listOfCategories!=null && listOfCategories.size()>0) { 		  	    	
					    spinnerTicketAdapter = new ArrayAdapter<String>(InstallmentDetailsActivity.this, android.R.layout.simple_spinner_item, listOfCategories);
					    spinnerTicketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					        spinnerForTicketNo.setAdapter(spinnerTicketAdapter);
					    }	
		 	   } 
				else {
					
					 ArrayList<String> listOfCategories = new ArrayList<String> ();
					 listOfCategories.clear();
					 listOfCategories.add(0, "Select Ticket No");
				 	  if (listOfCategories!=null && listOfCategories.size()>0) { 		 	    	
				 		 spinnerTicketAdapter = new ArrayAdapter<String>(InstallmentDetailsActivity.this, android.R.layout.simple_spinner_item, listOfCategories);
				 		spinnerTicketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				 	        spinnerForTicketNo.setAdapter(spinnerTicketAdapter);
				 	    }
					 } 
				
				// Set after the adapter. Any selection, including the placeholder, clears the
				// saved ticket, empties the spinner and starts GroupwiseTicketDetails, whose own
				// listener then takes over.
				spinnerForTicketNo.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View arg1,
							int position, long arg3) {
						
						String item = parent.getItemAtPosition(position).toString();
						Log.e("onItemSelected: ", item);
						SharedPreferences sPrefsForTicketNoInstallment = PreferenceManager.getDefaultSharedPreferences(InstallmentDetailsActivity.this);
  						SharedPreferences.Editor sEditForTicktNoInstallment = sPrefsForTicketNoInstallment.edit();
  						sEditForTicktNoInstallment.remove("TICKETNOINSTALLMENT").commit();
						// With the adapter removed, the spinner stays blank until
						// GroupwiseTicketDetails sets up the server list.
						spinnerForTicketNo.setAdapter(null);
						
						GroupwiseTicketDetails groupwiseTicketDetails = new GroupwiseTicketDetails();
						groupwiseTicketDetails.execute();
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
			}
			else {
				  // Reached only when the group code is null. The dialog was already dismissed at
				  // the start of onPostExecute.
				  pDialog.cancel();
			     }
					
				}
				
			catch(Exception e){
				// Any failure here, including a failed local lookup, is only logged, and the
				// ticket spinner keeps its current adapter.
				e.printStackTrace();
			}
	}
	}

}
