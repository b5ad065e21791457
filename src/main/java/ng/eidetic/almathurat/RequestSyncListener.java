/*
 * On a dialog button click, reads the text typed into the given field and starts the share intent
 * that the activity builds from it. Any failure while building or starting the intent is logged
 * and swallowed.
 */
package ng.eidetic.almathurat;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;

class RequestSyncListener implements DialogInterface.OnClickListener {
	final AlMathuuratActivity activity;
	private final EditText text;

	RequestSyncListener(AlMathuuratActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		String value = text.getText().toString();
		try {
			Intent shareIntent = activity.createShareIntent(value);
			activity.startActivity(shareIntent);
		} catch (Exception e) {
			Log.d("requestSyncBase", e.toString());
			e.printStackTrace();
		}
	}
}
