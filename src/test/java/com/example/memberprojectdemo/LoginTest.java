package com.example.memberprojectdemo;

import static com.example.memberprojectdemo.MemberApp.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.elmevio.model.Group;
import com.elmevio.sqlite.DatabaseManager;
import com.example.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@BeforeClass
	public static void startService() throws Exception {
		MemberApp.startService();
	}

	private static List<String> storedTickets() {
		List<String> tickets = new ArrayList<String>();
		for (Group group : new DatabaseManager(RuntimeEnvironment.getApplication()).getGroupDetails()) {
			tickets.add(group.getGroupCode() + "/" + group.getTicketNo());
		}
		return tickets;
	}

	@Test
	public void loginStoresSessionAndSyncsTheMembersTickets() throws Exception {
		login("ravi", "ravi123");

		SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
		assertTrue(session.isLoggedIn());
		assertEquals("C1001", session.getUserDetails().get(SessionManager.KEY_CUSTOMER_CODE));
		assertEquals("1", session.getUserDetails().get(SessionManager.KEY_BRANCH_ID));
		assertEquals(List.of("G101/7", "G101/12", "G205/3"), storedTickets());
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("AndroidHivePref", 0)
				.contains(SessionManager.KEY_PASSWORD));
	}

	@Test
	public void passwordWithUrlCharactersLogsIn() throws Exception {
		login("meena", "meena#123");
		assertTrue(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
	}

	@Test
	public void syncUpdatesKnownIdsAndInsertsNewOnes() throws Exception {
		Group stale = new Group();
		stale.setGroupId(2);
		stale.setGroupCode("OLD");
		stale.setGroupName("Old name");
		stale.setTicketNo("99");
		new DatabaseManager(RuntimeEnvironment.getApplication()).insertGroupListData(stale);

		login("ravi", "ravi123");

		assertEquals(List.of("G101/7", "G101/12", "G205/3"), storedTickets());
	}

	@Test
	public void emptyFieldsAskForThem() throws Exception {
		submitLogin("", "ravi123");
		assertEquals("Please Enter Your Username", dialogMessage());
		submitLogin("ravi", " ");
		assertEquals("Please Enter Your Password", dialogMessage());
	}

	@Test
	public void wrongPasswordIsRefusedAndOkClearsTheFields() throws Exception {
		LoginActivity login = submitLogin("ravi", "wrong");
		AlertDialog dialog = awaitDialog("Please Enter Valid Username and Password");
		assertFalse(new SessionManager(login).isLoggedIn());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("", text(login, R.id.editTextUserName));
		assertEquals("", text(login, R.id.editTextPassword));
	}

	@Test
	public void noNetworkGivesAToast() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		submitLogin("ravi", "ravi123");
		assertEquals("You are not connected to the Internet. Please retry.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void touchOnTheLayoutHidesTheKeyboard() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Robolectric reports no focused view of its own: the username field has it, as on a device
		shadowOf(login).setCurrentFocus(login.findViewById(R.id.editTextUserName));
		InputMethodManager keyboard = (InputMethodManager) login
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(login.findViewById(R.id.editTextUserName), 0);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());

		long now = SystemClock.uptimeMillis();
		login.findViewById(R.id.layoutSettings).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}
}
