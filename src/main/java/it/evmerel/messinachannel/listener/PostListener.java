package it.evmerel.messinachannel.listener;

import android.os.Handler;
import android.view.View;

import it.evmerel.messinachannel.cmn.Post;
import it.evmerel.messinachannel.fragment.FraMain;

/**
 * Opens the tapped post, through the handler, with its position in the list it was shown in.
 */
public class PostListener implements View.OnClickListener {

	private FraMain mDelegate;
	private Post mPost;
	private int mPosition;
	private Handler mHandler;

	public PostListener(FraMain delegate, Post post, int position, Handler handler) {

		this.mDelegate = delegate;
		this.mPost = post;
		this.mPosition = position;
		this.mHandler = handler;

	}

	@Override
	public void onClick(View v) {

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mDelegate.openSelectedPost(mPost, mPosition);
			}
		});

	}

}
