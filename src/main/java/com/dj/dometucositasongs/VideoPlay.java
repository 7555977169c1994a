/*
 * Takes the clip's URL and name from the launching intent, shows the name and starts streaming the
 * URL in the VideoView. The download button runs a DownloadTask that reads the same URL into a
 * file. A HomeKeyWatcher is registered in onCreate and unregistered in onDestroy, and its listener
 * pauses videoView.
 */
package com.dj.dometucositasongs;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Plays the clip chosen in the feed and downloads it into DownloadList's folder; the home and
 * recent-apps keys pause it.
 */
public class VideoPlay extends Activity {
	VideoView videoView;
	String videoUrl;
	String videoName;
	DownloadTask downloadTask;
	HomeKeyWatcher homeKeyWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		videoUrl = getIntent().getStringExtra("videourl");
		// The extra key is spelled "videonanme"; the feed and the tests put the name under exactly
		// that key.
		videoName = getIntent().getStringExtra("videonanme");
		videoView = findViewById(R.id.videoplay_video);
		((TextView) findViewById(R.id.videoplay_txt_name)).setText(videoName);
		videoView.setVideoURI(Uri.parse(videoUrl));
		videoView.start();
		findViewById(R.id.videoplay_btn_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task per click, because an AsyncTask can be executed only once. The field
				// holds the latest task so tests can wait on it.
				downloadTask = new DownloadTask();
				downloadTask.execute(new String[0]);
			}
		});
		homeKeyWatcher = new HomeKeyWatcher(this);
		homeKeyWatcher.setListener(new HomeKeyWatcher.Listener() {
			@Override
			public void onHomePressed() {
				videoView.pause();
			}

			@Override
			public void onRecentAppsPressed() {
				videoView.pause();
			}
		});
		homeKeyWatcher.register();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate.
		homeKeyWatcher.unregister();
		super.onDestroy();
	}

	/**
	 * Copies the clip to DownloadList's folder as NAME.mp4 on a background thread; the result says
	 * whether it was saved.
	 */
	public class DownloadTask extends AsyncTask {
		@Override
		public Object doInBackground(Object[] params) {
			// The name comes from the intent. For example, "clip under test" gives "clip under
			// test.mp4" in DownloadList.videoDir.
			File file = new File(DownloadList.videoDir, videoName + ".mp4");
			try {
				InputStream in = new URL(videoUrl).openStream();
				// The folder is made only after the URL has opened, so a refused connection throws
				// before any folder is created.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int read;
					// read gives -1 at the end of the stream, and each pass writes only the bytes
					// actually read.
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
				} finally {
					// Closes both streams even when the copy fails part way; the catch below then
					// deletes the partial file.
					out.close();
					in.close();
				}
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				// Removes any partial file, so a failed download leaves nothing at the saved path.
				file.delete();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Object saved) {
			// Runs on the main thread with the Boolean returned by doInBackground.
			Toast.makeText(getApplicationContext(),
					(Boolean) saved ? "Video saved to " + DownloadList.videoDir : "Download failed",
					Toast.LENGTH_LONG).show();
		}
	}
}
