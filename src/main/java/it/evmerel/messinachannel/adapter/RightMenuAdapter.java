package it.evmerel.messinachannel.adapter;

import android.content.Context;
import android.widget.EditText;

import it.evmerel.messinachannel.MainActivity;
import it.evmerel.messinachannel.cmn.Page;

import java.util.ArrayList;

/**
 * The pages menu: a tap shows the page.
 */
public class RightMenuAdapter extends MenuAdapter<Page> {

	public RightMenuAdapter(Context context, ArrayList<Page> pages, EditText searchText) {
		super(context, pages, searchText);
	}

	@Override
	protected void onItemChosen(Page page) {
		((MainActivity) mContext).showPage(page);
	}

}
