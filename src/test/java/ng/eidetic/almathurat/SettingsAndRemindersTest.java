/*
 * Checks the settings screen and the reminder alarms: the default checkbox states and time
 * summaries, that a change is saved, and that returning to the main screen reschedules. It also
 * checks which alarm start sets for each pair of morning and evening switches, and that a fired
 * alarm posts the morning notification and sets the next alarm.
 */
package ng.eidetic.almathurat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import ng.eidetic.almathurat.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndRemindersTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences preferences = PreferenceManager
			.getDefaultSharedPreferences(context);

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/** The next time the local clock reads hour:minute. */
	private static long nextAt(int hour, int minute) {
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		// A time already past today moves to tomorrow. At 08:00, nextAt(6, 0) gives 06:00 the next
		// day; at 07:00, nextAt(7, 30) gives 07:30 the same day.
		if (time.before(Calendar.getInstance())) {
			time.add(Calendar.DATE, 1);
		}
		return time.getTimeInMillis();
	}

	@Test
	public void settingsShowDefaultsSaveChangesAndResetTheReminder() {
		AlMathuuratActivity main = AppHost.start();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		// The same intent is handed back later through receiveResult.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent)
				.setup().get();

		String[] keys = { "action_gold_theme", "keep_screen_on", "confirm_exit",
				"action_orientation_horizontal", "action_always_show_whats_new", "morning_alarm" };
		// evening_alarm is checked on its own because its default is off.
		boolean[] defaults = { true, true, true, false, false, true };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], defaults[i],
					((CheckBoxPreference) settings.findPreference(keys[i])).isChecked());
		}
		assertFalse(((CheckBoxPreference) settings.findPreference("evening_alarm")).isChecked());
		// Summaries read in 12-hour form with AM or PM.
		assertEquals("6:00 AM", settings.findPreference("morning_alarm_time").getSummary());
		assertEquals("6:00 PM", settings.findPreference("evening_alarm_time").getSummary());

		ListView list = settings.getListView();
		// Item 2 is confirm_exit; clicking it unchecks the box and saves the change at once.
		list.performItemClick(null, 2, 2);
		assertFalse(AppSettings.isConfirmExit(context));

		// Item 6 opens a TimePicker dialog, and its OK button stores the time in
		// morning_alarm_time as milliseconds.
		list.performItemClick(null, 6, 6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker picker = (TimePicker) shadowOf(dialog).getView();
		picker.setHour(7);
		picker.setMinute(30);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		Calendar saved = Calendar.getInstance();
		saved.setTimeInMillis(preferences.getLong("morning_alarm_time", 0));
		assertEquals(7, saved.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, saved.get(Calendar.MINUTE));

		// Delivering the result runs onActivityResult, which reschedules. With the evening switch
		// off, only the 07:30 alarm exists.
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
		AppHost.idle();
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(nextAt(7, 30), scheduled.get(0).getTriggerAtMs());
	}

	@Test
	public void startSetsTheEarlierEnabledReminder() {
		AppHost.start();
		assertEquals(nextAt(6, 0), alarms().getNextScheduledAlarm().getTriggerAtMs());

		// With both switches on, only the earlier of the two times is set.
		preferences.edit().putBoolean("evening_alarm", true).commit();
		AppHost.start();
		assertEquals(Math.min(nextAt(6, 0), nextAt(18, 0)),
				alarms().getNextScheduledAlarm().getTriggerAtMs());
		// getNextScheduledAlarm takes the alarm off the shadow's list, so null shows that only one
		// alarm was set.
		assertNull(alarms().getNextScheduledAlarm());

		// With both switches off, start sets no alarm.
		preferences.edit().putBoolean("morning_alarm", false).putBoolean("evening_alarm", false)
				.commit();
		AppHost.start();
		assertNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void firedReminderNotifiesAndSetsTheNextOne() throws Exception {
		// The clock is set to morning, so the fired reminder reads AM and carries the morning
		// text.
		AppHost.setHalfDay(true);
		AppHost.start();
		// Taking the first alarm off the list means the final check sees the alarm the receiver
		// sets.
		PendingIntent alarm = alarms().getNextScheduledAlarm().operation;
		alarm.send();
		AppHost.idle();

		List<Notification> posted = shadowOf((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals("Al-Mathurat", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(context.getString(R.string.morning_reminder),
				notification.extras.getString(Notification.EXTRA_TEXT));
		assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
		assertEquals(AlMathuuratActivity.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());
		assertEquals(nextAt(6, 0), alarms().getNextScheduledAlarm().getTriggerAtMs());
	}
}
