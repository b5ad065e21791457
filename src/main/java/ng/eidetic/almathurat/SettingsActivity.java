/*
 * Shows the preference screen built from R.xml.preferences, and locks it to landscape when the
 * horizontal setting is on, as the other screens do.
 */
package ng.eidetic.almathurat;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import ng.eidetic.almathurat.util.AppSettings;

/**
 * Lets the user change every setting that AppSettings reads.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		if (AppSettings.isOrientationHorizontal(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
}
