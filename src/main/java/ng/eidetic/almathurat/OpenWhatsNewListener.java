/*
 * Opens WhatsNewActivity from the main activity through an explicit intent when the attached view
 * is clicked.
 */
package ng.eidetic.almathurat;

import android.content.Intent;
import android.view.View;

class OpenWhatsNewListener implements View.OnClickListener {
	final AlMathuuratActivity activity;

	OpenWhatsNewListener(AlMathuuratActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, WhatsNewActivity.class));
	}
}
