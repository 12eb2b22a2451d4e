/*
 * Loads one page of WordPress posts on a background thread and hands them to the main activity.
 * The posts come from a given category or, when the category is null, from the site's most recent
 * posts. onPreExecute shows loading views and builds the request URL. doInBackground downloads and
 * parses that URL into Post objects. onPostExecute routes the list to the activity by page number.
 */
package it.evmerel.messinachannel.wordpress;

import android.os.AsyncTask;
import android.util.Log;

import it.evmerel.messinachannel.MainActivity;
import it.evmerel.messinachannel.cmn.Category;
import it.evmerel.messinachannel.cmn.Post;
import it.evmerel.messinachannel.settings.AppConstants;
import it.evmerel.messinachannel.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchRecentPostsByCategory extends
		AsyncTask<Void, Void, ArrayList<Post>> {
	private static final String TAG = FetchRecentPostsByCategory.class
			.getSimpleName();
	private MainActivity mResponceActivity;
	private Category mCategory;
	/**
	 * This template is overwritten in onPreExecute with the finished URL, and doInBackground
	 * requests whatever this field holds then. With server S, category id 5 and page 2 it becomes
	 * S?json=get_category_posts&category_id=5&count=10&page=2&custom_fields=mobile_slider.
	 */
	private String WORDPRESS_FETCH_POSTS_BY_CAT_URL = "%s?json=get_category_posts&category_id=%d&count=%s&page=%d&custom_fields=mobile_slider";
	/**
	 * Used only when no category is given, and its formatted result is stored in the category URL
	 * field rather than here.
	 */
	private String WORDPRESS_FETCH_RECENT_POSTS_URL = "%s?json=get_recent_posts&count=%s&page=%d";
	private int mPage;

	public FetchRecentPostsByCategory(MainActivity responceActivity,
			Category category, int page) {
		super();
		this.mResponceActivity = responceActivity;
		this.mCategory = category;
		this.mPage = page;
	}

	@Override
	protected ArrayList<Post> doInBackground(Void... params) {
		JSONArray items;
		// Stays null unless a 200 response is fully parsed, so every failure path hands null to
		// onPostExecute.
		ArrayList<Post> recentPosts = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient
					.execute(new HttpGet(WORDPRESS_FETCH_POSTS_BY_CAT_URL));
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				String responseString = out.toString();
				JSONObject json = JsonUtil.parseJson(responseString);
				items = json.getJSONArray("posts");
				ArrayList<Post> posts = new ArrayList<Post>();
				// If any single post fails to parse, the exception skips the assignment below and
				// the partly built list is dropped.
				for (int i = 0; i < items.length(); i++) {
					posts.add(new Post(items.getJSONObject(i)));
				}
				recentPosts = posts;
			} else {

				// Closes the unread body stream before throwing; the IOException is then caught
				// below and only logged.
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}
		} catch (IOException e) {
			Log.i(TAG, "Throw IOException while parsing Post objects ");
		} catch (JSONException e) {
			Log.i(TAG, "Throw JSONException while parsing Post objects ");
		}catch (ParseException e) {
			Log.i(TAG, "Throw ParseException while parsing Post objects ");
		}
		catch (Exception e) {
			Log.i(TAG, "Throw Exception while parsing Post objects ");
		}
		return recentPosts;
	}

	@Override
	protected void onPostExecute(ArrayList<Post> result) {
		super.onPostExecute(result);
		// Pages after the first go to the two list methods with true, while page 1 or lower goes
		// to defineAndFillData with false.
		if(mPage > 1) {
			mResponceActivity.setAllPostsForCategory(result, true);
			mResponceActivity.fillListPosts(result, true);
		}else {
			mResponceActivity.defineAndFillData(result, false);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Only the first page shows the slider loading view, but every page shows the list loading
		// view.
		if (mPage <= 1) {
			mResponceActivity.showSlidingLoadingView();
		}
		mResponceActivity.showNewsListLoading();
		// This has to run before doInBackground reads the URL field, and AsyncTask always calls
		// onPreExecute first on the executing thread.
		if(mCategory != null) {
			this.WORDPRESS_FETCH_POSTS_BY_CAT_URL = String.format(
					this.WORDPRESS_FETCH_POSTS_BY_CAT_URL,
					AppConstants.WORDPRESS_SERVER_URL, mCategory.getId(),
					AppConstants.WORDPRESS_REQUEST_POSTS_COUNT, mPage);
		}
		else {
			this.WORDPRESS_FETCH_POSTS_BY_CAT_URL = String.format(
					this.WORDPRESS_FETCH_RECENT_POSTS_URL, AppConstants.WORDPRESS_SERVER_URL,
					AppConstants.WORDPRESS_REQUEST_POSTS_COUNT, mPage);
		}
	}
}
