/*
 * Full-screen exit prompt that fetches a list of apps as JSON and shows them under exit and cancel
 * buttons. onCreate sets the window flags, then setupViews binds the views and starts LoadAppsTask
 * only when a network is available. The task refills the shared apps list on a background thread
 * and posts message 1 to handler. On the main thread, handler then builds an AppAdapter or shows
 * the no-apps text. Exit ends the whole process, while cancel returns to StartupActivity.
 */
package com.dj.dometucositasongs.exit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.dj.dometucositasongs.R;
import com.dj.dometucositasongs.StartupActivity;
import com.dj.dometucositasongs.video.ApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExitListActivity extends Activity {

	public static Typeface typeface;

	Context context;

	// Views
	TextView moreAppsText;
	ImageView exitImage, cancelImage;
	ListView appList;
	TextView noAppsText;

	// Variables
	AppItem currentApp;
	AppAdapter adapter;
	LoadAppsTask loadTask;
	String logTag = "ExitListActivity";
	String url = "http://moreapps.example/exit/applist.php";
	protected d_2 imageLoader = d_2.a();
	/**
	 * Shared between threads: fetchApps writes it in the background and handler reads it after
	 * message 1.
	 */
	ArrayList<AppItem> apps = new ArrayList<AppItem>();
	c_2 imageOptions;

	/* Methods */
	private void setupViews() {
		try {

			// The layout must be set before any findViewById call below, or they return null.
			setContentView(R.layout.exit_layout);

			context = this;
			this.imageLoader.a(e_2.a(getApplicationContext()));
			this.imageOptions = new c_2.a()
					.a(R.drawable.exit_sample_loading)
					.b(R.drawable.exit_sample_loading)
					.c(R.drawable.exit_sample_loading).a(true).b(true)
					.c(true).a(Bitmap.Config.RGB_565).a();

			typeface = Typeface.createFromAsset(this.getAssets(),
					"ROBOTO-MEDIUM.TTF");

			moreAppsText = findViewById(R.id.app_exit_txt_more_apps);
			exitImage = findViewById(R.id.app_img_exit);
			cancelImage = findViewById(R.id.app_exit_img_cancel);
			appList = findViewById(R.id.app_exit_applist);
			noAppsText = findViewById(R.id.app_exit_txt_no_apps);

			// Stays hidden until a finished load reports an empty list.
			noAppsText.setVisibility(View.GONE);

			moreAppsText.setTypeface(typeface);
			moreAppsText.setText("Do you want to Exit?");
			noAppsText.setTypeface(typeface);
			noAppsText.setText("No more apps by Developer");

			// With no connection no task starts, so the list stays empty and only a toast is
			// shown.
			if (isNetworkAvailable()) {
				loadTask = new LoadAppsTask();
				loadTask.execute(new String[0]);
			} else {
				Toast.makeText(getApplicationContext(),
						"Please Make sure Internet Connection",
						Toast.LENGTH_LONG).show();
			}

			exitImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					exitApp();
				}
			});

			cancelImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Starts StartupActivity explicitly and finishes this one, with a slide
					// transition, instead of just finishing.
					Intent i = new Intent(getApplicationContext(),
							StartupActivity.class);
					startActivity(i);
					finish();
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the whole app process, not only this activity.
	 */
	protected void exitApp() {
		moveTaskToBack(true);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Returns true only when an active network exists, is connected or connecting, and is also
	 * available and fully connected; a network that is still connecting gives false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = cm.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isConnectedOrConnecting()) {
			if (cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected())
				return true;
			else
				return false;
		} else
			return false;
	}

	@Override
	public void onBackPressed() {
		// The default back handling finishes the activity; exitApp then ends the process as well.
		super.onBackPressed();
		exitApp();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setupViews calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setupViews();
	}

	// Asynctask class to get apps list.
	public class LoadAppsTask extends AsyncTask {
		public String fetchApps(final String... args) {

			try {

				// Cleared first so each run replaces the list rather than appending to it.
				apps.clear();

				final ApiRequest req = new ApiRequest(url);
				// Method code 0 sends a GET with no query parameters.
				req.send(0);
				final String response = req.getResponse();
				Log.e(logTag, response);

				JSONObject object = null;
				try {
					object = new JSONObject(response);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}

				if (object == null) {
					handler.sendMessage(handler.obtainMessage(2));
				}

				// Expects a top-level object whose "data" array holds entries with app_name,
				// app_desc, package_name and app_icon; optString gives "" for a missing key.
				JSONArray appArray = object.optJSONArray("data");
				if (appArray == null) {
					handler.sendMessage(handler.obtainMessage(2));
				}
				for (int i = 0; i < appArray.length(); i++) {
					final JSONObject appObject = appArray.optJSONObject(i);

					currentApp = new AppItem();
					currentApp.name = appObject.optString("app_name");
					currentApp.description = appObject.optString("app_desc");
					currentApp.packageName = appObject
							.optString("package_name");
					currentApp.iconUrl = appObject.optString("app_icon");

					apps.add(currentApp);
				}

				// The views are only touched from handler, which runs on the main thread.
				handler.sendMessage(handler.obtainMessage(1));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		protected void onResult(final String result) {

		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		public Object doInBackground(final Object[] params) {
			// The cast succeeds because execute receives a String[] that becomes the varargs array
			// itself.
			return fetchApps((String[]) params);
		}

		@Override
		protected void onPostExecute(final Object result) {
			// fetchApps always returns null, so onResult receives null.
			onResult((String) result);
		}
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0: {
				// The download has finished successfully
				Log.e(logTag, "Static Download Succeeed...");
				loadTask = new LoadAppsTask();
				loadTask.execute(new String[0]);
				break;
			}
			case 1: {
				// The download has finished successfully
				Log.e(logTag, "All Download Succeeed...");
				// A new adapter is built on every successful load over the same apps list.
				if (apps.size() > 0) {
					noAppsText.setVisibility(View.GONE);
					adapter = new AppAdapter(ExitListActivity.this,
							R.layout.exit_row_item_layout, apps);
					appList.setAdapter(adapter);
				} else
					noAppsText.setVisibility(View.VISIBLE);
				break;
			}
			case 2: {
				break;
			}
			default:
				break;
			}
		}
	};
}
