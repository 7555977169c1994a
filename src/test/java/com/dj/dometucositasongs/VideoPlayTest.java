/*
 * Serves a small fixed byte array as a clip through FeedServer and runs VideoPlay on it. Checks
 * the name label, the VideoView's URI and started state, and the pause on the home-key broadcast.
 * Also checks the download to DownloadList.videoDir, with its success and failure toasts.
 */
package com.dj.dometucositasongs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Served as the clip; the download test compares the saved file with it byte for byte.
	 */
	private final byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
	/**
	 * The path DownloadTask writes to for the name "clip under test".
	 */
	private final File saved = new File(DownloadList.videoDir, "clip under test.mp4");
	private FeedServer server;
	private String clipUrl;

	@Before
	public void serveClip() throws Exception {
		folder.newFolder("videos");
		Files.write(new File(folder.getRoot(), "videos/clip under test.mp4").toPath(), clip);
		server = new FeedServer(folder.getRoot());
		// The spaces in the file name are percent-encoded as %20 in the request path.
		clipUrl = server.start() + "/files/videos/clip%20under%20test.mp4";
	}

	@After
	public void cleanUp() {
		server.stop();
		// Deletes any downloaded copy so the next test starts without it.
		saved.delete();
	}

	/**
	 * Uses the keys VideoPlay reads, including the spelling "videonanme". VideoPlay's onCreate
	 * does not read position or catagory.
	 */
	private VideoPlay play(String url) {
		Intent intent = new Intent().putExtra("videourl", url).putExtra("videonanme", "clip under test")
				.putExtra("position", 0).putExtra("catagory", 0);
		return Robolectric.buildActivity(VideoPlay.class, intent).setup().get();
	}

	/**
	 * Clicks download, waits up to 30 seconds for the background copy, then idles the main looper
	 * so the toast from onPostExecute is posted.
	 */
	private void download(VideoPlay activity) throws Exception {
		activity.findViewById(R.id.videoplay_btn_download).performClick();
		activity.downloadTask.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playsTheClipAndOnlyTheHomeKeyPausesIt() {
		VideoPlay activity = play(clipUrl);
		assertEquals("clip under test", ((TextView) activity.findViewById(R.id.videoplay_txt_name)).getText().toString());
		ShadowVideoView video = shadowOf(activity.videoView);
		assertEquals(clipUrl, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// A close-dialogs broadcast without a reason extra leaves the video playing; only the
		// reason "homekey" pauses it.
		activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
	}

	@Test
	public void downloadSavesTheServedClipOrSaysItFailed() throws Exception {
		download(play(clipUrl));
		assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));
		// The toast includes DownloadList.videoDir, which is /sdcard/VideoStatus/ here.
		assertEquals("Video saved to /sdcard/VideoStatus/", ShadowToast.getTextOfLatestToast());
		saved.delete();

		// Opening and closing a socket finds a port with no listener, so the next download's
		// connection is refused.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		download(play("http://127.0.0.1:" + socket.getLocalPort() + "/clip.mp4"));
		assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
		// The failed copy leaves no file at the saved path.
		assertFalse(saved.exists());
	}
}
