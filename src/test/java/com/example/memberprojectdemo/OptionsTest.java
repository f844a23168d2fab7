package com.example.memberprojectdemo;

import static com.example.memberprojectdemo.MemberApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.example.session.SessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	@BeforeClass
	public static void startService() throws Exception {
		MemberApp.startService();
	}

	@Test
	public void homeShowsTheMemberAndOpensEachScreen() throws Exception {
		OptionsActivity options = login("ravi", "ravi123");
		assertEquals("Ravi Kumar", text(options, R.id.textViewMemberNameToShow));

		// Profile: profileShowsTheMembersDetails
		click(options, "Auction");
		next(AuctionDetailsActivity.class);
		click(options, "Installment");
		next(InstallmentDetailsActivity.class);
		click(options, "Ledger");
		next(LedgerActivityForDetails.class);
		click(options, "Bid");
		next(Biding.class);
	}

	@Test
	public void profileShowsTheMembersDetails() throws Exception {
		click(login("ravi", "ravi123"), "Profile");
		MemberProfileDetailsActivity profile = next(MemberProfileDetailsActivity.class);

		assertEquals("Mr. Ravi Kumar", text(profile, R.id.textViewMemberNameProfileToShow));
		assertEquals("12 MG Road, Kochi 682001", text(profile, R.id.textViewAddressToShow));
		assertEquals("9847012345", text(profile, R.id.textViewMobileNumberToShow));
		assertEquals("1985-04-12", text(profile, R.id.textViewDateOfBirthToShow));
		assertEquals("41", text(profile, R.id.textViewAgeToShow));
		assertEquals("2024-01-05", text(profile, R.id.textViewDateOfJoiningToShow));
		assertEquals("Kochi", text(profile, R.id.textViewBranchNameToShow));
	}

	@Test
	public void missingProfileSaysSo() throws Exception {
		click(login("anu", "anu123"), "Profile");
		awaitDialog("Sorry!!! No Profile Data.");
	}

	private static AlertDialog askLogout(Activity screen) throws Exception {
		assertEquals("Logout", shadowOf(screen).getOptionsMenu()
				.findItem(R.id.itemForLogout).getTitle().toString());
		shadowOf(screen).clickMenuItem(R.id.itemForLogout);
		return awaitDialog("Are You Sure?");
	}

	@Test
	public void logoutYesClearsTheSessionAndReturnsToLogin() throws Exception {
		OptionsActivity options = login("ravi", "ravi123");
		askLogout(options).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		next(LoginActivity.class);
		assertFalse(new SessionManager(options).isLoggedIn());
		assertNull(new SessionManager(options).getUserDetails().get(SessionManager.KEY_CUSTOMER_CODE));
		assertTrue(options.isFinishing());
	}

	@Test
	public void logoutNoKeepsTheSession() throws Exception {
		OptionsActivity options = login("ravi", "ravi123");
		askLogout(options).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("dialog closed", () -> dialogMessage() == null);

		assertTrue(new SessionManager(options).isLoggedIn());
		assertFalse(options.isFinishing());
	}

	@Test
	public void logoutIsOfferedOnEachReportScreen() throws Exception {
		OptionsActivity options = login("ravi", "ravi123");
		click(options, "Auction");
		askLogout(next(AuctionDetailsActivity.class)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		click(options, "Installment");
		askLogout(next(InstallmentDetailsActivity.class)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		click(options, "Ledger");
		LedgerActivityForDetails ledger = next(LedgerActivityForDetails.class);
		askLogout(ledger).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		next(LoginActivity.class);
		assertFalse(new SessionManager(ledger).isLoggedIn());
	}

	@Test
	public void screenOpenedWithoutSessionSendsToLogin() throws Exception {
		Robolectric.buildActivity(OptionsActivity.class).setup();
		next(LoginActivity.class);
		assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
	}
}
