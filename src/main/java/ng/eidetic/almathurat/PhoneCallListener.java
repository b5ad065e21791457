package ng.eidetic.almathurat;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses playback while a call is active and toggles it back once the phone
 * is idle again.
 */
class PhoneCallListener extends PhoneStateListener {
	final AlMathuuratActivity activity;

	PhoneCallListener(AlMathuuratActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			// The state you are on when you are: Not on the phone

			/*
			 * Possible transition here: 1. You are off the phone 2. You missed
			 * a call 3. Off-Hook --> Disconnected call
			 * 
			 * All of these are a sign of the call being disconnected
			 */
			try {
				// pausedForCall marks playback that this listener paused for a call. Only then is
				// play/pause toggled back, so a track the user paused stays paused. The flag is
				// cleared so later idle events do nothing.
				if (activity.pausedForCall) {
					activity.onOptionsItemSelected(activity.optionsMenu
							.findItem(R.id.action_play_pause));
					activity.pausedForCall = false;
				}

			} catch (Exception ex) {

			}
			break;

		case TelephonyManager.CALL_STATE_OFFHOOK:
			// The state you are on when you are: On the phone
			try {
				// Pauses only while audio is actually playing. If ringing already paused it, going
				// off-hook finds nothing playing and leaves the flag set until idle. Errors are
				// swallowed.
				if (activity.player != null
						&& activity.optionsMenu != null
						&& activity.player.isPlaying()) {
					activity.pausedForCall = true;
					activity.onOptionsItemSelected(activity.optionsMenu
							.findItem(R.id.action_play_pause));
				}

			} catch (Exception ex) {

			}
			break;

		case TelephonyManager.CALL_STATE_RINGING:
			// The state you are on when you are: Have an incoming call
			try {
				if (activity.player != null
						&& activity.optionsMenu != null
						&& activity.player.isPlaying()) {
					activity.pausedForCall = true;
					activity.onOptionsItemSelected(activity.optionsMenu
							.findItem(R.id.action_play_pause));
				}

			} catch (Exception ex) {

			}
			break;
		}
	}
}
