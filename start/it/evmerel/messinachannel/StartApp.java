/*
 * A polling loop idles the main looper every 50 ms until the list has a post row besides the
 * load-more cell and no sized thumbnail still shows its placeholder, or until 20 seconds pass. It
 * then reads the slider and the list and renders the decor view into a bitmap. The NATIVE graphics
 * mode is what makes that rendering produce real pixels. The server started first is stopped in
 * finally on every path.
 */
package it.evmerel.messinachannel;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.evmerel.messinachannel.util.ImageUtil;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.WordPressServer;

/**
 * The start: runs MainActivity against the stand-in WordPress server, prints what the home screen
 * shows and saves a picture of it in target/home-screen.png. Run: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		WordPressServer server = WordPressServer.start();
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			LinearLayout list = (LinearLayout) activity.findViewById(R.id.main_news_container);
			long end = System.currentTimeMillis() + 20000;
			// Until the posts are shown and the thumbnails have loaded.
			while (System.currentTimeMillis() < end && (list.getChildCount() < 2 || loading(list))) {
				// Idling runs the work posted to the UI thread, and the sleep lets work off that
				// thread move on between idles.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			ViewPager slider = (ViewPager) activity.findViewById(R.id.slider_posts_viewpager);
			System.out.println("Slider: " + slider.getAdapter().getCount() + " posts");
			for (int i = 0; i < slider.getChildCount(); i++) {
				System.out.println("  " + text(slider.getChildAt(i), R.id.cell_slider_item_tv));
			}
			System.out.println("List:");
			// The loop stops before the last child, the load-more cell, which is printed on its
			// own below.
			for (int i = 0; i < list.getChildCount() - 1; i++) {
				View cell = list.getChildAt(i);
				System.out.println("  " + text(cell, R.id.list_item_main_date) + "  "
						+ text(cell, R.id.list_item_main_screen_title));
			}
			System.out.println("  [" + text(list.getChildAt(list.getChildCount() - 1), R.id.load_more_text) + "]");

			View screen = activity.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and
			// alpha.
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
				// PNG is lossless, so Bitmap.compress ignores the quality value of 100.
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: target/home-screen.png");
		} finally {
			server.stop();
		}
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Returns true while any post row shows image_placeholder in a thumbnail of the thumbnail
	 * width; the last child is the load-more cell and is left out.
	 */
	private static boolean loading(LinearLayout list) {
		for (int i = 0; i < list.getChildCount() - 1; i++) {
			ImageView image = (ImageView) list.getChildAt(i).findViewById(R.id.list_item_main_screen_image);
			// FraMain sizes the thumbnail of a post that has one.
			if (image.getLayoutParams().width == ImageUtil.widthForThumbs
					&& shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.image_placeholder) {
				return true;
			}
		}
		return false;
	}
}
