/*
 * Checks StartupActivity's three buttons, its back key and the reminder alarm it sets in onCreate.
 * Each check reads Robolectric's record of started activities and scheduled alarms.
 */
package com.dj.dometucositasongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.dj.dometucositasongs.exit.ExitListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

	/**
	 * Uses a fresh activity for each click, because the feed buttons finish the activity. Returns
	 * the intent of the activity the click started.
	 */
	private Intent click(int buttonId) {
		StartupActivity activity = Robolectric.setupActivity(StartupActivity.class);
		activity.findViewById(buttonId).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void buttonsOpenFeedsAndDownloadsBackOpensExitAndReminderIsScheduled() {
		Intent video = click(R.id.startup_btn_video);
		assertEquals(MainActivity.class.getName(), video.getComponent().getClassName());
		// The regular feed is category 0 and the daily feed is 1, both under the key "catagory".
		assertEquals(0, video.getIntExtra("catagory", -1));
		Intent daily = click(R.id.startup_btn_daily);
		assertEquals(MainActivity.class.getName(), daily.getComponent().getClassName());
		assertEquals(1, daily.getIntExtra("catagory", -1));
		assertEquals(DownloadList.class.getName(),
				click(R.id.startup_btn_downloads).getComponent().getClassName());

		StartupActivity activity = Robolectric.setupActivity(StartupActivity.class);
		activity.onBackPressed();
		assertEquals(ExitListActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Back finishes the home screen after starting the exit list.
		assertTrue(activity.isFinishing());

		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// The alarm was set during onCreate. Only its daily interval and its AlarmReceiver target
		// are checked, not the 10:00 start time.
		ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}
