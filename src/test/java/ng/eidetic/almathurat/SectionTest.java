package ng.eidetic.almathurat.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SectionTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** The times of day of the verses loaded with the local clock at hour. */
	private String timesOfDayAt(int hour) {
		// The zone whose local hour is now the one asked for.
		int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (offset + 36) % 24 - 12)));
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
		String morning = timesOfDayAt(6);
		assertTrue(morning.contains("morning") && !morning.contains("evening"));
		String evening = timesOfDayAt(18);
		assertTrue(evening.contains("evening") && !evening.contains("morning"));
		assertEquals(morning.replace("morning", ""), evening.replace("evening", ""));
	}

	@Test
	public void sectionsKeepDocumentOrderAndAnUntitledSection() {
		ArrayList sections = Section.loadSections(context);
		assertEquals(6, sections.size());
		Section opening = (Section) sections.get(0);
		assertEquals("", opening.getTitle());
		Verse image = (Verse) opening.getVerses().get(0);
		assertTrue(image.getArabicIsImage());
		assertEquals("Al-Fatihah", ((Section) sections.get(1)).getTitle());
	}
}
