package it.evmerel.messinachannel.cmn;

import android.text.Html;

import it.evmerel.messinachannel.settings.AppConstants;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Model class representing a post of the WordPress JSON API
public class Post implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer mId;
	private String mTitle;
	private String mContent;
	private String mUrl;
	private Date mPublishedDate;
	private ArrayList<Attachment> mAttachments = new ArrayList<Attachment>();
	private boolean mSliderPost;

	/**
	 * Builds a Post from a JSONObject; title and content are kept as plain text, and only the
	 * attachments with images are kept.
	 */
	public Post(JSONObject jsonObject) throws JSONException, ParseException {

		mId = jsonObject.getInt("id");
		mTitle = Html.fromHtml(jsonObject.getString("title")).toString();
		mContent = Html.fromHtml(jsonObject.getString("content")).toString().trim();
		mUrl = jsonObject.getString("url");
		mPublishedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jsonObject.getString("date"));

		JSONArray attachments = jsonObject.optJSONArray("attachments");
		for (int i = 0; attachments != null && i < attachments.length(); i++) {
			Attachment attachment = new Attachment(attachments.getJSONObject(i));
			if (attachment.hasImages()) {
				mAttachments.add(attachment);
			}
		}

		JSONObject customFields = jsonObject.optJSONObject("custom_fields");
		mSliderPost = customFields != null && customFields.has(AppConstants.WORDPRESS_SLIDER_KEY);
	}

	public Integer getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getContent() {
		return mContent;
	}

	public String getUrl() {
		return mUrl;
	}

	public Date getPublishedDate() {
		return mPublishedDate;
	}

	public ArrayList<Attachment> getAttachments() {
		return mAttachments;
	}

	public boolean isSliderPost() {
		return mSliderPost;
	}

}
