/*
 * Handles a fired reminder alarm. It posts one notification that opens the main screen when tapped
 * and clears itself, then calls AppSettings.scheduleAlarms so the next reminder is set.
 */
package ng.eidetic.almathurat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import ng.eidetic.almathurat.util.AppSettings;

/**
 * Receives the reminder alarm: posts a notification that opens the app, then sets the next alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The text is chosen by the clock at delivery: an alarm at 06:00 reads AM and gets the
		// morning text, one at 18:00 the evening text.
		int message = Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM
				? R.string.morning_reminder : R.string.evening_reminder;
		// Each reminder is posted under id 0, so a new one replaces any that is still showing.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(message))
				.setContentIntent(PendingIntent.getActivity(context, 0,
						new Intent(context, AlMathuuratActivity.class), 0))
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(0, notification);
		AppSettings.scheduleAlarms(context);
	}
}
