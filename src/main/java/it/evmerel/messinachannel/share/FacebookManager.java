package it.evmerel.messinachannel.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;

import it.evmerel.messinachannel.cmn.Post;
import it.evmerel.messinachannel.network.NetworkManager;
import it.evmerel.messinachannel.settings.AppConstants;

/**
 * Shares a post with Facebook's feed dialog. The activity in front hands itself over with init and
 * forwards its lifecycle, which the SDK's UiLifecycleHelper needs to keep the session.
 */
public class FacebookManager {

	private static FacebookManager mInstance;

	private Activity mActivity;
	private UiLifecycleHelper mUiHelper;
	private Post mPost;
	/** The link of a story asked for while no session was open, published once it opens. */
	private String mPendingLink;

	private Session.StatusCallback mCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (state.isOpened() && mPendingLink != null) {
				String link = mPendingLink;
				mPendingLink = null;
				publishStory(link);
			}
		}
	};

	public static FacebookManager getInstance() {
		if (mInstance == null) {
			mInstance = new FacebookManager();
		}
		return mInstance;
	}

	/**
	 * Takes the activity in front; handing the same activity again changes nothing.
	 */
	public void init(Activity activity, Bundle savedInstanceState) {
		if (mActivity != activity) {
			mActivity = activity;
			mUiHelper = new UiLifecycleHelper(activity, mCallback);
			mUiHelper.onCreate(savedInstanceState);
		}
	}

	public void onResume() {
		mUiHelper.onResume();
	}

	public void onPause() {
		mUiHelper.onPause();
	}

	public void onDestroy() {
		mUiHelper.onDestroy();
	}

	public void onSaveInstanceState(Bundle outState) {
		mUiHelper.onSaveInstanceState(outState);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public boolean isSessionOpened() {
		Session session = Session.getActiveSession();
		return session != null && session.isOpened();
	}

	public boolean isNetworkConnected() {
		return NetworkManager.isNetworkConnected(mActivity);
	}

	public void setPost(Post post) {
		mPost = post;
	}

	/**
	 * Shows the feed dialog for the post set with setPost; with no open session, Facebook's
	 * log-in comes first.
	 */
	public void publishStory(String link) {
		if (!isSessionOpened()) {
			mPendingLink = link;
			Session.openActiveSession(mActivity, true, mCallback);
			return;
		}
		Bundle params = new Bundle();
		params.putString("name", mPost.getTitle());
		params.putString("description", mPost.getContent());
		params.putString("link", link);
		if (mPost.getAttachments().size() > 0) {
			params.putString("picture", mPost.getAttachments().get(0)
					.giveMeBestAttachmentForWidth(Integer.MAX_VALUE).getUrl());
		} else if (AppConstants.APP_PICTURE_LINK != null) {
			params.putString("picture", AppConstants.APP_PICTURE_LINK);
		}
		new WebDialog.FeedDialogBuilder(mActivity, Session.getActiveSession(), params).build().show();
	}

}
