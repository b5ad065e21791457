/*
 * Reuses the About layout to show a What's New page. It hides the version line and the layout's
 * own What's New button, retitles the header and body from string resources, and wires both the
 * bottom button and the up arrow to close the screen. Gold-theme styling and a landscape lock are
 * applied only when the app settings ask for them.
 */
package ng.eidetic.almathurat;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ng.eidetic.almathurat.util.AppSettings;

/**
 * Shows a screen with a list of new features contained in the latest release.
 * 
 */
public class WhatsNewActivity extends Activity {
	private TextView versionMessageView, aboutMessageView, appNameView;
	private Button jazakButton, whatsNewButton;
	private ScrollView scrollView;
	private LinearLayout layoutBack;

	/**
	 * Enable the up navigation button
	 */
	private void enableHomeUp() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views looked up below must exist in activity_about; if one is missing, findViewById
		// returns null and the later calls on it throw.
		setContentView(R.layout.activity_about);
		enableHomeUp();

		FrameLayout.LayoutParams layoutParams;

		versionMessageView = (TextView) findViewById(R.id.versionMessage);
		aboutMessageView = (TextView) findViewById(R.id.aboutMessage);
		appNameView = (TextView) findViewById(R.id.appName);
		jazakButton = (Button) findViewById(R.id.jazak);
		scrollView = (ScrollView) findViewById(R.id.svBack);
		layoutBack = (LinearLayout) findViewById(R.id.llBack);
		whatsNewButton = (Button) findViewById(R.id.whatsNew);

		if (AppSettings.isGoldTheme(getApplicationContext())) {
			// The cast holds only while the scroll view's parent is a FrameLayout, since
			// getLayoutParams returns the parent's params type.
			layoutParams = (FrameLayout.LayoutParams) scrollView
					.getLayoutParams();
			layoutParams.setMargins(10, 10, 10, 10);
			scrollView.setPadding(5, 5, 5, 5);
			// The params are set back after being changed, so the new margins take effect.
			scrollView.setLayoutParams(layoutParams);
			layoutBack.setBackgroundResource(R.drawable.bg_list_selector_light_gold);
			scrollView.setBackgroundResource(R.drawable.border_main);
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_action_bar));
			jazakButton.setBackgroundResource(R.drawable.border_dark);
		}

		// Hidden because this screen already is What's New.
		whatsNewButton.setVisibility(View.GONE);
		jazakButton.setOnClickListener(new CloseWhatsNewListener(this));
		versionMessageView.setVisibility(View.GONE);
		appNameView.setText(R.string.whats_new);
		appNameView.setTextAppearance(this, android.R.style.TextAppearance_Large);
		aboutMessageView.setText(R.string.whats_new_message);
		// LinkMovementMethod makes the links in the message text clickable.
		aboutMessageView.setMovementMethod(LinkMovementMethod.getInstance());
		appNameView.setMovementMethod(LinkMovementMethod.getInstance());
		appNameView.setFocusable(true);

		// The landscape lock is applied only when the setting is on; otherwise the orientation is
		// left unchanged.
		if (AppSettings.isOrientationHorizontal(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow enabled in enableHomeUp simply finishes this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
