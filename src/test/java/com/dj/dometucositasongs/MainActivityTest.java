/*
 * Runs MainActivity against a FeedServer serving a temporary folder, pointing its static feed URLs
 * at that server before each test. Covers both categories and the row click that starts VideoPlay
 * with URL, name, position and category extras. Also covers a missing network, a body that is not
 * JSON, and the back key.
 */
package com.dj.dometucositasongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private FeedServer server;
	private String address;

	@Before
	public void startServer() throws IOException {
		// videoUrl and dailyVideoUrl are static, so each test sets them again for its own server's
		// port. A test may override one afterwards, as the JSON case does.
		server = new FeedServer(folder.getRoot());
		address = server.start();
		MainActivity.videoUrl = address + "/videostatus/musicvideo.php";
		MainActivity.dailyVideoUrl = address + "/videostatus/musicvideo_daily.php";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Writes text under the served folder, making parent folders. For example, videos/first.mp4
	 * shows up in the category 0 feed.
	 */
	private void write(String path, String text) throws IOException {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	/**
	 * Passes the category under the key spelled "catagory", as StartupActivity sends it. Waits up
	 * to 30 seconds for the load task, then idles the main looper so the list is filled before the
	 * asserts.
	 */
	private MainActivity open(int category) throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("catagory", category)).setup().get();
		activity.loadTask.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Builds the row view straight from the adapter, with no view to reuse.
	 */
	private View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void feedsListTheServedClipsAndARowStartsVideoPlay() throws Exception {
		write("videos/first.mp4", "1");
		write("videos/second.mp4", "2");
		write("daily/today.mp4", "3");

		MainActivity activity = open(0);
		// Two clips in videos/ and none from daily/. FeedServer sorts the names, so position 0 is
		// "first".
		assertEquals(2, activity.videoList.getAdapter().getCount());
		assertEquals("first", ((TextView) row(activity.videoList, 0).findViewById(R.id.videoname_text)).getText().toString());
		row(activity.videoList, 1).findViewById(R.id.relativevideo_main).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlay.class.getName(), play.getComponent().getClassName());
		// The clip URL is FeedServer's link to the file under /files/.
		assertEquals(address + "/files/videos/second.mp4", play.getStringExtra("videourl"));
		assertEquals("second", play.getStringExtra("videonanme"));
		assertEquals(1, play.getIntExtra("position", -1));
		assertEquals(0, play.getIntExtra("catagory", -1));

		// Category 1 reads the daily feed, which holds only today.mp4.
		activity = open(1);
		assertEquals(1, activity.videoList.getAdapter().getCount());
		assertEquals("today", ((TextView) row(activity.videoList, 0).findViewById(R.id.videoname_text)).getText().toString());
	}

	@Test
	public void withoutNetworkAToastAndNoFetch() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, MainActivity shows the toast and never creates loadTask.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals("Please Make sure Internet Connection", ShadowToast.getTextOfLatestToast());
		assertNull(activity.loadTask);
	}

	@Test
	public void aBodyThatIsNotJsonLeavesTheListEmpty() throws Exception {
		write("feed.txt", "not json");
		// Points the feed at a plain file that is not JSON: no adapter is set and the activity
		// does not finish.
		MainActivity.videoUrl = address + "/files/feed.txt";
		MainActivity activity = open(0);
		assertNull(activity.videoList.getAdapter());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backStartsTheHomeScreen() {
		// Needs no server content: back starts StartupActivity.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.onBackPressed();
		assertEquals(StartupActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
