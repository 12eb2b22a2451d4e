package it.evmerel.messinachannel.cmn;

import java.io.Serializable;

// Model class which contains an image url, a width and a height
public class AttachmentType implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String mUrl;
	private int mHeight;
	private int mWidth;
	
	
	/**
	 * The constructor takes width before height, while the fields are declared height first.
	 */
	public AttachmentType(String url, int width, int height){
		
		mUrl = url;
		mWidth = width;
		mHeight = height;
		
	}
	
	public int getHeight() {
		return mHeight;
	}
	
	public String getUrl() {
		return mUrl;
	}
	
	public int getWidth() {
		return mWidth;
	}
}
