/*
 * Checks the long-press share flow: a verse's text is shown for editing, Share sends whatever the
 * field holds, and Cancel sends nothing. It also checks the Back key's exit, which asks first
 * unless confirm_exit is off and stops the player on Yes.
 */
package ng.eidetic.almathurat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import ng.eidetic.almathurat.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class ShareAndExitTest {

	private static AlertDialog shareDialogOfVerse(AlMathuuratActivity activity, int index) {
		// Robolectric shows the context menu as an AlertDialog. Its one item is Share, and
		// clicking it opens the share dialog, which becomes the latest dialog.
		AppHost.row(activity, index).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Share", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		AppHost.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		AppHost.idle();
	}

	@Test
	public void longPressSharesTheEditedVerse() {
		AlMathuuratActivity activity = AppHost.start();
		activity.clickToContinueText.performClick();

		AlertDialog dialog = shareDialogOfVerse(activity, 3);
		EditText text = (EditText) shadowOf(dialog).getView();
		// The default text is the translation, a blank line, then the source; for row 3 the source
		// is Quran 2:255.
		assertEquals(activity.verses.get(3).getTranslation() + "\n\nQuran 2:255",
				text.getText().toString());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// On the second opening the field is edited before Share is pressed, and the edited text
		// is what gets sent.
		dialog = shareDialogOfVerse(activity, 3);
		((EditText) shadowOf(dialog).getView()).setText("Ayat al-Kursi, Quran 2:255");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals("Ayat al-Kursi, Quran 2:255", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static void back(AlMathuuratActivity activity) {
		// Both down and up are sent because the activity handles Back when the key is released.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHost.idle();
	}

	@Test
	public void backAsksBeforeExitUnlessThatIsOff() {
		AlMathuuratActivity activity = AppHost.start();
		activity.clickToContinueText.performClick();
		// Playback is started so each branch can show what it does to the player.
		shadowOf(activity).clickMenuItem(R.id.action_play_pause);

		back(activity);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		// No leaves both the screen and the recitation as they were.
		assertTrue(activity.player.isPlaying());

		back(activity);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// Yes finishes the activity and stops the player.
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.player).getState());

		// With confirm_exit off, Back finishes at once with no dialog.
		AppSettings.putBoolean(RuntimeEnvironment.getApplication(), "confirm_exit", false);
		activity = AppHost.start();
		back(activity);
		assertTrue(activity.isFinishing());
	}
}
