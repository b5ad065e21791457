/*
 * Dialog button handler whose click does nothing; the activity it keeps is not read here.
 */
package ng.eidetic.almathurat;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final AlMathuuratActivity activity;

	NoOpDialogListener(AlMathuuratActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
