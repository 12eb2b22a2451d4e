package it.evmerel.messinachannel;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import it.evmerel.messinachannel.fragment.FraCategoryPosts;
import it.evmerel.messinachannel.share.FacebookManager;

/**
 * Shows the post chosen on the home screen and its neighbours (FraCategoryPosts).
 */
public class ActCategoryPosts extends SherlockFragmentActivity {

	private FraCategoryPosts mFraCategoryPosts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FacebookManager.getInstance().init(this, savedInstanceState);

		// The fragment is retained, so a recreated activity finds it again.
		mFraCategoryPosts = (FraCategoryPosts) getSupportFragmentManager()
				.findFragmentById(android.R.id.content);
		if (mFraCategoryPosts == null) {
			mFraCategoryPosts = new FraCategoryPosts();
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, mFraCategoryPosts).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data, this);
	}

	@Override
	public void onBackPressed() {
		// An open share dialog is closed first.
		if (mFraCategoryPosts.onBackPressed()) {
			super.onBackPressed();
		}
	}

}
