/*
 * Builds the bid entry form: it shows the session's branch and customer names, marks required
 * labels with a red asterisk, and fills two chained spinners from the local database. Picking a
 * group stores its name and code in default shared preferences (GROUPNAMELEDGER,
 * GROUPCODEASIDLEDGER) and, when a network is connected, starts JSONParseForTicketNoAsperGroup
 * with the code. That task's onPostExecute loads the group's ticket numbers into the ticket
 * spinner and only then attaches the listener that stores the chosen ticket under TICKETNOLEDGER.
 * The bid percentage field gets focus at start.
 */
package com.example.memberprojectdemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.session.SessionManager;
import com.elmevio.model.Group;
import com.elmevio.sqlite.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Biding extends Activity
{


    private Spinner spinnerForGroupId;
    private Spinner spinnerForTicketNo;

    private List<Group> detailsGroupMasterList;
    private ArrayAdapter<String> spinnerGroupAdapter;
    private ArrayAdapter<String> spinnerTicketAdapter;
    private SessionManager session;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biding);
        spinnerForGroupId = findViewById(R.id.spinner_chitgroup);
        spinnerForTicketNo=findViewById(R.id.spinner_ticketno);
        EditText branchname=findViewById(R.id.spinner_branch);
        EditText custname=findViewById(R.id.edittext_subscribername);
        EditText edittext_bidpercentage=findViewById(R.id.edittext_bidpercentage);
        edittext_bidpercentage.requestFocus();
        TextView tv=findViewById(R.id.text_branch);
        Spannable wordtoSpan = new SpannableString("Branch *");
        // The span covers characters 7 to 8 of "Branch *", which is just the asterisk; the other
        // labels follow the same rule, for example "Bid Percentage(%) *" has 19 characters so its
        // asterisk sits at index 18.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED),7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        tv.setText(wordtoSpan);

        TextView chitgroup=findViewById(R.id.text_chit_group);
        Spannable wordtoSpan2 = new SpannableString("Chit Group *");
        // "Chit Group *" and "Ticket No. *" both have 12 characters, so 11 to 12 colors only their
        // asterisk; changing a label's text means moving these offsets too.
        wordtoSpan2.setSpan(new ForegroundColorSpan(Color.RED),11, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        chitgroup.setText(wordtoSpan2);

        TextView ticketno=findViewById(R.id.txt_ticketno);
        Spannable ticket = new SpannableString("Ticket No. *");
        ticket.setSpan(new ForegroundColorSpan(Color.RED),11, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        ticketno.setText(ticket);
        TextView bid=findViewById(R.id.txt_bid_percent);
        Spannable bidpercent = new SpannableString("Bid Percentage(%) *");
        bidpercent.setSpan(new ForegroundColorSpan(Color.RED),18, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        bid.setText(bidpercent);

        session=new SessionManager(getApplicationContext());
        // Branch and customer names are read from the session map by key; the customer name is
        // shown after one leading space.
        HashMap<String, String> user = session.getUserDetails();
        String branch_name = user.get("branchname");
        String cust_name = user.get("customername");
        branchname.setText(branch_name);
        custname.setText(" "+cust_name);

        DatabaseManager db = new DatabaseManager(this);
        detailsGroupMasterList = db.getGroupDetails();

        if ( detailsGroupMasterList != null && detailsGroupMasterList.size() > 0)
        {
            // The group list keeps the placeholder at index 0 followed by every group name; the
            // ticket list starts with only its placeholder until a group is chosen.
            ArrayList<String> listOfCategories = new ArrayList<String>();
            ArrayList<String> listOfCategoriesTckt = new ArrayList<String>();
            listOfCategories.add(0, "Select Group");
            int i = 0;
            for (Group group : detailsGroupMasterList)
            {
                i++;
                listOfCategories.add(i, group.getGroupName());
            }
            // Remove duplicate group names
            for (int index1 = 0; index1 < listOfCategories.size(); index1++)
            {
                for(int removeIndex=index1+1;removeIndex< listOfCategories.size();removeIndex++)
                {
                    if(listOfCategories.get(index1).equals(listOfCategories.get(removeIndex)))
                    {
                        listOfCategories.remove(removeIndex);
                        removeIndex--;
                    }
                }
            }
            String result=String.valueOf(listOfCategories);
            Log.e("listOfCategories",result);


            if (listOfCategories != null && listOfCategories.size() > 0)
            {
                spinnerGroupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listOfCategories);
                spinnerGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerForGroupId.setAdapter(spinnerGroupAdapter);
            }
            listOfCategoriesTckt.add(0, "Select Ticket No");
            if (listOfCategoriesTckt != null && listOfCategoriesTckt.size() > 0)
            {
                spinnerTicketAdapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listOfCategoriesTckt);
                spinnerTicketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerForTicketNo.setAdapter(spinnerTicketAdapter);
            }

        }
        else
        {
            // With no stored groups both spinners hold only their placeholder.
            ArrayList<String> listOfCategories1 = new ArrayList<String>();
            ArrayList<String> listOfCategoriesTckt1 = new ArrayList<String>();
            listOfCategories1.add(0, "Select Group");
            if (listOfCategories1 != null && listOfCategories1.size() > 0)
            {
                spinnerGroupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listOfCategories1);
                spinnerGroupAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerForGroupId.setAdapter(spinnerGroupAdapter);
            }
            listOfCategoriesTckt1.add(0, "Select Ticket No");
            if (listOfCategoriesTckt1 != null && listOfCategoriesTckt1.size() > 0)
            {
                spinnerTicketAdapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listOfCategoriesTckt1);
                spinnerTicketAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerForTicketNo.setAdapter(spinnerTicketAdapter);
            }

        }

        spinnerForGroupId
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    private List<Group> detailsListForGroupIdAsPerNameSeletcted;
                    private String groupCode;


                    public void onItemSelected(AdapterView<?> parent, View arg1,
                                               int position, long arg3)
                    {
                        // Runs for the initial placeholder too, since a Spinner reports its first
                        // selection. The name rather than the position is looked up, so the
                        // de-duplicated list does not need to line up with detailsGroupMasterList.
                        String item = parent.getItemAtPosition(position).toString();
                        DatabaseManager db = new DatabaseManager(Biding.this);
                        detailsListForGroupIdAsPerNameSeletcted = db.getIdFromSelectedGroup(item);
                        groupCode = null;
                        // The last matching row wins; with no matching row, such as the placeholder,
                        // groupCode stays null, as it is reset here.
                        for (Group group : detailsListForGroupIdAsPerNameSeletcted)
                        {
                            groupCode = group.getGroupCode();

                        }
                        SharedPreferences sPrefsLedgerGROUPNAME = PreferenceManager
                                .getDefaultSharedPreferences(Biding.this);
                        SharedPreferences.Editor sEditLedgerGROUPNAME = sPrefsLedgerGROUPNAME.edit();
                        // The name is stored exactly as shown, so selecting position 0 stores the
                        // placeholder text itself.
                        sEditLedgerGROUPNAME.putString("GROUPNAMELEDGER", item);
                        sEditLedgerGROUPNAME.commit();

                        SharedPreferences sPrefsLedger = PreferenceManager
                                .getDefaultSharedPreferences(Biding.this);
                        SharedPreferences.Editor sEditLedger = sPrefsLedger.edit();
                        sEditLedger.putString("GROUPCODEASIDLEDGER", groupCode);
                        // Both commits write synchronously, so the name and code are stored before
                        // the ticket lookup below begins.
                        sEditLedger.commit();

                        detailsListForGroupIdAsPerNameSeletcted = db.getIdFromSelectedGroup(item);
                        for (Group group : detailsListForGroupIdAsPerNameSeletcted)
                        {
                            groupCode = group.getGroupCode();

                        }
                        // The ticket list is refreshed only when the active network reports
                        // connected; with no network a toast is shown, and otherwise the ticket
                        // spinner keeps its earlier contents.
                        ConnectivityManager activeNetwork = (ConnectivityManager) Biding.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetworkInfo = activeNetwork.getActiveNetworkInfo();
                        if (activeNetworkInfo == null) {
                            Toast.makeText(Biding.this, "You are not connected to the Internet. Please retry.", Toast.LENGTH_SHORT).show();
                        } else if (activeNetworkInfo.isConnected()) {
                            // The group code is the task's only argument, and a new task with its
                            // own progress dialog is created for each selection.
                            String[] myTaskParams1={groupCode};
                            new JSONParseForTicketNoAsperGroup().execute(myTaskParams1);

                        }



                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0)
                    {

                    }
                });




    }


    /**
     * Loads ticket numbers for a group code. doInBackground only hands the code through, so the
     * database query and adapter work run in onPostExecute on the main thread, after the progress
     * dialog has been dismissed.
     */
    private class JSONParseForTicketNoAsperGroup extends AsyncTask<String, String, String>
    {

        private List<Group> detailsForTicketNo;
        private String param;
        private ArrayAdapter<String> spinnerTicketAdapter;
        private String ticketNo;
        public final ArrayList<String> groupList=new ArrayList<String>();

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The user can cancel this dialog, but nothing stops the task, so onPostExecute still
            // runs and fills the ticket spinner.
            pDialog = new ProgressDialog(Biding.this);
            pDialog.setMessage("please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        protected String doInBackground(String... args)
        {

            try {
                // A null code passes straight through and sends onPostExecute to its cancel
                // branch.
                param = args[0];

            } catch (Exception e) {

            }

            return param;
        }

        @Override
        protected void onPostExecute(String groupCode)
        {
            pDialog.dismiss();
            try {
                if (groupCode != null) {
                    DatabaseManager db = new DatabaseManager(Biding.this);
                    detailsForTicketNo = db.getTicketNoAsPerGroupCode(groupCode);
                    for (Group group : detailsForTicketNo)
                    {
                        ticketNo = group.getTicketNo();

                    }



                    // Placeholder at position 0, then one entry per row in query order, with no
                    // de-duplication here unlike the group list; with no rows only the placeholder
                    // remains, replacing any tickets from an earlier group.
                    if (detailsForTicketNo != null && detailsForTicketNo.size() > 0)
                    {
                        ArrayList<String> listOfCategories = new ArrayList<String>();
                        listOfCategories.add(0, "Select Ticket No");
                        int i = 0;
                        for (Group group : detailsForTicketNo)
                        {
                            i++;
                            listOfCategories.add(i, group.getTicketNo());
                        }
                        if (listOfCategories != null && listOfCategories.size() > 0)
                        {
                            spinnerTicketAdapter = new ArrayAdapter<String>(
                                    Biding.this,
                                    android.R.layout.simple_spinner_item,
                                    listOfCategories);
                            spinnerTicketAdapter
                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerForTicketNo.setAdapter(spinnerTicketAdapter);
                        }
                    }
                    else
                    {
                        ArrayList<String> listOfCategories = new ArrayList<String>();
                        listOfCategories.add(0, "Select Ticket No");

                        if (listOfCategories != null && listOfCategories.size() > 0)
                        {
                            spinnerTicketAdapter = new ArrayAdapter<String>(
                                    Biding.this,
                                    android.R.layout.simple_spinner_item,
                                    listOfCategories);
                            spinnerTicketAdapter
                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerForTicketNo.setAdapter(spinnerTicketAdapter);
                        }


                    }
                    // The listener is attached after each load, replacing the previous one, so
                    // ticket choices made before the first load finishes are not stored. Every
                    // selection, the placeholder included, is written under TICKETNOLEDGER.
                    spinnerForTicketNo
                            .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View arg1,
                                                           int position, long arg3) {
                                    String item = parent.getItemAtPosition(position).toString();
                                    SharedPreferences sPrefsForTicketNoLedger = PreferenceManager
                                            .getDefaultSharedPreferences(Biding.this);
                                    SharedPreferences.Editor sEditForTicktNoLedger = sPrefsForTicketNoLedger.edit();
                                    sEditForTicktNoLedger.putString("TICKETNOLEDGER", item);
                                    sEditForTicktNoLedger.commit();

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

                                }
                            });


                }
                else
                {
                    // With a null code only the dialog is closed again and the ticket spinner is
                    // left unchanged.
                    pDialog.cancel();
                }
            }
            catch (Exception e)
            {
                // Any exception from the database calls or adapter setup is printed and otherwise
                // ignored, leaving the spinners as they were.
                e.printStackTrace();
            }
        }

    }

}
