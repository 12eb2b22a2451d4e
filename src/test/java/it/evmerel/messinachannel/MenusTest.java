/*
 * Checks MainActivity's two side menus: the categories list that the home button opens, and the
 * pages list that the menu_pages item opens. rows, tapRow and type read, tap and filter a menu
 * ListView through its adapter, and openPage chains them to reach a FraPage. Tests that change
 * static AppConstants values restore them in a finally block, because static state can outlive a
 * single test.
 */
package it.evmerel.messinachannel;

import static it.evmerel.messinachannel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import it.evmerel.messinachannel.fragment.FraMain;
import it.evmerel.messinachannel.fragment.FraPage;
import it.evmerel.messinachannel.settings.AppConstants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MenusTest extends AppTestSupport {

	/**
	 * Each adapter item's toString() is the row title that tapRow and the assertions compare
	 * against.
	 */
	private static List<String> rows(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(list.getAdapter().getItem(i).toString());
		}
		return titles;
	}

	private static void tapRow(ListView list, String title) {
		// A title that is not in the list gives index -1, and the adapter is then asked for row
		// -1.
		int i = rows(list).indexOf(title);
		// A fresh row is built (null convertView) and clicked directly, so the row's own click
		// listener must carry out the choice.
		list.getAdapter().getView(i, null, list).performClick();
	}

	private static void type(EditText search, ListView list, String text, int expectedRows) {
		search.setText(text);
		// Filtering may finish after setText returns, so the helper waits for the adapter count
		// rather than checking at once.
		waitFor(() -> list.getAdapter().getCount() == expectedRows);
	}

	@Test
	public void categoriesMenuSortsLeavesOutForbiddenAndFilters() {
		// The title is added before the activity starts, so the menu already leaves it out while
		// loading; the finally block empties the shared collection again.
		AppConstants.FORBIDDEN_CATEGORY_TITLES.add("Politica");
		try {
			MainActivity activity = startHome();
			View menu = activity.findViewById(R.id.left_menu);
			shadowOf(activity).clickMenuItem(android.R.id.home);
			assertEquals(View.VISIBLE, menu.getVisibility());
			ListView list = (ListView) menu.findViewById(R.id.sliding_menu_categories_lv);
			// By slug: cronaca, cultura, sport; politica is forbidden.
			assertEquals(List.of("Cronaca", "Spettacoli e Cultura", "Sport"), rows(list));

			EditText search = (EditText) menu.findViewById(R.id.search_text);
			// "sp" keeps two rows (Sport and Spettacoli e Cultura), and "spo" narrows them to
			// Sport.
			type(search, list, "sp", 2);
			type(search, list, "spo", 1);
			assertEquals(List.of("Sport"), rows(list));
			// Widening the query back to "sp" restores the second row, so each filter starts again
			// from the full list and not from the last result.
			type(search, list, "sp", 2);
			type(search, list, "xyz", 0);
			// An empty query shows all three rows again, and the forbidden category stays out.
			type(search, list, "", 3);
		} finally {
			AppConstants.FORBIDDEN_CATEGORY_TITLES.clear();
		}
	}

	@Test
	public void choosingCategoryShowsItsPostsFromPageOne() {
		MainActivity activity = startHome();
		FraMain fraMain = (FraMain) activity.getSupportFragmentManager().findFragmentByTag(FraMain.TAG);
		homeList(activity).getChildAt(homeList(activity).getChildCount() - 1).performClick();
		// Loading page 2 first leaves a non-first page and a longer list, both of which the
		// category switch must reset; the 11 children are 6 + 4 posts plus the load-more cell.
		waitFor(() -> fraMain.getPageNumber() == 2 && homeList(activity).getChildCount() == 11);

		shadowOf(activity).clickMenuItem(android.R.id.home);
		tapRow((ListView) activity.findViewById(R.id.sliding_menu_categories_lv), "Sport");
		assertEquals(View.GONE, activity.findViewById(R.id.left_menu).getVisibility());
		// The page number is already back to 1 right after the tap, before the new posts arrive,
		// which is why only the child count is waited for.
		assertEquals(1, fraMain.getPageNumber());
		// Sport: two slider posts, two in the list, then the load-more cell.
		waitFor(() -> homeList(activity).getChildCount() == 3);
		assertEquals("Maratona di primavera da record",
				text(homeList(activity).getChildAt(0), R.id.list_item_main_screen_title));
		assertEquals("Torneo di tennis giovanile al via",
				text(homeList(activity).getChildAt(1), R.id.list_item_main_screen_title));
	}

	/**
	 * The filter step narrows the list to rows matching "cont" before the tap, so only a title
	 * that passes that filter, such as Contatti, can be opened this way.
	 */
	private static FraPage openPage(MainActivity activity, String title) {
		shadowOf(activity).clickMenuItem(R.id.menu_pages);
		ListView list = (ListView) activity.findViewById(R.id.left_menu_pages_lv);
		assertEquals(List.of("Chi siamo", "Contatti"), rows(list));
		// Both menus hold a search field with the same id, so the field is looked up inside
		// right_menu.
		type((EditText) activity.findViewById(R.id.right_menu).findViewById(R.id.search_text), list, "cont", 1);
		tapRow(list, title);
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(FraPage.TAG) != null);
		assertEquals(View.GONE, activity.findViewById(R.id.right_menu).getVisibility());
		return (FraPage) activity.getSupportFragmentManager().findFragmentByTag(FraPage.TAG);
	}

	private static boolean showsContatti(FraPage page) {
		ShadowWebView web = shadowOf((WebView) page.getView().findViewById(R.id.webview));
		// This reads the HTML that FraPage passed to loadDataWithBaseURL; the phone link
		// identifies the Contatti body.
		return web.getLastLoadDataWithBaseURL().data.contains("tel:+39090123456");
	}

	@Test
	public void choosingPageShowsItsHtmlAndOpensBrowser() {
		ActivityController<MainActivity> controller = startHomeController();
		MainActivity activity = controller.get();
		FraPage page = openPage(activity, "Contatti");
		assertTrue(showsContatti(page));

		page.getView().findViewById(R.id.page_open_in_browser).performClick();
		Intent browser = nextStarted();
		// The open-in-browser button starts an ACTION_VIEW intent for the page's own URL.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://www.news-portal.example/wp/contatti/"), browser.getData());

		// Turning the device keeps both menus' lists and the page.
		ListView categories = (ListView) activity.findViewById(R.id.sliding_menu_categories_lv);
		List<String> categoryRows = rows(categories);
		// recreate runs the destroy and create cycle of a configuration change, so the activity
		// reference must be fetched again afterwards.
		controller.recreate();
		activity = controller.get();
		assertEquals(categoryRows, rows((ListView) activity.findViewById(R.id.sliding_menu_categories_lv)));
		assertTrue(rows((ListView) activity.findViewById(R.id.left_menu_pages_lv)).contains("Contatti"));
		assertTrue(showsContatti((FraPage) activity.getSupportFragmentManager().findFragmentByTag(FraPage.TAG)));

		// Back from the page brings FraMain into view again instead of finishing the activity.
		activity.onBackPressed();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag(FraMain.TAG).isVisible());
	}

	@Test
	public void livePageHandsPhoneAndVideoLinksToOtherApps() throws Exception {
		// When the flag is false, FraPage loads the live URL instead of the HTML and hides the
		// open-in-browser button; finally sets the flag back to true.
		AppConstants.LOAD_ONLY_HTML_CONTENT = false;
		try {
			MainActivity activity = startHome();
			FraPage page = openPage(activity, "Contatti");
			WebView webView = (WebView) page.getView().findViewById(R.id.webview);
			assertEquals("http://www.news-portal.example/wp/contatti/", shadowOf(webView).getLastLoadedUrl());
			assertEquals(View.GONE, page.getView().findViewById(R.id.page_open_in_browser).getVisibility());

			// Calling the client's callbacks by hand takes the place of a real load: a progress
			// dialog shows on start and goes away on finish.
			shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// Offline by the time the page finishes, the dialog still goes.
			shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
			setOffline();
			shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());

			// A full-screen view (a video's, say) hides the page; closing it brings the page back.
			WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
			View container = page.getView().findViewById(R.id.framelayout);
			// The empty lambda is the CustomViewCallback the custom view would use to ask to
			// close.
			chrome.onShowCustomView(new View(activity), () -> {});
			assertEquals(View.GONE, container.getVisibility());
			chrome.onHideCustomView();
			assertEquals(View.VISIBLE, container.getVisibility());
			// The page's view is still attached to the activity's window after the custom view is
			// gone.
			assertSame(page.getView().getRootView(), activity.findViewById(R.id.left_menu).getRootView());

			// A file picked for an upload field reaches the page.
			Uri[] picked = {null};
			// openFileChooser is not in WebChromeClient's public API, so it is found by reflection
			// on the app's client; getMethod sees only public methods, and setAccessible lets
			// invoke reach them through a non-public class.
			Method chooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
			chooser.setAccessible(true);
			chooser.invoke(chrome, (ValueCallback<Uri>) uri -> picked[0] = uri);
			Uri file = Uri.parse("content://files/cv.pdf");
			// The chooser intent the client started gets an OK result carrying the file, and the
			// activity must pass that file on to the stored callback.
			shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(file));
			assertEquals(file, picked[0]);

			while (nextStarted() != null) {
			}
			// A tel: link is handed to the dialer with ACTION_DIAL and the same number.
			shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:+39090123456");
			Intent dial = nextStarted();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:+39090123456", dial.getDataString());

			String video = "http://www.news-portal.example/wp/video/intervista.mp4";
			shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, video);
			Intent player = nextStarted();
			assertEquals(Intent.ACTION_VIEW, player.getAction());
			assertEquals("video/*", player.getType());
			assertEquals(video, player.getDataString());
		} finally {
			AppConstants.LOAD_ONLY_HTML_CONTENT = true;
		}
	}
}
