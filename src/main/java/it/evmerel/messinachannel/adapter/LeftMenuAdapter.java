package it.evmerel.messinachannel.adapter;

import android.content.Context;
import android.widget.EditText;

import it.evmerel.messinachannel.MainActivity;
import it.evmerel.messinachannel.cmn.Category;

import java.util.ArrayList;

/**
 * The categories menu: a tap shows the category's posts on the home screen.
 */
public class LeftMenuAdapter extends MenuAdapter<Category> {

	public LeftMenuAdapter(Context context, ArrayList<Category> categories, EditText searchText) {
		super(context, categories, searchText);
	}

	@Override
	protected void onItemChosen(Category category) {
		((MainActivity) mContext).showCategory(category);
	}

}
