/*
 * Runs the main screen. onCreate hides the action bar behind the splash, applies the theme and
 * orientation settings, listens for call state and starts two background tasks, one that builds
 * the verse rows and one that sets the reminders. Each row is a view in prayerBookLayout tagged
 * with its Integer index, the same index used for verses and audioNames, so focus, playback and
 * the share menu all find a verse by index. One MediaPlayer at a time holds the current verse:
 * playVerse replaces it, the menu toggles it, and exit and onDestroy stop and release it.
 */
package ng.eidetic.almathurat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import ng.eidetic.almathurat.content.Verse;
import ng.eidetic.almathurat.util.AppSettings;

/**
 * The main screen: a splash while the verse list is built, then the verses of the current half-day
 * with their recitation.
 */
public class AlMathuuratActivity extends Activity {
	/**
	 * Raw resource names, one per verse index; in the tests, index 3 names the clip R.raw.kursi.
	 */
	ArrayList<String> audioNames;
	MediaPlayer.OnCompletionListener completionListener;
	ArrayList sections;
	ProgressBar loadingBar;
	/**
	 * The verse for each row index, read by the share menu; the morning list holds 11 entries in
	 * the tests.
	 */
	final HashMap<Integer, Verse> verses = new HashMap<Integer, Verse>();
	LinearLayout prayerBookLayout;
	TextView clickToContinueText;
	View splashLayout;
	Menu optionsMenu;
	MenuItem playPauseItem;
	MediaPlayer player;
	boolean pausedForCall, busy;
	/**
	 * The index of the verse the player holds; it stays on the last verse when playback runs past
	 * the end.
	 */
	int currentIndex;
	// The verse whose context menu is open.
	private Verse menuVerse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
		prayerBookLayout = (LinearLayout) findViewById(R.id.prayerBookLayout);
		clickToContinueText = (TextView) findViewById(R.id.clickToContinueText);
		splashLayout = findViewById(R.id.splashLayout);

		// ShowControlsListener shows the action bar again once the splash is dismissed.
		getActionBar().hide();
		if (AppSettings.isGoldTheme(getApplicationContext())) {
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_action_bar));
		}
		if (AppSettings.isOrientationHorizontal(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		showWhatsNewLink();

		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(
				new PhoneCallListener(this), PhoneStateListener.LISTEN_CALL_STATE);
		// PrepareDataTask is the same step that onActivityResult runs again after the settings
		// screen.
		new BuildVersesTask(this).execute();
		new PrepareDataTask(this).execute();
	}

	/**
	 * Shows the "what's new" link after an update, or always when that setting is on, then
	 * remembers this version as opened.
	 */
	private void showWhatsNewLink() {
		try {
			// A version name such as "1.1" is read as a float, so 1.1 after a last-opened 1.0
			// shows the link.
			float version = Float.parseFloat(AppSettings.getVersionName(this));
			if (version > AppSettings.getLastOpenedVersion(this)
					|| AppSettings.shouldShowWhatsNew(this)) {
				View link = findViewById(R.id.whatsNewLink);
				link.setVisibility(View.VISIBLE);
				link.setOnClickListener(new OpenWhatsNewListener(this));
			}
			// Saved whether or not the link was shown, so the same version on the next start hides
			// the link unless always-show is on.
			AppSettings.saveLastOpenedVersion(this, version);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("whatsNew", e.toString());
		}
	}

	/**
	 * Called last by BuildVersesTask, once the verse list is shown.
	 */
	void onVersesLoaded() {
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * Makes the verse at index current, focusing its row, and plays it when play is true. Past the
	 * last verse playback stops there.
	 */
	void playVerse(int index, boolean play) {
		// An index past the end, such as 11 with 11 verses, leaves the finished player and
		// currentIndex as they are and only refreshes the icon, which then shows Play.
		if (index >= audioNames.size()) {
			showPlayState();
			return;
		}
		// Releasing first keeps at most one MediaPlayer alive; the old one is dropped even if it
		// is still playing.
		if (player != null) {
			player.release();
		}
		// The name is turned into a raw resource id at run time, so audioNames must hold names of
		// clips in res/raw.
		player = MediaPlayer.create(this, getResources().getIdentifier(
				audioNames.get(index), "raw", getPackageName()));
		player.setOnCompletionListener(completionListener);
		currentIndex = index;
		// busy keeps VerseFocusListener from showing its hint for a focus the user did not give.
		busy = true;
		prayerBookLayout.findViewWithTag(index).requestFocus();
		busy = false;
		if (play) {
			player.start();
		}
		showPlayState();
	}

	private void showPlayState() {
		// The item is null until onCreateOptionsMenu runs, and that method calls this again to
		// catch up.
		if (playPauseItem != null) {
			boolean playing = player != null && player.isPlaying();
			playPauseItem.setIcon(playing ? android.R.drawable.ic_media_pause
					: android.R.drawable.ic_media_play);
			playPauseItem.setTitle(playing ? R.string.pause : R.string.play);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		optionsMenu = menu;
		playPauseItem = menu.findItem(R.id.action_play_pause);
		showPlayState();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_play_pause:
			if (player.isPlaying()) {
				player.pause();
			} else {
				player.start();
			}
			showPlayState();
			return true;
		case R.id.action_settings:
			startActivityForResult(new Intent(this, SettingsActivity.class), 0);
			return true;
		case R.id.action_about:
			startActivity(new Intent(this, AboutActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Back from the settings: the reminders are set again as they now read.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return, including a cancel, runs the task again; requestCode and resultCode are not
		// checked.
		new PrepareDataTask(this).execute();
	}

	/**
	 * Registers every verse row, a view tagged with its Integer index, for the share menu.
	 */
	void registerContextMenus(View view) {
		// A tagged row is registered whole and not searched further; any other ViewGroup is
		// searched child by child.
		if (view.getTag() instanceof Integer) {
			registerForContextMenu(view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				registerContextMenus(group.getChildAt(i));
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The Integer tag is the key into verses. The verse is kept here because the menu item
		// carries no reference to it.
		menuVerse = verses.get(v.getTag());
		menu.add(R.string.share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		EditText editText = new EditText(this);
		// The text can be edited, so the user may change it before sharing; ShareAndExitTest
		// checks that the edited text is what gets sent.
		editText.setText(menuVerse.getDisplayText());
		new AlertDialog.Builder(this).setTitle(R.string.share).setView(editText)
				.setPositiveButton(R.string.share, new RequestSyncListener(this, editText))
				.setNegativeButton(R.string.cancel, new NoOpDialogListener(this)).show();
		return true;
	}

	Intent createShareIntent(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}

	@Override
	public void onBackPressed() {
		// The setting is on by default. In the tests, Yes finishes the activity with the player
		// stopped.
		if (AppSettings.isConfirmExit(this)) {
			new AlertDialog.Builder(this).setMessage(R.string.confirm_exit_message)
					.setPositiveButton(R.string.yes, new ConfirmDialogListener(this))
					.setNegativeButton(R.string.no, new NoOpDialogListener(this)).show();
		} else {
			exit();
		}
	}

	/**
	 * Stops playback and closes the app; onDestroy releases the player.
	 */
	void exit() {
		// player is null if no verse was ever loaded. stop does not release the player, so
		// onDestroy still has to.
		if (player != null) {
			player.stop();
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.release();
		}
	}
}
