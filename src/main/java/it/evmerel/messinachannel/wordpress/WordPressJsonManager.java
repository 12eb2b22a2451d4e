/*
 * Starts background tasks that fetch WordPress categories or pages, passing each task the activity
 * held by the manager.
 */
package it.evmerel.messinachannel.wordpress;

import it.evmerel.messinachannel.MainActivity;

public class WordPressJsonManager {

	MainActivity mDelegate;
	public static WordPressJsonManager mInstance;

	private WordPressJsonManager(MainActivity activity) {
		this.mDelegate = activity;
	}

	/**
	 * Returns mInstance when it is set, and otherwise builds a manager for the given activity
	 * inside a lock on the class.
	 */
	public static WordPressJsonManager getInstance(MainActivity activity) {
		if (mInstance == null) {
			synchronized (WordPressJsonManager.class) {
				if (mInstance == null) {
					return new WordPressJsonManager(activity);
				}
			}
		}
		return mInstance;
	}

	public void fetchAllCategories() {
		new FetchAllCategories(mDelegate).execute();
	}
	
	public void fetchAllPages() {
		new FetchAllPages(mDelegate).execute();
	}

}
