package it.evmerel.messinachannel.admob;

import android.os.AsyncTask;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

// Task used to load an ADMOB banner
public class LoadNewAdmobAdvertisement extends AsyncTask<Void, Void, Void> {


	private AdView mAdmobView;

	public LoadNewAdmobAdvertisement(AdView admobView){
		
		mAdmobView = admobView;
		
	}

	
	@Override
	protected Void doInBackground(Void... params) {
		
		
		// The load call is a view call: it runs in onProgressUpdate, on the UI thread.
		publishProgress();
		
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		
		
		super.onProgressUpdate(values);

		// No request options are set.
		mAdmobView.loadAd(new AdRequest());
	}
	
}
