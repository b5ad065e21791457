/*
 * Handles a dialog button click by calling exit on the main activity, whichever button index
 * arrives.
 */
package ng.eidetic.almathurat;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final AlMathuuratActivity activity;

	ConfirmDialogListener(AlMathuuratActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		activity.exit();
	}
}
