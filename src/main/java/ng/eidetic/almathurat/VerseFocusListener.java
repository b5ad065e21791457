/*
 * Shows a long toast with the touch-verse hint whenever a verse row gains focus, unless the
 * activity's busy flag is set.
 */
package ng.eidetic.almathurat;

import android.view.View;
import android.widget.Toast;

class VerseFocusListener implements View.OnFocusChangeListener {
	final BuildVersesTask task;

	VerseFocusListener(BuildVersesTask task) {
		this.task = task;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && !task.activity.busy) {
			Toast.makeText(task.activity.getBaseContext(),
					R.string.touch_verse, Toast.LENGTH_LONG).show();
		}
	}
}
