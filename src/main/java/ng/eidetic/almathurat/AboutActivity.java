/*
 * Fills the screen it shares with WhatsNewActivity with the about content: the app name, a version
 * line when the package's version name can be read, the about message, a Jazak button that
 * finishes the screen and a button that opens the what's new screen. The superclass's onCreate
 * runs first, so the views exist before they are looked up.
 */
package ng.eidetic.almathurat;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import ng.eidetic.almathurat.util.AppSettings;

/**
 * Shows the app's name, version and about message. It shares its layout, theme, orientation and
 * Up button with WhatsNewActivity, and shows the views that the "what's new" screen hides.
 */
public class AboutActivity extends WhatsNewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView versionMessageView = (TextView) findViewById(R.id.versionMessage);
		TextView aboutMessageView = (TextView) findViewById(R.id.aboutMessage);
		View whatsNewButton = findViewById(R.id.whatsNew);

		((TextView) findViewById(R.id.appName)).setText(R.string.app_name);
		// The version line is made visible only when the version name is found; on failure the
		// error is logged and the line keeps its layout state.
		try {
			versionMessageView.setText(getString(R.string.version,
					AppSettings.getVersionName(this)));
			versionMessageView.setVisibility(View.VISIBLE);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("version", e.toString());
		}
		aboutMessageView.setText(R.string.about_message);
		findViewById(R.id.jazak).setOnClickListener(new FinishActivityListener(this));
		whatsNewButton.setVisibility(View.VISIBLE);
		whatsNewButton.setOnClickListener(new StartWhatsNewListener(this));
	}
}
