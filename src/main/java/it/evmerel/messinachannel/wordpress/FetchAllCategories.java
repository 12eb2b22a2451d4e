package it.evmerel.messinachannel.wordpress;

import android.os.AsyncTask;
import android.util.Log;

import it.evmerel.messinachannel.MainActivity;
import it.evmerel.messinachannel.cmn.Category;
import it.evmerel.messinachannel.settings.AppConstants;
import it.evmerel.messinachannel.util.CategoryIndexComparator;
import it.evmerel.messinachannel.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

/**
 * Loads the site's categories, sorted by slug and without the forbidden ones, and returns them to
 * MainActivity (null on any failure).
 */
public class FetchAllCategories extends AsyncTask<Void, Void, ArrayList<Category>> {
	private static final String TAG = FetchAllCategories.class.getSimpleName();
	private static final String WORDPRESS_FETCH_CATEGORIES_URL = "%s?json=get_category_index";
	private MainActivity mResponceActivity;

	public FetchAllCategories(MainActivity responceActivity) {
		super();
		this.mResponceActivity = responceActivity;
	}

	@Override
	protected ArrayList<Category> doInBackground(Void... params) {
		ArrayList<Category> categories = null;
		try {
			JSONArray items = JsonUtil.fetchJson(String.format(WORDPRESS_FETCH_CATEGORIES_URL,
					AppConstants.WORDPRESS_SERVER_URL)).getJSONArray("categories");
			categories = new ArrayList<Category>();
			for (int i = 0; i < items.length(); i++) {
				Category category = new Category(items.getJSONObject(i));
				if (!AppConstants.FORBIDDEN_CATEGORY_TITLES.contains(category.getTitle())) {
					categories.add(category);
				}
			}
			Collections.sort(categories, new CategoryIndexComparator());
		} catch (Exception e) {
			Log.i(TAG, "Throw Exception while parsing Category objects ");
			categories = null;
		}
		return categories;
	}

	@Override
	protected void onPostExecute(ArrayList<Category> result) {
		super.onPostExecute(result);
		mResponceActivity.fillCategories(result);
	}
}
