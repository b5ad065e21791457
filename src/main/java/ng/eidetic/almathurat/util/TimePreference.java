/*
 * Shows a preference row whose summary is a time of day and edits it in a dialog containing a
 * TimePicker. The value lives in a Calendar and is persisted as epoch milliseconds.
 * onSetInitialValue fills the calendar from the stored value, the current time or the XML default.
 * onCreateDialogView creates the picker before onBindDialogView copies the hour and minute into
 * it. On OK, onDialogClosed copies the picker back and persists the value if the change listener
 * accepts it.
 */
package ng.eidetic.almathurat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePreference extends DialogPreference {
    /**
     * Keeps a full date and time. The dialog edits only the hour and minute, so the date stays as
     * it was last set.
     */
    private Calendar calendar;
    /**
     * Stays null until onCreateDialogView runs, and both onBindDialogView and onDialogClosed rely
     * on it being set.
     */
    private TimePicker picker = null;

    public TimePreference(Context ctxt){
        this(ctxt, null);
    }

    public TimePreference(Context ctxt, AttributeSet attrs){
        this(ctxt, attrs, android.R.attr.preferenceStyle);
    }

    public TimePreference(Context ctxt, AttributeSet attrs, int defStyle){
        super(ctxt, attrs, defStyle);

        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        calendar = new GregorianCalendar();
    }

    private void saveLongPref(String pref, Long value){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.putLong(pref, value);
        editor.commit();
    }

    @Override
    public CharSequence getSummary() {
        if (calendar == null){
            return null;
        }
        else {
            // Formats the time in the device's locale with its 12- or 24-hour setting.
            return DateFormat.getTimeFormat(getContext()).format(new Date(calendar.getTimeInMillis()));
        }
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        // Loads the stored time into the picker each time the dialog opens.
        picker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    @Override
    protected View onCreateDialogView() {
        picker = new TimePicker(getContext());
        return(picker);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult){
            calendar.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
            calendar.set(Calendar.MINUTE, picker.getCurrentMinute());

            setSummary(getSummary());
            // The new value is persisted only if the change listener accepts it.
            if (callChangeListener(calendar.getTimeInMillis())){
                persistLong(calendar.getTimeInMillis());
                notifyChanged();
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default arrives as a string and is parsed in onSetInitialValue.
        return(a.getString(index));
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue){
            if (defaultValue == null) {
                // Restores the stored long, or the current time if nothing is stored yet.
                calendar.setTimeInMillis(getPersistedLong(System.currentTimeMillis()));

            }
            else {
                // A value that is not numeric makes parseLong throw NumberFormatException.
                Long value = Long.parseLong(getPersistedString((String) defaultValue));
                calendar.setTimeInMillis(value);

                // the default marker values are turned into 06:00 and 18:00
                if (value == 22711111L){
                    calendar.set(Calendar.HOUR_OF_DAY, 6);
                    calendar.set(Calendar.MINUTE, 0);
                    saveLongPref("morning_alarm_time", calendar.getTimeInMillis());
                }
                else if (value == 65911111L){
                    calendar.set(Calendar.HOUR_OF_DAY, 18);
                    calendar.set(Calendar.MINUTE, 0);
                    saveLongPref("evening_alarm_time", calendar.getTimeInMillis());
                }
                else {
                    // Any other default keeps its date but resets the time to 00:00.
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                }
            }
        }
        else {
            if (defaultValue == null) {
                calendar.setTimeInMillis(System.currentTimeMillis());
            }
            else {
                Long value = Long.parseLong(getPersistedString((String) defaultValue));
                calendar.setTimeInMillis(value);
                if (value == 22711111L){
                    calendar.set(Calendar.HOUR_OF_DAY, 6);
                    calendar.set(Calendar.MINUTE, 0);
                    saveLongPref("morning_alarm_time", calendar.getTimeInMillis());
                }
                else if (value == 65911111L){
                    calendar.set(Calendar.HOUR_OF_DAY, 18);
                    calendar.set(Calendar.MINUTE, 0);
                    saveLongPref("evening_alarm_time", calendar.getTimeInMillis());
                }
                else {
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                }
            }
        }
        // Refreshes the shown time after the calendar has been initialised.
        setSummary(getSummary());
    }
}
