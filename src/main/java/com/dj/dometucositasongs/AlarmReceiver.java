/*
 * Each time this receiver gets a broadcast, it shows one of four fixed messages as a notification
 * that opens MainActivity, except on the 1st and 7th day of the month. The message position is
 * kept in default shared preferences under "counter", so successive broadcasts rotate through the
 * messages. The stored position moves forward only when a notification is actually posted, so a
 * skipped day repeats the same message next time.
 */
package com.dj.dometucositasongs;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressLint("NewApi")
public class AlarmReceiver extends BroadcastReceiver{
	/**
	 * Fetched again on every broadcast, because a receiver instance may not outlive one onReceive
	 * call.
	 */
	SharedPreferences preferences;
	int messageIndex, counter;	
    String messages[] = {"Open New Updated Video Status",
    			         "Download Latest Video Status", "Update Your Status",
    			         "Download And share Videos status"};
	@Override
	public void onReceive(Context context, Intent intent) {
		Calendar calendar = GregorianCalendar.getInstance();
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		    preferences = PreferenceManager.getDefaultSharedPreferences(context);
			counter = preferences.getInt("counter", 0);
			messageIndex = counter;
		   // Wraps after the last message: showing index 3 stores 4, and the next broadcast reads
		   // 4 and resets it to 0.
		   if(messageIndex == messages.length) messageIndex = 0;
		
		   // no notification on the 1st and 7th day of the month
		   if(currentDay != 1 && currentDay != 7) {
		   NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
	        .setSmallIcon(R.drawable.ic_launcher)
	        .setContentTitle(context.getResources().getString(R.string.app_name))
	        .setContentText(messages[messageIndex]);
			// Creates an Intent for the Activity
		   Intent notifyIntent = new Intent(context, MainActivity.class);
		   
		   // Creates the PendingIntent
		   TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		  // Adds the back stack for the Intent(but not the Intent itself)
		   stackBuilder.addParentStack(MainActivity.class);
		   
		   // Adds the Intent that starts the Activity to the top of the stack
		   stackBuilder.addNextIntent(notifyIntent);		   
		   // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent slot on every
		   // broadcast instead of creating a new one.
		   PendingIntent resultPendingIntent =
	        stackBuilder.getPendingIntent(
	            0,
	            PendingIntent.FLAG_UPDATE_CURRENT);
		   mBuilder.setContentIntent(resultPendingIntent);
		   NotificationManager mNotificationManager =
				    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// The fixed id 1 makes each new notification replace the previous one rather than
				// stacking.
				mNotificationManager.notify(1, mBuilder.build());
				// Stores the position after the one just shown, for example 2 becomes 3, so the
				// next broadcast picks the following message.
				messageIndex++;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("counter", messageIndex);
				editor.commit();
		   } 
	}
}
