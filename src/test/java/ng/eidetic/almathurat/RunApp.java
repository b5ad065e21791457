/*
 * Builds the launcher activity with only the media override and prints every visible TextView of
 * the splash. It then waits until the verse rows exist, dismisses the splash and prints the verse
 * list.
 */
package ng.eidetic.almathurat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app as Android would, with Robolectric as the host, and prints what the screen shows:
 * the splash, then the verse list. Run it with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		// The host's media: every recitation clip is taken as one second long.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AlMathuuratActivity activity = Robolectric.buildActivity(AlMathuuratActivity.class)
				.setup().get();
		System.out.println("== splash");
		print(activity.splashLayout);
		// No executor override is installed here, so the loop drains the main looper and sleeps
		// until the first row is added.
		while (activity.prayerBookLayout.getChildCount() == 0) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		activity.clickToContinueText.performClick();
		System.out.println("== verses");
		print(activity.prayerBookLayout);
	}

	private static void print(View view) {
		// An invisible view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only text leaves are printed; an ImageView such as the Arabic image prints nothing.
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
