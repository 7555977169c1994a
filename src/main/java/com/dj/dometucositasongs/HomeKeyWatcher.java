/*
 * Listens for the system broadcast that closes system dialogs and turns its "reason" extra into
 * listener callbacks: "homekey" calls onHomePressed and "recentapps" calls onRecentAppsPressed.
 * setListener must run before register or unregister, because the receiver is only created there
 * and both calls do nothing while it is null. The receiver reads the listener field on each
 * broadcast, so swapping listeners works without registering again.
 */
package com.dj.dometucositasongs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyWatcher {

	private IntentFilter filter;
	private Listener listener;
	private DialogReceiver receiver;
	private Context context;

	public HomeKeyWatcher(Context context) {
		this.context = context;
		filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}
	public void register() {
		// With no receiver yet, this returns quietly and nothing is registered.
		if(receiver==null)
			return;
		context.registerReceiver(receiver, filter);
	}

	public void unregister() {
		if(receiver==null)
			return;
		context.unregisterReceiver(receiver);
	}

	/**
	 * The first call creates the receiver; later calls only change the listener it reports to.
	 */
	public void setListener(Listener listener) {
		this.listener = listener;
		if(receiver==null)
			receiver = new DialogReceiver();
	}
	public interface Listener{
		public void onHomePressed();
		public void onRecentAppsPressed();
	}

	class DialogReceiver extends BroadcastReceiver {
		final String extraKey = "reason";
		final String globalActionsKey = "globalactions";
		final String recentAppsKey = "recentapps";
		final String homeKeyValue = "homekey";
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) { 
				String reason = intent.getStringExtra(extraKey);
				// Broadcasts without a reason are ignored; any other reason, such as the
				// global-actions value, is logged but produces no callback.
				if(reason!=null){
					Log.e("hg", "action:"+action+",reason:"+reason);
					if(listener!=null){
						if(reason.equals(homeKeyValue)){
							listener.onHomePressed();
						}
						else if(reason.equals(recentAppsKey)){
							listener.onRecentAppsPressed();
						}
					}
				}
			}
		}
	}
}
