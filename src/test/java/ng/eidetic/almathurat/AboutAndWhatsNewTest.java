/*
 * Walks from the main screen's menu to the about screen, on to the what's new screen and back.
 * Along the way it checks the texts and that both the Jazak button and the Up button finish their
 * screen. The walk runs once in the gold theme and once in the plain one. A second test checks
 * when the splash shows the what's new link.
 */
package ng.eidetic.almathurat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ng.eidetic.almathurat.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class AboutAndWhatsNewTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Opens the activity that the given one started last, as Android would. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Robolectric removes the intent as it returns it, so each call sees the next start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void aboutAndWhatsNewOpenAndClose() {
		AlMathuuratActivity main = AppHost.start();
		main.clickToContinueText.performClick();
		shadowOf(main).clickMenuItem(R.id.action_about);
		AboutActivity about = next(main, AboutActivity.class);
		assertEquals("Al-Mathurat", text(about, R.id.appName));
		assertEquals("Version 1.1", text(about, R.id.versionMessage));
		assertEquals(context.getString(R.string.about_message), text(about, R.id.aboutMessage));

		about.findViewById(R.id.whatsNew).performClick();
		WhatsNewActivity whatsNew = next(about, WhatsNewActivity.class);
		assertEquals("What's new", text(whatsNew, R.id.appName));
		assertEquals(View.GONE, whatsNew.findViewById(R.id.whatsNew).getVisibility());
		whatsNew.findViewById(R.id.jazak).performClick();
		assertTrue(whatsNew.isFinishing());
		// The what's new screen is opened a second time to try the Up button on a fresh screen.
		about.findViewById(R.id.whatsNew).performClick();
		whatsNew = next(about, WhatsNewActivity.class);
		shadowOf(whatsNew).clickMenuItem(android.R.id.home);
		assertTrue(whatsNew.isFinishing());

		about.findViewById(R.id.jazak).performClick();
		assertTrue(about.isFinishing());
		// A new about screen is built because the first one is already finishing.
		about = Robolectric.setupActivity(AboutActivity.class);
		shadowOf(about).clickMenuItem(android.R.id.home);
		assertTrue(about.isFinishing());
	}

	@Test
	public void aboutAndWhatsNewOpenAndCloseInEitherTheme() {
		aboutAndWhatsNewOpenAndClose();
		// Preferences persist within the test, so the second walk runs in the plain theme.
		AppSettings.putBoolean(context, "action_gold_theme", false);
		aboutAndWhatsNewOpenAndClose();
	}

	@Test
	public void splashLinksToWhatsNewAfterAnUpdateOrWhenAlwaysShown() {
		AlMathuuratActivity main = AppHost.start();
		View link = main.findViewById(R.id.whatsNewLink);
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		next(main, WhatsNewActivity.class);

		// The first start saved this version as opened, so a second start hides the link.
		assertEquals(View.GONE, AppHost.start().findViewById(R.id.whatsNewLink).getVisibility());

		// With always-show on, the link comes back even though the version has not changed.
		AppSettings.putBoolean(context, "action_always_show_whats_new", true);
		assertEquals(View.VISIBLE, AppHost.start().findViewById(R.id.whatsNewLink).getVisibility());
	}
}
