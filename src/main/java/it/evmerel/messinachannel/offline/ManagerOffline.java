package it.evmerel.messinachannel.offline;

import android.content.Intent;

import it.evmerel.messinachannel.MainActivity;

public class ManagerOffline {

	/**
	 * Shows the no-connection screen; a second call while it is on top does not stack another.
	 */
	public static void loadErrorActivity(MainActivity activity) {
		Intent intent = new Intent(activity, ActOffline.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

}
