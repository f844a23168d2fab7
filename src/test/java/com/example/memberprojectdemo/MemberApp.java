/*
 * Test helper: starts the web service's stand-in (stubs/MemberService.java) once as a child
 * process, and drives the app's screens as a user would, waiting for its AsyncTasks on the
 * paused main looper.
 */
package com.example.memberprojectdemo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

public class MemberApp {

	private static Process service;

	public static synchronized void startService() throws Exception {
		if (service != null) {
			return;
		}
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		service = new ProcessBuilder(java, "stubs/MemberService.java")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		Runtime.getRuntime().addShutdownHook(new Thread(service::destroy));
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			try (Socket socket = new Socket("localhost", 18080)) {
				return;
			} catch (IOException e) {
				if (System.currentTimeMillis() > end || !service.isAlive()) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	public interface Steps {
		void run() throws Exception;
	}

	/** Runs steps while the web service is down, then starts it again. */
	public static void whileServiceDown(Steps steps) throws Exception {
		service.destroy();
		service.waitFor();
		service = null;
		try {
			steps.run();
		} finally {
			startService();
		}
	}

	public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	/** Waits until the app starts cls, then opens it with the app's own intent. */
	public static <T extends Activity> T next(Class<T> cls) throws InterruptedException {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] found = new Intent[1];
		waitFor(cls.getSimpleName(), () -> {
			Intent intent;
			while (found[0] == null && (intent = app.getNextStartedActivity()) != null) {
				if (cls.getName().equals(intent.getComponent().getClassName())) {
					found[0] = intent;
				}
			}
			return found[0] != null;
		});
		return Robolectric.buildActivity(cls, found[0]).setup().get();
	}

	public static LoginActivity submitLogin(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editTextUserName)).setText(username);
		((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
		login.findViewById(R.id.buttonSubmit).performClick();
		return login;
	}

	public static OptionsActivity login(String username, String password) throws Exception {
		submitLogin(username, password);
		return next(OptionsActivity.class);
	}

	/** Clicks the button that shows label. */
	public static void click(Activity activity, String label) {
		Button button = findButton(activity.getWindow().getDecorView(), label);
		if (button == null) {
			throw new AssertionError("no button " + label);
		}
		button.performClick();
	}

	private static Button findButton(View view, String label) {
		if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				Button button = findButton(group.getChildAt(i), label);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	public static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null
				: String.valueOf(shadowOf(dialog).getMessage());
	}

	public static AlertDialog awaitDialog(String message) throws InterruptedException {
		waitFor("dialog " + message, () -> message.equals(dialogMessage()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static void select(Activity activity, int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		shadowOf(getMainLooper()).idle();
	}

	public static List<String> items(Activity activity, int spinnerId) {
		Spinner spinner = activity.findViewById(spinnerId);
		List<String> items = new ArrayList<String>();
		for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
			items.add(String.valueOf(spinner.getAdapter().getItem(i)));
		}
		return items;
	}

	/** The cells of a report grid, in order, as the grid shows them. */
	public static List<String> cells(ViewAuctionDetails screen) {
		GridView grid = screen.findViewById(R.id.gridView);
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			cells.add(((TextView) cell.findViewById(R.id.grid_item_text)).getText().toString());
		}
		return cells;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
