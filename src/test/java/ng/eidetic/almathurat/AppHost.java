/*
 * Prepares the Robolectric host before any activity is built, then drives it. start installs the
 * media and task overrides and builds the launcher activity, idle drains the main looper, tap
 * sends touch events, and row finds a verse row by its index tag.
 */
package ng.eidetic.almathurat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.TimeZone;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part for the tests: media that the host knows, background tasks run at once, the
 * clock's half-day, and a finger.
 */
public final class AppHost {

	private AppHost() {
	}

	/** Starts the launcher activity; its verse list is built and shown on return. */
	static AlMathuuratActivity start() {
		// MediaInfo(1000, 0): every clip lasts 1000 ms and is prepared at once, so idling for 1100
		// ms finishes a verse.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Each AsyncTask runs on the calling thread, so the verse list is built inside setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AlMathuuratActivity activity = Robolectric.buildActivity(AlMathuuratActivity.class)
				.setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the local clock to the middle of the morning or of the evening. */
	public static void setHalfDay(boolean morning) {
		// The offsets -12 to +14 cover 27 hours, so some zone always falls in the 6-hour window.
		// For example, at 10:00 GMT the zone GMT-7 reads 03 and is chosen for the morning.
		for (int offset = -12; offset <= 14; offset++) {
			TimeZone zone = TimeZone.getTimeZone(String.format("GMT%+d", offset));
			int hour = Calendar.getInstance(zone).get(Calendar.HOUR_OF_DAY);
			if (morning ? hour >= 3 && hour < 9 : hour >= 15 && hour < 21) {
				TimeZone.setDefault(zone);
				return;
			}
		}
	}

	/** A finger touching the view once. */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Down and up at the same instant and point make a tap, not a long press.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	static View row(AlMathuuratActivity activity, int index) {
		return activity.prayerBookLayout.findViewWithTag(index);
	}
}
