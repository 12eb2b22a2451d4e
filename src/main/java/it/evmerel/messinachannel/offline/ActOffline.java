package it.evmerel.messinachannel.offline;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import it.evmerel.messinachannel.R;

// Screen shown when the posts can't be loaded
public class ActOffline extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText(R.string.no_internet_connectivity);
		setContentView(message);
	}

}
