/*
 * Finishes the About screen when the view this listener is attached to is clicked.
 */
package ng.eidetic.almathurat;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
	final AboutActivity activity;

	FinishActivityListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
