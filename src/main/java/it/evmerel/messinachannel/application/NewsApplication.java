package it.evmerel.messinachannel.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.evmerel.messinachannel.R;

public class NewsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
	}

	/**
	 * Options for the post images: a placeholder shows until the image has loaded.
	 */
	public static DisplayImageOptions buildImageOptions(ImageScaleType scaleType,
			boolean cacheInMemory, boolean cacheOnDisk) {
		return new DisplayImageOptions.Builder().imageScaleType(scaleType)
				.cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk)
				.showImageOnLoading(R.drawable.image_placeholder).build();
	}

}
