/*
 * Checks sharing a post by mail, Twitter and Facebook, both from a home-list cell and from the
 * post screen, and that the two network choices stop when offline. The mail is read from the
 * chooser's EXTRA_INTENT, and the tweet from an ACTION_VIEW web-intent URI. Facebook either starts
 * the SDK's LoginActivity when there is no session, or shows a WebDialog feed dialog once
 * openSession has opened one. closeSession runs after each test, so no session carries over.
 */
package it.evmerel.messinachannel;

import static it.evmerel.messinachannel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SharingTest extends AppTestSupport {

	private static final String LUNGOMARE = "Inaugurato il nuovo lungomare";
	private static final String UPLOADS = "http://www.news-portal.example/wp/wp-content/uploads/";
	private static final String LUNGOMARE_URL = "http://www.news-portal.example/wp/2014/05/nuovo-lungomare-inaugurato/";

	@After
	public void closeSession() {
		// The token cache outlives the test's application: clear it for the next test.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		// The active session is also reset to null, so the next test begins with no session at
		// all.
		Session.setActiveSession(null);
	}

	private static void openSession() {
		// The session comes from a made-up token that is valid for an hour, with no permissions
		// and a TEST_USER source, so no login screen is involved; opening finishes later, hence
		// the wait.
		Session.openActiveSessionWithAccessToken(RuntimeEnvironment.getApplication(),
				AccessToken.createFromExistingAccessToken("token", new Date(System.currentTimeMillis() + 3600000),
						new Date(), AccessTokenSource.TEST_USER, Collections.<String>emptyList()), null);
		waitFor(() -> Session.getActiveSession().isOpened());
	}

	private static void assertTweet(Intent tweet, String title, String url) {
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		Uri uri = tweet.getData();
		// The URI is compared without its query, and text and url are then read by name, so the
		// order of the parameters does not matter.
		assertEquals("https://twitter.com/intent/tweet", uri.buildUpon().clearQuery().build().toString());
		assertEquals(title, uri.getQueryParameter("text"));
		assertEquals(url, uri.getQueryParameter("url"));
	}

	private static void assertFeedDialog(String link) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WebDialog);
		// The dialog keeps the URL it will load in a field named url, read here by reflection; its
		// query holds the feed parameters.
		Uri url = Uri.parse((String) ReflectionHelpers.getField(dialog, "url"));
		assertEquals(link, url.getQueryParameter("link"));
		assertEquals(LUNGOMARE, url.getQueryParameter("name"));
		// The post's first attachment is a PDF: the picture is the image after it.
		assertEquals(UPLOADS + "lungomare.png", url.getQueryParameter("picture"));
	}

	@Test
	public void homeCellShareMenuSharesThatPost() {
		MainActivity home = startHome();
		View cell = homeList(home).getChildAt(1);
		View other = homeList(home).getChildAt(0);
		other.findViewById(R.id.list_item_main_cell_overflow).performClick();
		cell.findViewById(R.id.list_item_main_cell_overflow).performClick();
		// Opening the second cell's overflow closes the first cell's panel, so only the panel
		// opened last stays visible.
		assertEquals(View.GONE, other.findViewById(R.id.ll_main_screen_share).getVisibility());
		assertEquals(View.VISIBLE, cell.findViewById(R.id.ll_main_screen_share).getVisibility());

		cell.findViewById(R.id.ll_main_screen_share_mail).performClick();
		assertEquals(View.GONE, cell.findViewById(R.id.ll_main_screen_share).getVisibility());
		// Choosing mail closes the panel and starts a chooser, whose EXTRA_INTENT carries the
		// mail; the mail body equals the content text the cell shows.
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(LUNGOMARE, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text(cell, R.id.list_item_main_screen_content), mail.getStringExtra(Intent.EXTRA_TEXT));

		cell.findViewById(R.id.ll_main_screen_share_twitter).performClick();
		assertTweet(nextStarted(), LUNGOMARE, LUNGOMARE_URL);

		cell.findViewById(R.id.ll_main_screen_share_face).performClick();
		// With no session, the Facebook choice starts the SDK's login screen instead of a dialog.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		openSession();
		cell.findViewById(R.id.ll_main_screen_share_face).performClick();
		assertFeedDialog(LUNGOMARE_URL);
	}

	@Test
	public void postScreenSharesThePostOnScreen() {
		ActCategoryPosts activity = PostScreenTest.open(homeList(startHome()).getChildAt(0));
		// Before any session exists, the panel shows the log-in prompt and hides the logged-in
		// text.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_share_day_click_to_login).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_share_day_logged_in).getVisibility());
		ViewPager pager = PostScreenTest.pager(activity);
		// The post two items after the tapped one is the lungomare post, the same post the home
		// test shares from cell 1.
		pager.setCurrentItem(pager.getCurrentItem() + 2);
		assertEquals(LUNGOMARE, text(PostScreenTest.currentPage(activity), R.id.title_text));

		shadowOf(activity).clickMenuItem(R.id.single_post_share);
		activity.findViewById(R.id.ll_share_day_mail).performClick();
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(LUNGOMARE, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		activity.findViewById(R.id.ll_share_day_twitter).performClick();
		assertTweet(nextStarted(), LUNGOMARE, LUNGOMARE_URL);

		openSession();
		activity.findViewById(R.id.ll_share_day_face).performClick();
		assertFeedDialog(LUNGOMARE_URL);
	}

	@Test
	public void offlineTwitterAndFacebookShowToastAndStartNothing() {
		MainActivity home = startHome();
		View cell = homeList(home).getChildAt(1);
		// The loop drains the intents from start-up, so the null check below only sees what the
		// clicks start.
		while (nextStarted() != null) {
		}
		setOffline();
		for (int id : new int[] {R.id.ll_main_screen_share_twitter, R.id.ll_main_screen_share_face}) {
			// The toast is reset for each id, so the text read back belongs to that click.
			ShadowToast.reset();
			cell.findViewById(id).performClick();
			assertEquals(home.getString(R.string.no_internet_connectivity), ShadowToast.getTextOfLatestToast());
			// Nothing is started, so the offline check happens before any intent is built.
			assertNull(nextStarted());
		}
	}
}
