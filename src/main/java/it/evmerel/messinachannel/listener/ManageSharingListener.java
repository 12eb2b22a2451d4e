package it.evmerel.messinachannel.listener;

import android.view.View;

import it.evmerel.messinachannel.interfaces.Shareable;

/**
 * Routes a share click to the delegate by the tag of the menu item view, passing the post index.
 */
public class ManageSharingListener implements View.OnClickListener {
	
	private Shareable mDelegate;
	private View mContextShareMenuItem;
	private int mPostIndex;
	
	public ManageSharingListener(Shareable delegate, View contextShareMenuItem, int postIndex) {
		
		this.mDelegate = delegate;
		this.mContextShareMenuItem = contextShareMenuItem;
		this.mPostIndex = postIndex;
		
	}

	@Override
	public void onClick(View v) {
		
		// A view with no tag throws here; an unknown tag does nothing.
		if(mContextShareMenuItem.getTag().equals("share_via_mail")) {
			
			mDelegate.shareViaMail(mPostIndex);
			
		} else if(mContextShareMenuItem.getTag().equals("share_via_face")) {
			
			mDelegate.shareViaFacebook(mPostIndex);
			
		} else if(mContextShareMenuItem.getTag().equals("share_via_twitter")) {
			
			mDelegate.shareViaTwitter(mPostIndex);
			
		}
		
	}

}
