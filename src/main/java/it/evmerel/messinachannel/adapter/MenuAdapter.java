package it.evmerel.messinachannel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import it.evmerel.messinachannel.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A side menu's rows, showing each item's title (its toString). The filter narrows the items shown
 * now to those whose title contains the query; resetData shows them all again.
 */
public abstract class MenuAdapter<T> extends BaseAdapter implements Filterable {

	protected Context mContext;
	private ArrayList<T> mAllItems;
	private ArrayList<T> mItems;
	private EditText mSearchText;

	public MenuAdapter(Context context, ArrayList<T> items, EditText searchText) {
		mContext = context;
		mAllItems = items;
		mItems = items;
		mSearchText = searchText;
	}

	/** What a tap on the row of this item does. */
	protected abstract void onItemChosen(T item);

	public void resetData() {
		mItems = mAllItems;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.menu_row, parent, false));
		final T item = getItem(position);
		row.setText(item.toString());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard opened by the search field is closed before the choice is shown.
				((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
				onItemChosen(item);
			}
		});
		return row;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				String query = constraint.toString().toLowerCase(Locale.getDefault());
				ArrayList<T> found = new ArrayList<T>();
				for (T item : mItems) {
					if (item.toString().toLowerCase(Locale.getDefault()).contains(query)) {
						found.add(item);
					}
				}
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				mItems = (ArrayList<T>) results.values;
				notifyDataSetChanged();
			}
		};
	}

}
