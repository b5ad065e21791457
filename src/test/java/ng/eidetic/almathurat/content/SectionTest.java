/*
 * Checks under Robolectric that Section.loadSections yields verses matching the half day set
 * through AppHost, and that sections keep their order with an untitled first section. The default
 * time zone is captured per test instance and put back after each test.
 */
package ng.eidetic.almathurat.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ng.eidetic.almathurat.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SectionTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		// Puts back the zone captured at construction so a change made in one test cannot reach
		// later ones.
		TimeZone.setDefault(zone);
	}

	/** The times of day of the verses loaded in the morning or in the evening. */
	private String timesOfDayIn(boolean morning) {
		// The half day must be set before loading, since the loaded verses follow it.
		AppHost.setHalfDay(morning);
		StringBuilder times = new StringBuilder();
		for (Object section : Section.loadSections(context)) {
			for (Object verse : ((Section) section).getVerses()) {
				times.append(((Verse) verse).getTimeOfDay()).append(' ');
			}
		}
		return times.toString();
	}

	@Test
	public void versesFollowTheHalfDay() {
		String morning = timesOfDayIn(true);
		assertTrue(morning.contains("morning") && !morning.contains("evening"));
		String evening = timesOfDayIn(false);
		assertTrue(evening.contains("evening") && !evening.contains("morning"));
		// Stripping the words leaves equal strings only when both loads differ in nothing but that
		// word, with the same verse count and order.
		assertEquals(morning.replace("morning", ""), evening.replace("evening", ""));
	}

	@Test
	public void sectionsKeepDocumentOrderAndAnUntitledSection() {
		ArrayList sections = Section.loadSections(context);
		assertEquals(6, sections.size());
		Section opening = (Section) sections.get(0);
		// The opening section has an empty title, and its first verse is an image.
		assertEquals("", opening.getTitle());
		Verse image = (Verse) opening.getVerses().get(0);
		assertTrue(image.getArabicIsImage());
		assertEquals("Al-Fatihah", ((Section) sections.get(1)).getTitle());
	}
}
