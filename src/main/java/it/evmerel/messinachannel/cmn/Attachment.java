package it.evmerel.messinachannel.cmn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

// Model class representing an attachment with its image sizes (full, large, medium, thumbnail)
public class Attachment implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<AttachmentType> mImages = new ArrayList<AttachmentType>();
	private AttachmentType mMediumSize;

	/**
	 * A non image attachment has no sizes ("images" is then an empty array).
	 */
	public Attachment(JSONObject jsonObject) throws JSONException {

		JSONObject images = jsonObject.optJSONObject("images");
		if (images == null) {
			return;
		}
		Iterator<?> sizes = images.keys();
		while (sizes.hasNext()) {
			String size = (String) sizes.next();
			JSONObject image = images.getJSONObject(size);
			AttachmentType type = new AttachmentType(image.getString("url"), image.getInt("width"),
					image.getInt("height"));
			mImages.add(type);
			if (size.equals("medium")) {
				mMediumSize = type;
			}
		}
	}

	public boolean hasImages() {
		return !mImages.isEmpty();
	}

	public AttachmentType getMediumSize() {
		return mMediumSize;
	}

	/**
	 * The narrowest size at least as wide as the given width, else the widest one.
	 */
	public AttachmentType giveMeBestAttachmentForWidth(int width) {
		AttachmentType narrowestFitting = null;
		AttachmentType widest = null;
		for (AttachmentType type : mImages) {
			if (type.getWidth() >= width
					&& (narrowestFitting == null || type.getWidth() < narrowestFitting.getWidth())) {
				narrowestFitting = type;
			}
			if (widest == null || type.getWidth() > widest.getWidth()) {
				widest = type;
			}
		}
		return narrowestFitting != null ? narrowestFitting : widest;
	}

}
