/*
 * Drives recitation through the options menu, touches on rows and the clock. One test plays and
 * pauses, steps through verses and runs off the end of the list. The other checks that a phone
 * call pauses playback and resumes it only when the call, not the user, paused it.
 */
package ng.eidetic.almathurat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	private static void playPause(AlMathuuratActivity activity) {
		shadowOf(activity).clickMenuItem(R.id.action_play_pause);
	}

	private static String playPauseTitle(AlMathuuratActivity activity) {
		return activity.optionsMenu.findItem(R.id.action_play_pause).getTitle().toString();
	}

	@Test
	public void recitationPlaysPausesAndMovesThroughTheVerses() {
		AlMathuuratActivity activity = AppHost.start();
		activity.clickToContinueText.performClick();
		// After the splash, row 0's clip is loaded but not started.
		assertEquals(R.raw.taawwudh, shadowOf(activity.player).getSourceResId());
		assertFalse(activity.player.isPlaying());

		playPause(activity);
		assertTrue(activity.player.isPlaying());
		assertEquals("Pause", playPauseTitle(activity));
		playPause(activity);
		assertFalse(activity.player.isPlaying());
		assertEquals("Play", playPauseTitle(activity));

		// The first touch focuses verse 3, the second plays it, the third pauses it.
		AppHost.tap(AppHost.row(activity, 3));
		assertFalse(activity.player.isPlaying());
		AppHost.tap(AppHost.row(activity, 3));
		assertEquals(R.raw.kursi, shadowOf(activity.player).getSourceResId());
		assertTrue(activity.player.isPlaying());
		AppHost.tap(AppHost.row(activity, 3));
		assertEquals(3, activity.currentIndex);
		assertFalse(activity.player.isPlaying());

		AppHost.tap(AppHost.row(activity, 9));
		AppHost.tap(AppHost.row(activity, 9));
		// Each clip lasts 1000 ms, so 1100 ms finishes verse 9, and verse 10 starts playing and
		// takes focus.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(10, activity.currentIndex);
		assertEquals(R.raw.subhanallah, shadowOf(activity.player).getSourceResId());
		assertTrue(activity.player.isPlaying());
		assertTrue(AppHost.row(activity, 10).isFocused());

		// Verse 10 is the last of 11, so finishing it stops playback, leaves currentIndex at 10
		// and turns the menu back to Play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(10, activity.currentIndex);
		assertFalse(activity.player.isPlaying());
		assertEquals("Play", playPauseTitle(activity));
	}

	@Test
	public void phoneCallPausesPlaybackUnlessTheUserHad() {
		AlMathuuratActivity activity = AppHost.start();
		activity.clickToContinueText.performClick();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE));
		playPause(activity);

		// RINGING and OFFHOOK both leave playback paused; only IDLE brings it back.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		AppHost.idle();
		assertFalse(activity.player.isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		AppHost.idle();
		assertFalse(activity.player.isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		AppHost.idle();
		assertTrue(activity.player.isPlaying());

		// A pause the user made before the call is not undone when the call ends.
		playPause(activity);
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		AppHost.idle();
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		AppHost.idle();
		assertFalse(activity.player.isPlaying());
	}
}
