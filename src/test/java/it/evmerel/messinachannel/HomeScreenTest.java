/*
 * Drives MainActivity's home screen under Robolectric against the local WordPress server and
 * checks what the slider and the post list show, and where a tap sends the user. The first two
 * tests read the screen after start-up and after a load-more tap. The last three check that an
 * offline tap, or a failed first load, opens ActOffline. The tests share the server field of
 * AppTestSupport, and the last two replace that server before any activity is built.
 */
package it.evmerel.messinachannel;

import static it.evmerel.messinachannel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import it.evmerel.messinachannel.offline.ActOffline;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.WordPressServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTestSupport {

	@Test
	@Config(qualifiers = "xhdpi")
	public void startFillsSliderAndList() {
		ActivityController<MainActivity> controller = startHomeController();
		MainActivity activity = controller.get();
		ViewPager slider = (ViewPager) activity.findViewById(R.id.slider_posts_viewpager);
		// Page 1 holds five flagged posts: four go to the slider, the fifth to the list.
		assertEquals(4, slider.getAdapter().getCount());
		// 16:9 of the screen's width in pixels, at any density.
		assertEquals((int) (activity.getWindowManager().getDefaultDisplay().getWidth() / 1.77),
				slider.getLayoutParams().height);
		LinearLayout list = homeList(activity);
		// The seventh child is the load-more cell, which is checked at index 6 below.
		assertEquals(6 + 1, list.getChildCount());
		View first = list.getChildAt(0);
		assertEquals("Incidente sulla tangenziale nord", text(first, R.id.list_item_main_screen_title));
		assertEquals("12/05/2014", text(first, R.id.list_item_main_date));
		// The list shows the content as text with its HTML tags stripped; PostModelTest checks the
		// same rule on the model.
		assertFalse(text(first, R.id.list_item_main_screen_content).contains("<p>"));
		assertEquals(activity.getString(R.string.load_more), text(list.getChildAt(6), R.id.load_more_text));

		assertEquals(0, slider.getCurrentItem());
		// Idling the main looper's clock for three seconds must move the slider exactly one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, slider.getCurrentItem());

		// Once the screen is gone, the slider stops.
		controller.pause().stop().destroy();
		// The same three seconds pass after destroy, yet the item stays at 1, so the pending
		// auto-advance must be dropped when the screen goes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, slider.getCurrentItem());
	}

	@Test
	public void loadMoreAppendsNextPage() {
		MainActivity activity = startHome();
		LinearLayout list = homeList(activity);
		list.getChildAt(list.getChildCount() - 1).performClick();
		// Page 2 adds four posts in front of the load-more cell, which stays last: 6 + 4 + 1
		// children.
		waitFor(() -> list.getChildCount() == 6 + 4 + 1);
		assertEquals("Incidente sulla tangenziale nord", text(list.getChildAt(0), R.id.list_item_main_screen_title));
		// Row 0 keeps its old title and index 9 holds a page-2 post, so the new rows are appended
		// rather than replacing the list.
		assertEquals("Lavori in corso sulla via del porto", text(list.getChildAt(9), R.id.list_item_main_screen_title));
	}

	@Test
	public void loadMoreOfflineShowsNoConnectionScreen() {
		MainActivity activity = startHome();
		// The loop drains the intents recorded so far, so the next nextStarted() returns the one
		// the tap starts.
		while (nextStarted() != null) {
		}
		// The device goes offline only after the home content has loaded, so only the load-more
		// tap meets the missing connection.
		setOffline();
		LinearLayout list = homeList(activity);
		list.getChildAt(list.getChildCount() - 1).performClick();
		// The check follows the click without any wait, so the offline screen must be started
		// during the click itself.
		assertEquals(ActOffline.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void serverDownShowsNoConnectionScreen() {
		server.stop();
		// With nothing listening any more, the first request of start-up fails.
		server = null;
		assertFailedStartShowsNoConnectionScreen();
	}

	@Test
	public void malformedPostDateShowsNoConnectionScreen() throws Exception {
		server.stop();
		File site = new File("stubs/wordpress/site.json");
		// The server looks for images in an uploads folder beside the given site.json, so with
		// this copy the image requests get 404.
		File broken = new File("target/broken-site/site.json");
		broken.getParentFile().mkdirs();
		Files.writeString(broken.toPath(), Files.readString(site.toPath())
				.replace("\"date\":\"2014-05-12 10:05:00\"", "\"date\":\"2014-05-12 10:05\""));
		server = WordPressServer.start(broken);
		assertFailedStartShowsNoConnectionScreen();
	}

	private void assertFailedStartShowsNoConnectionScreen() {
		// A fresh MainActivity is built here instead of using the shared helper, because this
		// start is expected to fail; the offline screen comes later, hence the wait.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActOffline.class.getName(), started.getComponent().getClassName());
	}
}
