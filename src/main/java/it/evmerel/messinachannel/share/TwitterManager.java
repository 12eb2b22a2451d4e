package it.evmerel.messinachannel.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import it.evmerel.messinachannel.cmn.Post;

/**
 * Tweets a post through Twitter's web intent, which the Twitter app or the browser opens.
 */
public class TwitterManager {

	private static final String TWEET_URL = "https://twitter.com/intent/tweet";

	private static TwitterManager mInstance;

	private Context mContext;
	private Post mPost;

	public static TwitterManager getInstance() {
		if (mInstance == null) {
			mInstance = new TwitterManager();
		}
		return mInstance;
	}

	public void initManager(Context context, Post post) {
		mContext = context;
		mPost = post;
	}

	public void tweet() {
		Uri tweet = Uri.parse(TWEET_URL).buildUpon()
				.appendQueryParameter("text", mPost.getTitle())
				.appendQueryParameter("url", mPost.getUrl()).build();
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, tweet));
	}

}
