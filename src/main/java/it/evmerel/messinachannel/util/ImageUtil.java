package it.evmerel.messinachannel.util;

public class ImageUtil {

	// Width in pixels of the home list thumbnails; their height is two thirds of it.
	public static int widthForThumbs = 150;

}
