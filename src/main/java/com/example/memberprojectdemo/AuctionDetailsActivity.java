/*
 * Lets a member pick a chit group and fetch its auction history from a web service. onCreate fills
 * the spinner from the local group table, and choosing a name looks up its group code and stores
 * it in default shared preferences under GROUPCODEASID. onSubmit reads that key back and starts
 * the JSONParse task, which shows a progress dialog, requests MemberAuctionReport with the session
 * branch id, then flattens the reply into a string list for ViewAuctionDetails or shows a
 * no-auction dialog. The options menu offers a logout after confirmation.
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
import com.elmevio.sqlite.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionDetailsActivity extends Activity {
    private Spinner spinnerForGroupId;
    private List<Group> detailsGroupMasterList;
    private ArrayAdapter<String> spinnerData;
    private ArrayAdapter<String> spinnerGroupAdapter;
    private String groupCodeFinal;
    private SessionManager session;
    private Object debtSet;
    String[] groupIdSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_details);
        spinnerForGroupId = findViewById(R.id.spinnerDataAuction);

        DatabaseManager db = new DatabaseManager(this);
        detailsGroupMasterList = db.getGroupDetails();
        // Index 0 is always the "Select Group" placeholder and group names follow from index 1, so
        // spinner position p matches detailsGroupMasterList entry p - 1; with no stored groups the
        // spinner holds only the placeholder.
        if (detailsGroupMasterList != null && detailsGroupMasterList.size() > 0)
        {
            ArrayList<String> listOfCategories = new ArrayList<String>();
            listOfCategories.add(0, "Select Group");
            int i = 0;
            for (Group chitgroup : detailsGroupMasterList)
            {
                i++;
                listOfCategories.add(i, chitgroup.getGroupName());
            }
            if (listOfCategories != null && listOfCategories.size() > 0)
            {
                spinnerGroupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listOfCategories);
                spinnerGroupAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerForGroupId.setAdapter(spinnerGroupAdapter);
            }
        }
        else
        {
            ArrayList<String> listOfCategories1 = new ArrayList<String>();
            listOfCategories1.add(0, "Select Group");
            if (listOfCategories1 != null && listOfCategories1.size() > 0)
            {
                spinnerGroupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listOfCategories1);
                spinnerGroupAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerForGroupId.setAdapter(spinnerGroupAdapter);
            }

        }
        spinnerForGroupId
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    private List<Group> detailsListForGroupId;
                    private List<Group> detailsListForGroupIdAsPerNameSeletcted;
                    private String groupCode;
                    private int groupId;

                    public void onItemSelected(AdapterView<?> parent, View arg1,
                                               int position, long arg3) {
                        // The spinner also reports its initial selection, so this runs with the
                        // placeholder text at startup; the chosen name is matched back to a group
                        // code through the database.
                        String item = parent.getItemAtPosition(position).toString();
                        DatabaseManager db = new DatabaseManager(AuctionDetailsActivity.this);
                        detailsListForGroupIdAsPerNameSeletcted = db.getIdFromSelectedGroup(item);
                        groupCode = null;
                        // When several rows match the name, the loop leaves groupCode at the last
                        // one's code; when none match, such as the placeholder, it stays null, as it
                        // is reset here.
                        for (Group chitgroup : detailsListForGroupIdAsPerNameSeletcted)
                        {
                            groupCode = chitgroup.getGroupCode();

                        }
                        SharedPreferences sPrefs = PreferenceManager
                                .getDefaultSharedPreferences(AuctionDetailsActivity.this);

                        SharedPreferences.Editor sEdit = sPrefs.edit();
                        // onSubmit reads this key back, so a request always uses the group chosen
                        // most recently; commit writes it synchronously before the listener
                        // returns.
                        sEdit.putString("GROUPCODEASID", groupCode);
                        sEdit.commit();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
    }

    /**
     * Needs an active network: with none it shows a toast, and when a network exists but is not
     * connected nothing happens. The stored group code may be null if no group has been chosen
     * yet.
     */
    public void onSubmit(View view) {
        ConnectivityManager activeNetwork = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = activeNetwork.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            Toast.makeText(AuctionDetailsActivity.this, "You are not connected to the Internet. Please retry.", Toast.LENGTH_SHORT).show();
        } else if (activeNetworkInfo.isConnected()) {
            groupCodeFinal = PreferenceManager.getDefaultSharedPreferences(this).getString("GROUPCODEASID", null);
            String[] myTaskParams = { groupCodeFinal };
            new JSONParse().execute(myTaskParams);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.logout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id=item.getItemId();
        // Only the logout item acts, and only after a Yes/No confirmation; every item is reported
        // as handled because the method always returns true.
        if(id==R.id.itemForLogout)
        {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Logout");
            alertDialogBuilder
                    .setMessage("Are You Sure?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            // Yes clears the session through SessionManager and closes this
                            // screen; No only dismisses the dialog.
                            SessionManager s = new SessionManager(AuctionDetailsActivity.this);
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
        }

        return true;
    }
    /**
     * Runs the report request off the main thread: onPreExecute shows the progress dialog,
     * doInBackground returns the parsed JSONArray or null, and onPostExecute dismisses the dialog
     * and either navigates or shows the failure or empty-result alert. A new instance is made per
     * submit, so srNumber and finalArray start fresh each time.
     */
    private class JSONParse extends AsyncTask<String, String, JSONArray> {

        private JSONArray json;
        private int branch_id;
        private String param;
        private String url;
        private String appKey;
        final ArrayList<String> finalArray = new ArrayList<String>();
        private String installmentNo;
        private String auctionDate;
        private String winnerAmount;
        private String winnerName;
        private String auctionCode;
        private String groupId;
        private String groupName;
        private String remainingAmount;
        private String slNo;
        private int srNumber=0;

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AuctionDetailsActivity.this);
            pDialog.setMessage("please wait...");
            pDialog.setIndeterminate(false);
            // The user can cancel the dialog, but nothing is attached to stop the task, so
            // onPostExecute still runs afterwards.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected JSONArray doInBackground(String... args) {
            JSONParser jParser = new JSONParser();


            try {
                // Any exception here, such as a missing or non-numeric branchid failing parseInt
                // or an exception from the request, is swallowed, leaving json null so
                // onPostExecute shows the failure dialog.
                param = args[0];
                session = new SessionManager(getApplicationContext());
                branch_id = Integer.parseInt(session.getUserDetails().get("branchid"));

                String URL = getString(R.string.loginURL);
                appKey=getString(R.string.key);
                // The branch id comes from the logged-in session and the group code from the task
                // argument; only spaces in the app key are escaped, as %20, and the other values
                // are appended unencoded.
                url = URL + "MemberAuctionReport?BranchID=" + branch_id + "&&GroupID=" + param + "&&AppKey=" + appKey.replaceAll(" ", "%20");
                // Log the request without the app key
                Log.e("URL:", URL + "MemberAuctionReport?BranchID=" + branch_id + "&&GroupID=" + param);
                // Getting JSON from URL
                json = jParser.getJSONfromURL(url);
            } catch (Exception e) {

            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONArray json) {
            pDialog.dismiss();


            try {
                finalArray.clear();
                // A null array leads to the failure alert, an empty one to the no-auction alert.
                if(json != null && json.length() != 0) {


                    // Each record adds four consecutive strings: a running serial number,
                    // installment number, auction date and winner amount, so two records give
                    // eight entries in the order "1", inst, date, amt, "2", inst, date, amt.
                    for (int i = 0; i < json.length(); i++) {
                        // getString throws JSONException when any listed key is missing, which
                        // skips the navigation and only prints the stack trace.
                        JSONObject obj1 = json.getJSONObject(i);
                        srNumber++;
                        installmentNo = obj1.getString("installmentno");
                        auctionDate = obj1.getString("AuctionDate");
                        winnerAmount = obj1.getString("winneramt");
                        winnerName = obj1.getString("winnername");
                        auctionCode = obj1.getString("Auctioncode");
                        groupId = obj1.getString("groupid");
                        groupName = obj1.getString("Groupname");
                        remainingAmount = obj1.getString("reminingamt");

                        finalArray.add("" + srNumber);
                        finalArray.add(installmentNo);
                        finalArray.add(auctionDate);
                        finalArray.add(winnerAmount);
                    }
                    // The whole flattened list travels to ViewAuctionDetails as the
                    // QuestionListExtra extra.
                    Intent intent = new Intent(AuctionDetailsActivity.this, ViewAuctionDetails.class);
                    intent.putExtra("QuestionListExtra", finalArray);
                    startActivity(intent);

                }
                else
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AuctionDetailsActivity.this);
                    alertDialogBuilder.setTitle("Auction page");
                    alertDialogBuilder
                            .setMessage(json == null ? "Sorry!! Could not get the details. Please retry." : "Sorry!! No Auction is done for this group...")
                            .setCancelable(false)
                            .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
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
}
