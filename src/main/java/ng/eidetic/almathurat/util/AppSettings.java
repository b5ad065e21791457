/*
 * Static helpers over the default SharedPreferences: typed readers that return defaults when a key
 * is missing, writers that commit at once, and alarm scheduling. scheduleAlarms cuts the current
 * time back to today's midnight and asks getAlarmTime to put the stored morning and evening hour
 * and minute on that day. It then moves any time already passed to tomorrow and sets one wake-up
 * alarm for the earliest enabled time. Alarm times are stored as epoch milliseconds, but only
 * their local hour and minute are used.
 */
package ng.eidetic.almathurat.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Locale;

import ng.eidetic.almathurat.AlarmReceiver;

public abstract class AppSettings {

    /**
     * Returns the day of midnight at the local hour and minute of defaultTime; its date is ignored.
     * Example: a stored time reading 07:30 gives today 07:30. A marker value is also persisted as
     * a side effect.
     */
    public static Calendar getAlarmTime(Context ctxt, Calendar midnight, long defaultTime) {
        // Cloned so that the caller's midnight is not changed, since scheduleAlarms passes the
        // same object twice.
        Calendar alarmTime = (Calendar)midnight.clone();
        Calendar time = Calendar.getInstance();

        // The stored millis are read in the local time zone, so only the hour and minute carry
        // over.
        time.setTimeInMillis(defaultTime);
        // the default marker values are turned into 06:00 and 18:00
        if(defaultTime == 22711111L){
            time.set(Calendar.HOUR_OF_DAY, 6);
            time.set(Calendar.MINUTE, 0);
            putLong(ctxt, "morning_alarm_time", time.getTimeInMillis());
        }
        if(defaultTime == 65911111L){
            time.set(Calendar.HOUR_OF_DAY, 18);
            time.set(Calendar.MINUTE, 0);
            putLong(ctxt, "evening_alarm_time", time.getTimeInMillis());
        }

        alarmTime.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        alarmTime.set(Calendar.MINUTE, time.get(Calendar.MINUTE));

        return alarmTime;
    }


    public static void saveLastOpenedVersion(Context ctxt, float value){
        putFloat(ctxt, "last_opened_version", value);
    }
    /**
     * commit() writes synchronously and returns only after the value is stored.
     */
    public static void putFloat(Context ctxt, String key, float value){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctxt).edit();
        editor.putFloat(key, value);
        editor.commit();
    }
    private static void putLong(Context ctxt, String key, Long value){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctxt).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putBoolean(Context ctxt, String key, boolean value){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctxt).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean isDebuggable(Context ctxt){
        // Tests the debuggable bit of the application's flag mask.
        return 0 != (ctxt.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    public static void scheduleAlarms(Context ctxt) {
        // The same request code and intent give the same PendingIntent identity on every call, so
        // cancel and set act on one shared alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast( ctxt, 0, new Intent(ctxt, AlarmReceiver.class), 0);

        Calendar midnight = Calendar.getInstance(Locale.getDefault());
        // now keeps the current time, while midnight is cut back to 00:00:00.000 below.
        Calendar now = (Calendar)midnight.clone();

        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MILLISECOND, 0);

        AlarmManager mgr = (AlarmManager)ctxt.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first leaves no alarm at all when both alarms are disabled.
        mgr.cancel(alarmIntent);

        isDebuggable(ctxt);
        Calendar morningTime = AppSettings.getAlarmTime(ctxt, midnight, getMorningAlarmTime(ctxt));
        // Only a strictly earlier time moves to tomorrow. For example, at 19:00 a 06:00 morning
        // time becomes tomorrow 06:00, and an 18:00 evening time becomes tomorrow 18:00.
        if(morningTime.before(now)){
            morningTime.add(Calendar.DATE, 1);
        }

        Calendar eveningTime = AppSettings.getAlarmTime(ctxt, midnight, getEveningAlarmTime(ctxt));

        if(eveningTime.before(now)){
            eveningTime.add(Calendar.DATE, 1);
        }

        if (isMorningAlarmEnabled(ctxt) && isEveningAlarmEnabled(ctxt)) {
            // Only one alarm is set, the earlier of the two. On a tie, after() is false, so the
            // morning time is chosen.
            Calendar nextTime = morningTime.after(eveningTime) ? eveningTime : morningTime;
            mgr.set(AlarmManager.RTC_WAKEUP, nextTime.getTimeInMillis(), alarmIntent);
        }
        else if(isMorningAlarmEnabled(ctxt)) {
            mgr.set(AlarmManager.RTC_WAKEUP, morningTime.getTimeInMillis(), alarmIntent);
        }
        else if(isEveningAlarmEnabled(ctxt)) {
            mgr.set(AlarmManager.RTC_WAKEUP, eveningTime.getTimeInMillis(), alarmIntent);
        }
    }

    public static boolean isEveningAlarmEnabled(Context ctxt){
        return PreferenceManager.getDefaultSharedPreferences(ctxt).getBoolean("evening_alarm", false);
    }

    public static Long getEveningAlarmTime(Context ctxt){
        return PreferenceManager.getDefaultSharedPreferences(ctxt).getLong("evening_alarm_time", 65911111L);
    }

    public static boolean isMorningAlarmEnabled(Context ctxt){
        // When nothing is stored, the morning alarm is on and the evening alarm is off.
        return PreferenceManager.getDefaultSharedPreferences(ctxt).getBoolean("morning_alarm", true);
    }

    public static Long getMorningAlarmTime(Context ctxt){
        return PreferenceManager.getDefaultSharedPreferences(ctxt).getLong("morning_alarm_time", 22711111L);
    }

    public static boolean isGoldTheme(Context ctxt){
        return PreferenceManager.getDefaultSharedPreferences(ctxt).getBoolean("action_gold_theme", true);
    }

    public static Boolean isKeepScreenOn(Context ctxt) {
        return PreferenceManager.getDefaultSharedPreferences(ctxt).getBoolean("keep_screen_on", true);
    }

    public static Boolean shouldShowWhatsNew(Context ctxt) {
        return PreferenceManager.getDefaultSharedPreferences(ctxt).getBoolean("action_always_show_whats_new", false);
    }

    public static Boolean isOrientationHorizontal(Context ctxt) {
        return PreferenceManager.getDefaultSharedPreferences(ctxt).getBoolean("action_orientation_horizontal", false);
    }

    public static String getVersionName(Context ctxt) throws PackageManager.NameNotFoundException {
        return ctxt.getPackageManager().getPackageInfo(ctxt.getPackageName(), 0).versionName;
    }

    public static Float getLastOpenedVersion(Context ctxt) {
        // Returns 0f when no version has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(ctxt).getFloat("last_opened_version", 0f);
    }

    public static Boolean isConfirmExit(Context ctxt) {
        return PreferenceManager.getDefaultSharedPreferences(ctxt).getBoolean("confirm_exit", true);
    }
}
