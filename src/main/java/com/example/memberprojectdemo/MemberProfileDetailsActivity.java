/*
 * Shows the logged-in member's profile by reading a map of profile values from the session in
 * onCreate and writing them into the screen's text views. The displayed name joins the prefix and
 * the name, and the address line joins the address and the pin code.
 */
package com.example.memberprojectdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.example.session.SessionManager;

import java.util.HashMap;

public class MemberProfileDetailsActivity extends Activity {

	private TextView textViewMemberName, textViewAddress, textViewMobileNo,
			textViewDateOfBirth, textViewAge, textViewDateOfJoining,
			textViewBranchName;
	private SessionManager session;
	/**
	 * Values copied from the session map, each read once by its key.
	 */
	private String customerName, namePrfx, residenceAddress, residencePin,
			mobileNo, dateOfBirth, age, dateOfJoining, branchName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_profile);

		textViewMemberName = findViewById(R.id.textViewMemberNameProfileToShow);
		textViewAddress = findViewById(R.id.textViewAddressToShow);
		textViewMobileNo = findViewById(R.id.textViewMobileNumberToShow); 
		textViewDateOfBirth = findViewById(R.id.textViewDateOfBirthToShow);
		textViewAge = findViewById(R.id.textViewAgeToShow);
		textViewDateOfJoining = findViewById(R.id.textViewDateOfJoiningToShow);
		textViewBranchName = findViewById(R.id.textViewBranchNameToShow);

		session = new SessionManager(getApplicationContext());
		// The login check runs before the profile map is read.
		session.checkLogin();

		// get Member profile Details from session
		HashMap<String, String> detailsMemberProfile = session
				.getMemberProfileDetails();
		namePrfx = detailsMemberProfile.get("nameprefix");
		customerName = detailsMemberProfile.get("custname");
		residenceAddress = detailsMemberProfile.get("residenceaddress");
		residencePin = detailsMemberProfile.get("residencepin");
		mobileNo = detailsMemberProfile.get("mobileno");
		dateOfBirth = detailsMemberProfile.get("dateofbirth");
		age = detailsMemberProfile.get("age");
		dateOfJoining = detailsMemberProfile.get("dateofjoining");
		branchName = detailsMemberProfile.get("branchname");

		// Values are joined with one space, so a prefix P and a name N display as "P N".
		textViewMemberName.setText(namePrfx + " " + customerName);
		// Address and pin are joined the same way, so the pin follows the address after a space.
		textViewAddress.setText(residenceAddress + " " + residencePin);
		textViewMobileNo.setText(mobileNo);
		textViewDateOfBirth.setText(dateOfBirth);
		// Age is shown as the stored text; nothing is computed from the date of birth.
		textViewAge.setText(age);
		textViewDateOfJoining.setText(dateOfJoining); 
		textViewBranchName.setText(branchName); 

	}
}
