/*
 * Starts WhatsNewActivity from the About screen when the attached view is clicked.
 */
package ng.eidetic.almathurat;

import android.content.Intent;
import android.view.View;

class StartWhatsNewListener implements View.OnClickListener {
	final AboutActivity activity;

	StartWhatsNewListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, WhatsNewActivity.class));
	}
}
