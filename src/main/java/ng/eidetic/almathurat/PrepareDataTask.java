/*
 * Shows a "Please wait.." progress dialog, schedules alarms from the app settings on a background
 * thread, then dismisses the dialog. The dialog is created in the constructor, shown in
 * onPreExecute and dismissed in onPostExecute. The task must therefore run through execute for the
 * dialog to both appear and close; the Boolean result is always false and is ignored.
 */
package ng.eidetic.almathurat;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import ng.eidetic.almathurat.util.AppSettings;

public class PrepareDataTask extends AsyncTask<Void, Void, Boolean> {
	final AlMathuuratActivity activity;
	private ProgressDialog progressDialog;

	/**
	 * 
	 * PrepareDataTask constructor
	 * 
	 * @param activity
	 */
	public PrepareDataTask(AlMathuuratActivity activity) {
		super();
		this.activity = activity;
		progressDialog = new ProgressDialog(activity);
	}

	protected Boolean prepareData(Void... params) {
		AppSettings.scheduleAlarms(activity);
		return false;
	}

	protected void dismissProgress(Boolean result) {
		progressDialog.dismiss();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return prepareData(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		dismissProgress(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setMessage("Please wait..");
		progressDialog.show();
	}

}
