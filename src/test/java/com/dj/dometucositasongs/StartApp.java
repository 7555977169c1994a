package com.dj.dometucositasongs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.FeedServer;

/**
 * The start run, kept out of the test run (README): serves the folder -Dfeed.dir with FeedServer
 * from stubs/, points the app at it and opens the manifest's launcher activity under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		FeedServer server = new FeedServer(new File(System.getProperty("feed.dir", "feed")));
		String address = server.start();
		MainActivity.videoUrl = address + "/videostatus/musicvideo.php";
		MainActivity.dailyVideoUrl = address + "/videostatus/musicvideo_daily.php";
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dj.dometucositasongs");
		assertEquals(StartupActivity.class.getName(), launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
		System.out.println("Started " + home.getLocalClassName() + " with feeds at " + address + ": "
				+ ((Button) home.findViewById(R.id.startup_btn_video)).getText() + ", "
				+ ((Button) home.findViewById(R.id.startup_btn_daily)).getText() + ", "
				+ ((Button) home.findViewById(R.id.startup_btn_downloads)).getText());
		server.stop();
	}
}
