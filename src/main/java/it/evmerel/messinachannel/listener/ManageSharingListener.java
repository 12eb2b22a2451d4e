/*
 * Runs one share action when clicked. The action is chosen by the tag of the menu item view given
 * to the constructor, not by the clicked view, and the delegate gets the stored post index. A tag
 * that matches none of the three FraMain constants does nothing.
 */
package it.evmerel.messinachannel.listener;

import android.view.View;

import it.evmerel.messinachannel.fragment.FraMain;
import it.evmerel.messinachannel.interfaces.Shareable;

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
		
		// The menu item must carry a non-null tag, since equals is called on it.
		if(mContextShareMenuItem.getTag().equals(FraMain.TAG_SHARE_MAIL)) {
			
			mDelegate.shareViaMail(mPostIndex);
			
		} else if(mContextShareMenuItem.getTag().equals(FraMain.TAG_SHARE_FACE)) {
			
			mDelegate.shareViaFacebook(mPostIndex);
			
		} else if(mContextShareMenuItem.getTag().equals(FraMain.TAG_SHARE_TWITTER)) {
			
			mDelegate.shareViaTwitter(mPostIndex);
			
		}
		
	}

}
