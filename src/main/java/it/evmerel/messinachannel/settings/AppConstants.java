package it.evmerel.messinachannel.settings;

import java.util.ArrayList;

public class AppConstants {
    // The maximum number of posts fetched for the slider
	public static final int WORDPRES_SLIDER_MAX_POSTS = 4;

	// Your Wp slider key , if not using any custom keys , just don't touch it
	public static final String WORDPRESS_SLIDER_KEY = "mobile_slider";

	// Your admob refresh interval in seconds. Recommended: 60
	public static final int ADMOB_REFRESH_INTERVAL = 60;

	// Show ads on the single post screen.
	public static final boolean ENABLE_ADMOB_SINGLE_NEW = false;

	public static final boolean ENABLE_ADMOB_HOME_PAGE = false;

	// Enable Facebook share activity .
	public static final boolean ENABLE_FACEBOOK_SHARE = true;

	// Here you should put your own Wordpress server , make sure it has both API
	// active and
	// JSON plugin installed before using this .
	public static final String WORDPRESS_SERVER_URL = "http://www.news-portal.example/wp/";

    /**
     * Left null here, so any reader of this value must handle null.
     */
    public static final String APP_PICTURE_LINK = null;

    // Set the number of max posts you want to fetch everytime you hit the load more button
	public static final String WORDPRESS_REQUEST_POSTS_COUNT = "10";

    // add FORBIDDEN CATEGORIES
	public static final ArrayList<String> FORBIDDEN_CATEGORY_TITLES = new ArrayList<String>();

    public static boolean LOAD_ONLY_HTML_CONTENT = true;

}
