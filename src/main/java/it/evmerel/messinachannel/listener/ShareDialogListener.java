/*
 * On click, asks FraMain to hide the share dialog it holds as open, records this listener's layout
 * as the open one, and then has FraMain show it.
 */
package it.evmerel.messinachannel.listener;

import android.view.View;
import android.widget.LinearLayout;

import it.evmerel.messinachannel.fragment.FraMain;

public class ShareDialogListener implements View.OnClickListener {
	
	FraMain mDelegate;
	LinearLayout mShareDialogToOpen;
	
	public ShareDialogListener(FraMain delegate, LinearLayout shareDialogToOpen) {
		
		this.mDelegate = delegate;
		this.mShareDialogToOpen = shareDialogToOpen;
		
	}

	@Override
	public void onClick(View v) {
		
		// The previous dialog is hidden before the new one is recorded, while FraMain still refers
		// to it.
		mDelegate.hideOpenedContextShareDialog();
		mDelegate.setOpenedContextShareDialog(mShareDialogToOpen);
		mDelegate.showShareDialog();
		
	}
	
	

}
