/*
 * Checks the main screen of a started app: the splash over a built list of 11 morning verses, and
 * the tap that hides the splash and shows the action bar. It also checks the keep-screen-on
 * setting, the alternating row colours in both themes, that only the user's touch shows the hint,
 * and that the landscape setting reaches every screen.
 */
package ng.eidetic.almathurat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ng.eidetic.almathurat.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Each row holds child views tagged by role, such as "source" or "arabic".
	 */
	private static String text(AlMathuuratActivity activity, int index, String tag) {
		return ((TextView) AppHost.row(activity, index).findViewWithTag(tag)).getText().toString();
	}

	@Test
	public void startShowsSplashThenVerseListAndTouchToContinueShowsControls() {
		// The morning half-day is set first, so the list holds the morning verses.
		AppHost.setHalfDay(true);
		AlMathuuratActivity activity = AppHost.start();

		assertEquals(View.VISIBLE, activity.splashLayout.getVisibility());
		assertEquals(View.GONE, activity.loadingBar.getVisibility());
		assertEquals(View.VISIBLE, activity.clickToContinueText.getVisibility());
		assertFalse(activity.getActionBar().isShowing());
		assertEquals(11, activity.verses.size());
		assertEquals("Quran 1:1-4", text(activity, 1, "source"));
		// The untitled opening section has no header, and its verse shows its Arabic as an image.
		View opening = AppHost.row(activity, 0);
		// Index 0 among its siblings means no header view comes before the opening verse.
		assertEquals(0, ((ViewGroup) opening.getParent()).indexOfChild(opening));
		assertNotNull(((ImageView) opening.findViewWithTag("arabic")).getDrawable());

		// Dismissing the splash also keeps the screen on, which is that setting's default.
		activity.clickToContinueText.performClick();
		assertEquals(View.GONE, activity.splashLayout.getVisibility());
		assertTrue(activity.getActionBar().isShowing());
		assertTrue(activity.prayerBookLayout.getKeepScreenOn());
	}

	@Test
	public void keepScreenOnOffLeavesScreenFree() {
		AppSettings.putBoolean(context, "keep_screen_on", false);
		AlMathuuratActivity activity = AppHost.start();
		activity.clickToContinueText.performClick();
		assertFalse(activity.prayerBookLayout.getKeepScreenOn());
	}

	private int rowColor(AlMathuuratActivity activity, int index) {
		// getCurrent returns the drawable for the row's present state, so a focused row gives
		// row_focused instead of its stripe colour.
		return ((ColorDrawable) AppHost.row(activity, index).getBackground().getCurrent()).getColor();
	}

	@Test
	public void rowsAlternateDarkAndLightInEitherTheme() {
		// Row 0 is the untitled opening verse; the Al-Fatihah title comes between it and verse 1.
		AlMathuuratActivity activity = AppHost.start();
		// Row 0 is focused after start, so the stripes are read from rows 1 and 2.
		assertEquals(context.getColor(R.color.row_dark_gold), rowColor(activity, 1));
		assertEquals(context.getColor(R.color.row_light_gold), rowColor(activity, 2));
		assertEquals(context.getColor(R.color.row_focused), rowColor(activity, 0));

		// The next start reads the plain-theme colours.
		AppSettings.putBoolean(context, "action_gold_theme", false);
		activity = AppHost.start();
		assertEquals(context.getColor(R.color.row_dark), rowColor(activity, 1));
		assertEquals(context.getColor(R.color.row_light), rowColor(activity, 2));
	}

	@Test
	public void onlyTheUsersTouchShowsTheHint() {
		AlMathuuratActivity activity = AppHost.start();
		activity.clickToContinueText.performClick();
		// Focus that the app gives shows no toast.
		assertTrue(AppHost.row(activity, 0).isFocused());
		assertNull(ShadowToast.getLatestToast());

		// A real touch moves the focus to row 2 and shows the touch_verse hint.
		AppHost.tap(AppHost.row(activity, 2));
		assertTrue(AppHost.row(activity, 2).isFocused());
		assertEquals(context.getString(R.string.touch_verse), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orientationSettingHoldsOnEveryScreen() {
		// The default is unspecified, so the device decides the orientation.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
				AppHost.start().getRequestedOrientation());

		// One setting, read by each screen in its own onCreate.
		AppSettings.putBoolean(context, "action_orientation_horizontal", true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				AppHost.start().getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Robolectric
				.setupActivity(AboutActivity.class).getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Robolectric
				.setupActivity(WhatsNewActivity.class).getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Robolectric
				.setupActivity(SettingsActivity.class).getRequestedOrientation());
	}
}
