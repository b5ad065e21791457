/*
 * On a tap, hides the splash layout, shows the action bar and applies the keep-screen-on setting
 * to the verse layout.
 */
package ng.eidetic.almathurat;

import android.view.View;

import ng.eidetic.almathurat.util.AppSettings;

class ShowControlsListener implements View.OnClickListener {
	final BuildVersesTask task;

	ShowControlsListener(BuildVersesTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.activity.splashLayout.setVisibility(View.GONE);
		task.activity.getActionBar().show();
		task.activity.prayerBookLayout.setKeepScreenOn(AppSettings
				.isKeepScreenOn(task.activity));
	}
}
