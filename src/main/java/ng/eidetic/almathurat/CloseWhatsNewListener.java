/*
 * Closes the What's New screen by finishing WhatsNewActivity when the attached view is clicked.
 */
package ng.eidetic.almathurat;

import android.view.View;

class CloseWhatsNewListener implements View.OnClickListener {
	final WhatsNewActivity activity;

	CloseWhatsNewListener(WhatsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
