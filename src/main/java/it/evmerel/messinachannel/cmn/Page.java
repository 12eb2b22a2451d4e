package it.evmerel.messinachannel.cmn;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

// Model class representing a WordPress page (title, url, HTML content)
public class Page implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mTitle;
	private String mUrl;
	private String mContent;

	public Page(JSONObject jsonObject) throws JSONException {
		mTitle = jsonObject.getString("title");
		mUrl = jsonObject.getString("url");
		mContent = jsonObject.getString("content");
	}

	public String getTitle() {
		return mTitle;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getContent() {
		return mContent;
	}

	@Override
	public String toString() {
		return getTitle();
	}

}
