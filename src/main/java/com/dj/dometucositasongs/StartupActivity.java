package com.dj.dometucositasongs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dj.dometucositasongs.exit.ExitListActivity;

import java.util.Calendar;

/**
 * Home screen: opens the regular feed, the daily feed and the downloads, and schedules the daily
 * reminder.
 */
public class StartupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);
		findViewById(R.id.startup_btn_video).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFeed(0);
			}
		});
		findViewById(R.id.startup_btn_daily).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFeed(1);
			}
		});
		findViewById(R.id.startup_btn_downloads).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StartupActivity.this, DownloadList.class));
			}
		});
		scheduleReminder();
	}

	/**
	 * MainActivity's back starts a fresh StartupActivity, so this one finishes.
	 */
	private void openFeed(int category) {
		startActivity(new Intent(this, MainActivity.class).putExtra("catagory", category));
		finish();
	}

	/**
	 * Repeats AlarmReceiver once a day from the next 10:00; scheduling it again replaces the alarm.
	 */
	private void scheduleReminder() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 10);
		calendar.set(Calendar.MINUTE, 0);
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		PendingIntent reminder = PendingIntent.getBroadcast(this, 0,
				new Intent(this, AlarmReceiver.class), 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, reminder);
	}

	/**
	 * Back opens the exit screen, whose cancel starts a fresh StartupActivity.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, ExitListActivity.class));
		finish();
	}
}
