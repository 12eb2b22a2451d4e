package it.evmerel.messinachannel.cmn;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

// Model class representing a category (id, title, slug)
public class Category implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private Integer mId;
	
	private String mTitle;
	
	private String mSlug;
	

	/**
	 * The slug stays null when a category is built this way.
	 */
	public Category(Integer id, String title){
		
		mId = id;
		mTitle = title;
		
	}
	
	
	/**
	 * Builds a Category from a JSONObject; a non numeric id leaves the fields unset
	 * @throws JSONException :thrown if unable to parse correctly the input JSONObject
	 */
	public Category(JSONObject jsonObject) throws JSONException {
		
		// Only a non numeric id is caught, so a missing key still throws JSONException to the
		// caller.
		try{
			
			// The id is read as a string and parsed, so an id of "12" gives 12 and "abc" leaves
			// every field null.
			mId = Integer.valueOf(jsonObject.getString("id"));
			mTitle = jsonObject.getString("title");
			mSlug = jsonObject.getString("slug");
			
		}catch(NumberFormatException e){
			
		}
		
	}

	public Integer getId() {
		return mId;
	}
	
	public String getSlug() {
		return mSlug;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	@Override
	public String toString() {
		// Returns null when the title was never set.
		return getTitle();
	}
	
}
