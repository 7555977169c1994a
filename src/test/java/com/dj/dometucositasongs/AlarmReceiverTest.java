/*
 * Checks the daily reminder's receiver under Robolectric. A stored "counter" preference picks the
 * text of notification 1 and is then advanced or wrapped. On the 1st and 7th of the month nothing
 * is posted and the counter stays as it was.
 */
package com.dj.dometucositasongs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	private final NotificationManager notifications =
			(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Stores the counter, fires the receiver once with an empty intent, and returns the text of
	 * notification id 1, or null if none was posted.
	 */
	private String remind(int storedCounter) {
		preferences.edit().putInt("counter", storedCounter).commit();
		new AlarmReceiver().onReceive(context, new Intent());
		Notification notification = shadowOf(notifications).getNotification(1);
		return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void postsTheMessageAtTheCounterExceptOnThe1stAnd7th() {
		// The expected outcome depends on today's date, so only one of the two branches runs on
		// any given day.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		if (day == 1 || day == 7) {
			assertEquals(null, remind(2));
			assertEquals(2, preferences.getInt("counter", -1));
			return;
		}
		// A counter of 2 gives "Update Your Status" and is stored back as 3.
		assertEquals("Update Your Status", remind(2));
		assertEquals(3, preferences.getInt("counter", -1));
		Notification notification = shadowOf(notifications).getNotification(1);
		assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
		// The last of the pending intent's saved intents, the one a tap lands on, must name
		// MainActivity.
		assertEquals(MainActivity.class.getName(), opened[opened.length - 1].getComponent().getClassName());

		// A counter of 4 gives the other text and wraps back to 1.
		assertEquals("Open New Updated Video Status", remind(4));
		assertEquals(1, preferences.getInt("counter", -1));
	}
}
