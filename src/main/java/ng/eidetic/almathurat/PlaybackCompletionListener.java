/*
 * Chains playback: when the media player finishes a track, the activity plays the verse at
 * currentIndex + 1.
 */
package ng.eidetic.almathurat;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final BuildVersesTask task;

	PlaybackCompletionListener(BuildVersesTask task) {
		this.task = task;
	}

	public void onCompletion(MediaPlayer mp) {
		task.activity.playVerse(task.activity.currentIndex + 1, true);
	}
}
