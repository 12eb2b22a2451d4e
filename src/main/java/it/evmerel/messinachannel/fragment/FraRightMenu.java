/*
 * Lists the pages passed to newInstance, with a search box that filters the adapter as the user
 * types. Once the views exist it starts a fetch of page 1 of recent posts for the category given
 * through setCategory. setCategory must run before onActivityCreated for the fetch to use that
 * category.
 */
package it.evmerel.messinachannel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import it.evmerel.messinachannel.MainActivity;
import it.evmerel.messinachannel.R;
import it.evmerel.messinachannel.adapter.RightMenuAdapter;
import it.evmerel.messinachannel.cmn.Category;
import it.evmerel.messinachannel.cmn.Page;
import it.evmerel.messinachannel.network.NetworkManager;
import it.evmerel.messinachannel.wordpress.FetchRecentPostsByCategory;

import java.util.ArrayList;

public class FraRightMenu extends Fragment {
	
	public static final String TAG = FraRightMenu.class.getSimpleName();

	private ListView mLvPages;
	/**
	 * Set only through setCategory and not kept in the arguments, so it is not restored when the
	 * fragment is recreated.
	 */
	private Category mCategory;
	private EditText mSearchText;
	private ArrayList<Page> result;
	
	/**
	 * The list goes in the arguments bundle, so it is kept if the fragment is recreated.
	 */
	public static FraRightMenu newInstance( ArrayList<Page> result) {
		
		FraRightMenu fraMenu = new FraRightMenu();
		Bundle args = new Bundle();
		args.putSerializable(TAG, result);
		fraMenu.setArguments(args);
		return fraMenu;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; onActivityCreated finds the list and the search field through
        // getView.
        return inflater.inflate(R.layout.left_menu_pages, null);
  }

	public void setCategory(Category category) {
		this.mCategory = category;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Unchecked cast of the list that newInstance stored.
		result = (ArrayList<Page>) getArguments().getSerializable(TAG);

		mLvPages = (ListView) getView().findViewById(R.id.left_menu_pages_lv);
		mSearchText = (EditText) getView().findViewById(R.id.search_text);
		
		final RightMenuAdapter rightMenuAdapter = new RightMenuAdapter(getActivity(), result, mSearchText);
		mLvPages.setAdapter(rightMenuAdapter);
		rightMenuAdapter.notifyDataSetChanged();

		mLvPages.setTextFilterEnabled(true);
		mSearchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// A count smaller than before means text was removed; for example, "abc" becoming
				// "ab" gives before 1 and count 0. The adapter is then reset to its full data so
				// the shorter query filters every page, not the list the longer query had already
				// narrowed.
				if(count < before) {
					rightMenuAdapter.resetData();
				}
				
				rightMenuAdapter.getFilter().filter(s.toString());

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Fetches page 1 only when the list is non-empty and the device is connected.
		if(result.size() > 0  && NetworkManager.isNetworkConnected(getActivity())) {
			new FetchRecentPostsByCategory((MainActivity) getActivity(), mCategory, 1).execute();
		}

	}
	
}
