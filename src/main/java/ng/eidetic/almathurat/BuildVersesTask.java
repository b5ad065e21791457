/*
 * Builds the whole prayer list off the UI thread and then hands it to the activity.
 * buildVerseList, run from doInBackground, loads the sections and turns each one into a vertical
 * group. Each group holds an optional title row and one row per verse, and every verse and its
 * audio file are recorded on the activity under one shared running index. Progress is posted per
 * section to the activity's loading bar. onPostExecute passes the finished layout to
 * showVerseList, which attaches it and starts playback; the click, focus and completion listeners
 * created here keep this task and reach the activity through it.
 */
package ng.eidetic.almathurat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import ng.eidetic.almathurat.content.Section;
import ng.eidetic.almathurat.content.Verse;
import ng.eidetic.almathurat.util.AppSettings;

/**
 * Takes no inputs, publishes progress as a (current section, section count) pair and yields the
 * root layout holding all sections.
 */
public class BuildVersesTask extends AsyncTask<Void, Integer, LinearLayout> {
	/**
	 * Shared with the listeners built in buildVerseList, which read and drive the activity through
	 * task.activity.
	 */
	final AlMathuuratActivity activity;

	/**
	 * 
	 * BuildVersesTask constructor
	 * 
	 * @param activity
	 */
	public BuildVersesTask(AlMathuuratActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Side effects on the activity: replaces audioNames, completionListener and sections, and
	 * fills verses. Views are created here, before the layout is attached.
	 */
	protected LinearLayout buildVerseList(Void... params) {
		// Running index over every verse in every section, never reset per section. It is the
		// row's tag, the key into activity.verses and the position in audioNames, so the three
		// stay aligned: with 3 verses in the first section, the second section's first verse gets
		// index 3.
		int viewIndex = 0;
		TextView textView;
		LinearLayout.LayoutParams layoutParams;
		Section section;
		LinearLayout rowView;
		LinearLayout sectionView;
		// A fresh list, so audio entries start at position 0 and match viewIndex.
		activity.audioNames = new ArrayList<String>();
		LinearLayout outerLayout = new LinearLayout(
				activity.getApplicationContext());
		outerLayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		outerLayout.setOrientation(LinearLayout.VERTICAL);
		VerseClickListener verseClickListener = new VerseClickListener(this);
		VerseFocusListener verseFocusListener = new VerseFocusListener(this);
		// Set before any row exists; when a track completes it plays currentIndex + 1.
		activity.completionListener = new PlaybackCompletionListener(this);
		Typeface arabicFont = Typeface.createFromAsset(activity.getAssets(),
				"tahoma.ttf");
		Context context = activity.getBaseContext();
		// Counts title rows and verse rows together to alternate dark and light backgrounds, so a
		// title shifts the stripe: a title at 0 is dark and its first verse at 1 is light.
		int rowNumber = 0;
		int i;
		ImageView imageView;

		// Sections are loaded here in the background, and their count becomes the progress
		// maximum.
		activity.sections = Section.loadSections(activity);

		i = 0;
		for (Object sectionObj : activity.sections) {
			i++;
			// i is raised first, so progress runs 1..n as each section starts: for 3 sections it
			// posts (1,3), (2,3), (3,3).
			publishProgress(i, activity.sections.size());
			section = (Section) sectionObj;

			sectionView = new LinearLayout(context);
			sectionView.setOrientation(LinearLayout.VERTICAL);
			sectionView.setLayoutParams(new LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// TextUtils.isEmpty treats null like empty, so an untitled section gets no header and
			// does not advance rowNumber.
			if (!TextUtils.isEmpty(section.getTitle())) {
				textView = new TextView(context);
				textView.setTextAppearance(textView.getContext(),
						android.R.style.TextAppearance_Large);
				textView.setTextColor(Color.BLACK);
				textView.setText(section.getTitle()
						.toUpperCase(Locale.getDefault()));
				textView.setLayoutParams(new LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				textView.setPadding(0, 5, 0, 5);
				textView.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				if (AppSettings.isGoldTheme(activity.getApplicationContext())) {
					if (rowNumber % 2 == 0) {
						textView.setBackgroundResource(R.drawable.bg_list_selector_dark_gold);
					} else {
						textView.setBackgroundResource(R.drawable.bg_list_selector_light_gold);
					}
				} else {
					if (rowNumber % 2 == 0) {
						textView.setBackgroundResource(R.drawable.bg_list_selector_dark);
					} else {
						textView.setBackgroundResource(R.drawable.bg_list_selector_light);
					}
				}
				rowNumber++;
				sectionView.addView(textView);
			}
			for (Object verseObj : section.getVerses()) {
				Verse verse = (Verse) verseObj;
				rowView = new LinearLayout(context);
				rowView.setOrientation(LinearLayout.VERTICAL);
				layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins and padding are applied to the row only in the gold theme.
				if (AppSettings.isGoldTheme(activity.getApplicationContext())) {
					layoutParams.setMargins(5, 2, 5, 2);
					rowView.setLayoutParams(layoutParams);
					rowView.setPadding(10, 3, 10, 3);
				}
				// VerseClickListener reads this Integer tag to pick the verse to play or toggle.
				rowView.setTag(viewIndex);
				rowView.setFocusable(true);
				rowView.setFocusableInTouchMode(true);

				activity.verses.put(viewIndex, verse);

				if (AppSettings.isGoldTheme(activity.getApplicationContext())) {
					if (rowNumber % 2 == 0) {
						rowView.setBackgroundResource(R.drawable.bg_list_selector_dark_gold);
					} else {
						rowView.setBackgroundResource(R.drawable.bg_list_selector_light_gold);
					}
				} else {
					if (rowNumber % 2 == 0) {
						rowView.setBackgroundResource(R.drawable.bg_list_selector_dark);
					} else {
						rowView.setBackgroundResource(R.drawable.bg_list_selector_light);
					}
				}

				rowNumber++;

				viewIndex++;

				activity.audioNames.add(verse.getAudioFile());
				rowView.setOnClickListener(verseClickListener);
				rowView.setOnFocusChangeListener(verseFocusListener);

				// Arabic can be image or non-image arabic

				if (!verse.getArabicIsImage()) {
					// not image Arabic
					textView = new TextView(context);
					textView.setTextColor(Color.BLACK);
					layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					textView.setLayoutParams(layoutParams);
					textView.setTypeface(arabicFont);
					textView.setText(verse.getArabic().trim());
					textView.setPadding(2, 5, 2, 7);
					textView.setTag("arabic");
					textView.setTextSize(20.0F);
					rowView.addView(textView);
				} else {
					// is image Arabic
					imageView = new ImageView(context);
					// The arabic text is used as the name of a raw resource. If none matches,
					// getIdentifier gives 0 and getDrawable throws; the error is logged and the
					// image view is still added, without a picture.
					try {
						imageView.setImageDrawable(activity
								.getResources()
								.getDrawable(
										activity.getResources().getIdentifier(
												verse.getArabic(),
												"raw",
												activity.getPackageName())));
						imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						imageView.setVisibility(View.VISIBLE);
						imageView.setPadding(7, 5, 7, 3);
						Log.d("image load", "loaded");
					} catch (Exception ex) {
						Log.d("image load", ex.toString());
					}
					layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					imageView.setLayoutParams(layoutParams);
					// Each child of a row carries a role tag: arabic, transliteration, translation
					// or source.
					imageView.setTag("arabic");
					rowView.addView(imageView);
				}

				textView = new TextView(context);
				textView.setTextColor(Color.BLACK);
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(layoutParams);
				textView.setTypeface(arabicFont);
				textView.setText(verse.getTransliteration().trim());
				textView.setTag("transliteration");
				textView.setPadding(7, 5, 7, 3);
				rowView.addView(textView);

				textView = new TextView(context);
				textView.setTextColor(Color.BLACK);
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(layoutParams);
				textView.setText(verse.getTranslation().trim());
				textView.setTag("translation");
				textView.setPadding(7, 5, 7, 3);
				rowView.addView(textView);

				textView = new TextView(context);
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(layoutParams);
				textView.setText(verse.getSource().trim());
				textView.setTag("source");
				textView.setPadding(7, 0, 7, 0);
				textView.setTextColor(Color.GRAY);
				rowView.addView(textView);

				sectionView.addView(rowView);
			}
			outerLayout.addView(sectionView);
		}
		return outerLayout;
	}

	/**
	 * Runs on the UI thread. It attaches the built layout, plays verse 0 and shows the
	 * tap-to-continue prompt, whose click reveals the controls. It then registers context menus on
	 * the now-filled layout and calls onVersesLoaded last.
	 */
	protected void showVerseList(LinearLayout layout) {
		activity.prayerBookLayout.addView(layout);
		activity.playVerse(0, false);

		activity.clickToContinueText.setVisibility(View.VISIBLE);

		activity.clickToContinueText
				.setOnClickListener(new ShowControlsListener(this));

		activity.registerContextMenus(activity.prayerBookLayout);
		activity.onVersesLoaded();

	}

	@Override
	protected LinearLayout doInBackground(Void... params) {
		return buildVerseList(params);
	}

	/** Runs on the UI thread with the number of sections built so far and of all sections. */
	@Override
	protected void onProgressUpdate(Integer... progress) {
		// The bar starts indeterminate and turns determinate on the first update; max and progress
		// are set again on every update.
		activity.loadingBar.setIndeterminate(false);
		activity.loadingBar.setMax(progress[1]);
		activity.loadingBar.setProgress(progress[0]);
	}

	/**
	 * Left empty: when the task is cancelled, AsyncTask skips onPostExecute, so the layout is
	 * never attached.
	 */
	@Override
	protected void onCancelled() {

	}

	@Override
	protected void onPostExecute(LinearLayout result) {
		showVerseList(result);
	}

}
