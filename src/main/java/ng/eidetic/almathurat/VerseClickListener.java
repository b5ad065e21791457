package ng.eidetic.almathurat;

import android.view.View;

class VerseClickListener implements View.OnClickListener {
	final BuildVersesTask task;

	VerseClickListener(BuildVersesTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Only verse rows carry Integer tags; a click on any view without one is ignored.
		if (tag instanceof Integer) {
			// Tapping the current verse toggles play/pause; tapping any other verse plays it.
			if (task.activity.currentIndex == (Integer) tag
					&& task.activity.playPauseItem != null) {
				task.activity
						.onOptionsItemSelected(task.activity.playPauseItem);
			} else {
				task.activity.playVerse((Integer) tag, true);
			}
		}
	}
}
