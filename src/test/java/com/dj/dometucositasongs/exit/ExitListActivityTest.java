/*
 * Drives ExitListActivity against FeedServer's /exit/applist.php, which is built from an apps.tsv
 * written by each test. Checks the rows and their store links, the empty-list message, and that
 * cancel returns to StartupActivity. Also checks that both the exit image and back call
 * System.exit(0), which is caught through a SecurityManager.
 */
package com.dj.dometucositasongs.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.dometucositasongs.R;
import com.dj.dometucositasongs.StartupActivity;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ExitListActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private FeedServer server;
	private String address;

	@Before
	public void startServer() throws Exception {
		server = new FeedServer(folder.getRoot());
		address = server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * apps.tsv holds one app per line as tab-separated package, name and description. url is set
	 * on the built activity before setup runs onCreate. The method then waits up to 30 seconds for
	 * the load and idles the main looper so the list is filled.
	 */
	private ExitListActivity open(String appsTsv) throws Exception {
		Files.write(new File(folder.getRoot(), "apps.tsv").toPath(), appsTsv.getBytes());
		ActivityController<ExitListActivity> controller = Robolectric.buildActivity(ExitListActivity.class);
		controller.get().url = address + "/exit/applist.php";
		ExitListActivity activity = controller.setup().get();
		activity.loadTask.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheAppsAndARowOpensItsStorePage() throws Exception {
		// Two lines give two rows; row 1 shows "Two" and "Second app".
		ExitListActivity activity = open("com.example.one\tOne\tFirst app\ncom.example.two\tTwo\tSecond app\n");
		ListView list = activity.appList;
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Two", text(row, R.id.app_exitrow_txt_app_name));
		assertEquals("Second app", text(row, R.id.app_exitrow_txt_app_desc));
		// When apps are present, the no-apps text is hidden.
		assertEquals(View.GONE, activity.noAppsText.getVisibility());

		row.findViewById(R.id.app_exitrow_main_layout).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.two", store.getDataString());
	}

	@Test
	public void anEmptyListSaysSoAndCancelReturnsHome() throws Exception {
		// An empty file has no lines, so the list is empty and the message is shown.
		ExitListActivity activity = open("");
		assertEquals(View.VISIBLE, activity.noAppsText.getVisibility());
		assertEquals("No more apps by Developer", activity.noAppsText.getText().toString());

		activity.cancelImage.performClick();
		assertEquals(StartupActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/**
	 * Installs a SecurityManager whose checkExit throws, so System.exit becomes a
	 * SecurityException carrying its status. checkPermission is empty, so every other check,
	 * including putting the previous manager back in finally, is allowed.
	 */
	private static void assertLeavesTheApp(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			action.run();
			// Reached only if the action returned without calling System.exit.
			fail("System.exit was not called");
		} catch (SecurityException e) {
			// The exit status must be 0.
			assertEquals("System.exit(0)", e.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
	}

	@Test
	public void theExitImageAndBackLeaveTheApp() throws Exception {
		// Each action gets its own opened activity and freshly written apps.tsv.
		final ExitListActivity exiting = open("");
		assertLeavesTheApp(() -> exiting.exitImage.performClick());
		final ExitListActivity backing = open("");
		assertLeavesTheApp(() -> backing.onBackPressed());
	}
}
