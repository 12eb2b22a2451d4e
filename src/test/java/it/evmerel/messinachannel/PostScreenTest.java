/*
 * Opens ActCategoryPosts from taps on the home screen and checks its post pager, arrows, dots,
 * font size control and share panel. open captures the intent the tap starts and builds the
 * activity from it, because Robolectric only records started activities and does not launch them.
 * pager and currentPage find views inside that activity, and SharingTest reuses all three helpers.
 */
package it.evmerel.messinachannel;

import static it.evmerel.messinachannel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.evmerel.messinachannel.cmn.Post;
import it.evmerel.messinachannel.fragment.FraMain;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostScreenTest extends AppTestSupport {

	/** Taps the view on the home screen and opens the post screen the way the app starts it. */
	static ActCategoryPosts open(View tapped) {
		tapped.performClick();
		// The start may come after a delay, so the helper waits until the application has recorded
		// an intent before taking it.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = nextStarted();
		assertEquals(ActCategoryPosts.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActCategoryPosts.class, intent).setup().get();
	}

	static ViewPager pager(ActCategoryPosts activity) {
		return (ViewPager) activity.findViewById(R.id.fra_category_posts_viewpager);
	}

	/** The page of the pager's current item. */
	static View currentPage(ActCategoryPosts activity) {
		ViewPager pager = pager(activity);
		// The intent carries the posts the pager shows, and the current item's title identifies
		// its page, because a ViewPager holds only pages near the current one and its child order
		// need not follow item order.
		String title = ((List<Post>) activity.getIntent().getSerializableExtra(FraMain.KEY_SELECTED_POSTS))
				.get(pager.getCurrentItem()).getTitle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (text(pager.getChildAt(i), R.id.title_text).equals(title)) {
				return pager.getChildAt(i);
			}
		}
		// Only pages the pager has already created are searched, so an item with no child yet
		// fails here.
		throw new AssertionError("no page for " + title);
	}

	@Test
	public void tappingListCellOrSliderOpensThatPost() {
		MainActivity home = startHome();
		View cell = homeList(home).getChildAt(1);
		ActCategoryPosts activity = open(cell);
		View page = currentPage(activity);
		assertEquals(text(cell, R.id.list_item_main_screen_title), text(page, R.id.title_text));
		assertEquals("10 May 2014, 07:55", text(page, R.id.single_new_date));
		assertTrue(text(page, R.id.single_new_content).startsWith("Inaugurato il nuovo lungomare"));

		ViewPager slider = (ViewPager) home.findViewById(R.id.slider_posts_viewpager);
		// The slider's last child is the page it created most recently; the check only needs the
		// opened post to match whichever page was tapped.
		View sliderPage = slider.getChildAt(slider.getChildCount() - 1);
		activity = open(sliderPage.findViewById(R.id.main_new_image));
		assertEquals(text(sliderPage, R.id.cell_slider_item_tv), text(currentPage(activity), R.id.title_text));

		// After a load-more, the last cell opens with the five posts before it in the full list.
		LinearLayout list = homeList(home);
		list.getChildAt(list.getChildCount() - 1).performClick();
		waitFor(() -> list.getChildCount() == 6 + 4 + 1);
		activity = open(list.getChildAt(9));
		assertEquals(6, pager(activity).getAdapter().getCount());
		// Six items with the current item at 5 put the tapped post at the end of the set.
		assertEquals(5, pager(activity).getCurrentItem());
		assertEquals(text(list.getChildAt(9), R.id.list_item_main_screen_title), text(currentPage(activity), R.id.title_text));
	}

	private static ImageView dot(ActCategoryPosts activity, int i) {
		// There is one dot per pager item, as the lookup of dot(last) below relies on.
		return (ImageView) ((LinearLayout) activity.findViewById(R.id.fra_category_posts_dots_container)).getChildAt(i);
	}

	private static int drawable(ImageView view) {
		// The check reads the resource the drawable was created from, so the red and black dots
		// can be told apart.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void arrowsAndSwipeMoveBetweenNeighboursAndDotsFollow() {
		MainActivity home = startHome();
		ActCategoryPosts activity = open(homeList(home).getChildAt(0));
		ViewPager pager = pager(activity);
		int last = pager.getAdapter().getCount() - 1;
		View left = activity.findViewById(R.id.fra_category_post_navigate_left);
		View right = activity.findViewById(R.id.fra_category_post_navigate_right);

		pager.setCurrentItem(0);
		left.performClick();
		// Left on the first item stays at 0, so the arrows do not wrap around.
		assertEquals(0, pager.getCurrentItem());
		right.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.red_dot, drawable(dot(activity, 1)));
		// The current item's dot turns red_dot and the dot that was left turns black_dot.
		assertEquals(R.drawable.black_dot, drawable(dot(activity, 0)));

		pager.setCurrentItem(last);
		// Right on the last item stays on the last item.
		right.performClick();
		assertEquals(last, pager.getCurrentItem());
		assertEquals(R.drawable.red_dot, drawable(dot(activity, last)));
	}

	@Test
	public void fontSizeControlOffersFourSizes() {
		ActCategoryPosts activity = open(homeList(startHome()).getChildAt(0));
		View page = currentPage(activity);
		TextView content = (TextView) page.findViewById(R.id.single_new_content);
		// The starting size is read before any choice is made and is the base for the deltas
		// below.
		float normal = content.getTextSize();
		page.findViewById(R.id.font_size_icon_control).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_font_size_dialog).getVisibility());

		int[] ids = {R.id.image_smallest, R.id.image_smaller, R.id.image_larger, R.id.image_largest};
		int[] selected = {R.drawable.font_size_smallest_selected, R.drawable.font_size_smaller_selected,
				R.drawable.font_size_larger_selected, R.drawable.font_size_largest_selected};
		// Pixel offsets from the starting size for smallest, smaller, larger and largest;
		// "smaller" adds 0, so the starting size is the second choice.
		float[] steps = {-3, 0, 3, 6};
		for (int i = 0; i < 4; i++) {
			page.findViewById(ids[i]).performClick();
			assertEquals(normal + steps[i], content.getTextSize(), 0.01);
			for (int j = 0; j < 4; j++) {
				// Only the icon just clicked shows its selected drawable.
				assertEquals(i == j, drawable((ImageView) page.findViewById(ids[j])) == selected[j]);
			}
		}
	}

	@Test
	public void shareItemTogglesDialogAndBackClosesItFirst() {
		ActCategoryPosts activity = open(homeList(startHome()).getChildAt(0));
		View dialog = activity.findViewById(R.id.fra_category_post_facebook_dialog);
		shadowOf(activity).clickMenuItem(R.id.single_post_share);
		assertEquals(View.VISIBLE, dialog.getVisibility());
		// The share item toggles the panel, so a second click hides it again.
		shadowOf(activity).clickMenuItem(R.id.single_post_share);
		assertEquals(View.GONE, dialog.getVisibility());

		shadowOf(activity).clickMenuItem(R.id.single_post_share);
		// Back with the panel open only closes the panel; the next back finishes the activity.
		activity.onBackPressed();
		assertEquals(View.GONE, dialog.getVisibility());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
