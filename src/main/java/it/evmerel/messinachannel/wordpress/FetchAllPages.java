package it.evmerel.messinachannel.wordpress;

import android.os.AsyncTask;
import android.util.Log;

import it.evmerel.messinachannel.MainActivity;
import it.evmerel.messinachannel.cmn.Page;
import it.evmerel.messinachannel.settings.AppConstants;
import it.evmerel.messinachannel.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Loads the site's pages and returns them to MainActivity (null on any failure).
 */
public class FetchAllPages extends AsyncTask<Void, Void, ArrayList<Page>> {
	private static final String TAG = FetchAllPages.class.getSimpleName();
	private static final String WORDPRESS_FETCH_PAGES_URL = "%s?json=get_page_index";
	private MainActivity mResponceActivity;

	public FetchAllPages(MainActivity responceActivity) {
		super();
		this.mResponceActivity = responceActivity;
	}

	@Override
	protected ArrayList<Page> doInBackground(Void... params) {
		ArrayList<Page> pages = null;
		try {
			JSONArray items = JsonUtil.fetchJson(String.format(WORDPRESS_FETCH_PAGES_URL,
					AppConstants.WORDPRESS_SERVER_URL)).getJSONArray("pages");
			pages = new ArrayList<Page>();
			for (int i = 0; i < items.length(); i++) {
				pages.add(new Page(items.getJSONObject(i)));
			}
		} catch (Exception e) {
			Log.i(TAG, "Throw Exception while parsing Page objects ");
			pages = null;
		}
		return pages;
	}

	@Override
	protected void onPostExecute(ArrayList<Page> result) {
		super.onPostExecute(result);
		mResponceActivity.fillPages(result);
	}
}
