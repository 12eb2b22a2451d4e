/*
 * Shows the category list in a ListView with a search box that narrows it as the user types, and
 * starts the first post fetch. The list travels in the arguments bundle under TAG: newInstance
 * stores it there and onActivityCreated reads it back. The category to fetch has to be given
 * through setCategory before the host activity is created, because the fetch for page 1 is started
 * in onActivityCreated. That fetch runs only when at least one category is present and the network
 * is connected.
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
import it.evmerel.messinachannel.adapter.LeftMenuAdapter;
import it.evmerel.messinachannel.cmn.Category;
import it.evmerel.messinachannel.network.NetworkManager;
import it.evmerel.messinachannel.wordpress.FetchRecentPostsByCategory;

import java.util.ArrayList;

/**
 * Fragment for the left menu
 */
public class FraLeftMenu extends Fragment {

    public static final String TAG = FraLeftMenu.class.getSimpleName();

    /**
     * Category whose posts are requested for page 1; it stays null unless setCategory was called.
     */
    private Category mCategory;
    private ListView mLvCategories;
    private EditText mSearchText;
    private ArrayList<Category> result;

    /**
     * The list goes in the arguments bundle, so an instance recreated by the system has it too.
     */
    public static FraLeftMenu newInstance(ArrayList<Category> result) {
        FraLeftMenu fraMenu = new FraLeftMenu();
        Bundle args = new Bundle();
        args.putSerializable(TAG, result);
        fraMenu.setArguments(args);
        return fraMenu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.right_menu_categories, null);
    }

    public void setCategory(Category category) {

        this.mCategory = category;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read from the arguments set by newInstance; the cast matches the ArrayList stored there
        // under the same TAG key.
        result = (ArrayList<Category>) getArguments().getSerializable(TAG);

        mLvCategories = (ListView) getView().findViewById(R.id.sliding_menu_categories_lv);

        mSearchText = (EditText) getView().findViewById(R.id.search_text);
        // The adapter receives the search field as well as the categories and the activity.
        final LeftMenuAdapter leftMenuAdapter = new LeftMenuAdapter(getActivity(), result, mSearchText);
        mLvCategories.setAdapter(leftMenuAdapter);

        leftMenuAdapter.notifyDataSetChanged();

        mLvCategories.setTextFilterEnabled(true);
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A deletion, or a replacement by shorter text (count < before; a backspace gives
                // before=1, count=0), calls resetData before filtering again; plain typing only
                // re-runs the filter.
                if (count < before) {
                    leftMenuAdapter.resetData();
                }
                leftMenuAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //Se sono riuscito a scaricare almeno una categoria eseguo la chiamata per il fetch dei post
        //della categoria impostata
        if (result.size() > 0 && NetworkManager.isNetworkConnected(getActivity())) {
            // Page 1 is requested with whatever mCategory holds. With an empty list or no
            // connection nothing is fetched and nothing is shown to the user.
            new FetchRecentPostsByCategory((MainActivity) getActivity(), mCategory, 1).execute();
        }
    }
}
