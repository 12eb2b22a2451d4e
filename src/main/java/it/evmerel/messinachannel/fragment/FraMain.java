/*
 * Builds the home screen from posts passed to defineAndFillData. Flagged posts go into an
 * auto-advancing ViewPager slider, up to AppConstants.WORDPRES_SLIDER_MAX_POSTS of them; the rest
 * become rows in a LinearLayout, followed by a "load more" cell. Fetching goes through
 * FetchRecentPostsByCategory with the host MainActivity and mCategory, and load-more requests
 * raise mPageNumber by one. Every post received is kept in mAllPostsForCategory, and a tap on a
 * post opens ActCategoryPosts with up to 11 posts around it. onActivityCreated must run before any
 * data arrives, because it looks up the views that the fill methods use. The share actions resolve
 * row indexes against mListPosts.
 */
package it.evmerel.messinachannel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.viewpagerindicator.CirclePageIndicator;

import it.evmerel.messinachannel.ActCategoryPosts;
import it.evmerel.messinachannel.MainActivity;
import it.evmerel.messinachannel.R;
import it.evmerel.messinachannel.application.NewsApplication;
import it.evmerel.messinachannel.cmn.Attachment;
import it.evmerel.messinachannel.cmn.AttachmentType;
import it.evmerel.messinachannel.cmn.Category;
import it.evmerel.messinachannel.cmn.Post;
import it.evmerel.messinachannel.custom.horizontalscroll.CustomScrollView;
import it.evmerel.messinachannel.interfaces.Shareable;
import it.evmerel.messinachannel.listener.ManageSharingListener;
import it.evmerel.messinachannel.listener.PostListener;
import it.evmerel.messinachannel.listener.ShareDialogListener;
import it.evmerel.messinachannel.network.NetworkManager;
import it.evmerel.messinachannel.offline.ManagerOffline;
import it.evmerel.messinachannel.settings.AppConstants;
import it.evmerel.messinachannel.share.FacebookManager;
import it.evmerel.messinachannel.share.MailManager;
import it.evmerel.messinachannel.share.TwitterManager;
import it.evmerel.messinachannel.util.DateUtil;
import it.evmerel.messinachannel.util.ImageUtil;
import it.evmerel.messinachannel.wordpress.FetchRecentPostsByCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Shareable methods take an index into mListPosts, the same index each row's share listeners
 * were built with.
 */
public class FraMain extends Fragment implements Shareable {

    public static final String TAG = FraMain.class.getSimpleName();

    /**
     * Extra keys put on the intent that opens ActCategoryPosts: the post window, the tapped post's
     * index in it, and the screen width.
     */
    public static final String KEY_SELECTED_POSTS = "selected_posts";

    public static final String KEY_SELECTED_POSITION = "selected_post_position";

    public static final String KEY_SCREEN_WIDTH = "screen_width";

    /**
     * Set as the view tag of the Facebook, Twitter and mail share rows in every list cell.
     */
    public static final String TAG_SHARE_FACE = "share_via_face";

    public static final String TAG_SHARE_TWITTER = "share_via_twitter";

    public static final String TAG_SHARE_MAIL = "share_via_mail";

    // Objects
    private ViewPager mPostPager;

    /**
     * Replaced by a new adapter every time fillSlider gets a non-empty list.
     */
    private PostPagerAdapter mPostAdapter;

    private CirclePageIndicator mIndicator;

    private LinearLayout mNewsContainer;

    /**
     * Loading view for the slider. It becomes INVISIBLE when a batch has slider posts, which keeps
     * its space, and GONE when the batch has none, which collapses it.
     */
    private LinearLayout mSliderLoading;

    /**
     * Its minimum height is the screen height minus the slider height at start-up, and the full
     * screen height while more posts are loading.
     */
    private LinearLayout mListNewsLoading;

    private ProgressBar mLoadingFace;

    /**
     * An array used to allow to open the selected post and the next 5 and previous 5 posts -> in
     * case that they are present.
     */
    private ArrayList<Post> mAllPostsForCategory = new ArrayList<Post>();

    /**
     * Posts shown as rows. A fresh fill replaces it with the caller's list; load-more appends to
     * it. Row index i always matches an index here, because every row is rebuilt on each fill.
     */
    private ArrayList<Post> mListPosts = new ArrayList<Post>();

    /**
     * An array containing post to show on the main slider.
     */
    private ArrayList<Post> mSliderPosts;

    private ImageView mViewOpenSlidingMenu;

    /**
     * The share menu most recently registered. Taps on posts and the share actions close it when
     * it is visible.
     */
    private LinearLayout mOpenedContextShareDialog;

    private Category mCategory;

    /**
     * Page to request next from the category feed. It starts at 1 and loadMorePosts pre-increments
     * it, so the first load-more asks for page 2.
     */
    private int mPageNumber = 1;

    /**
     * One set of image options per fragment, shared by the list thumbnails and the slider images.
     */
    private DisplayImageOptions mImageOptions = NewsApplication.buildImageOptions(
            ImageScaleType.EXACTLY_STRETCHED, true, false);

    private Integer mScreenWidth;

    private Integer mScreenHeight;

    /**
     * densityDpi divided by DisplayMetrics.DENSITY_DEFAULT (160); for example, 480 dpi gives 3.0.
     */
    private Double mDensityMultiplier;

    /**
     * Index of the slider page the auto-advance shows next; it runs to the last slider page and
     * then wraps to 0.
     */
    private int mPosition;

    /**
     * Handler that reposts the auto-advance runnable; stopSliding clears everything queued on it.
     */
    private Handler mSliderHandler;

    private Runnable mSliderThread;

    public static FraMain newInstance() {
        return new FraMain();
    }

    /**
     * This method is called after the main activity receives the feed posts for the selected
     * category. This method tries to retrieve the correct number or posts to show on the slider
     * and fills the rest of the list with news (posts).
     *
     * @param posts
     */
    public void defineAndFillData(ArrayList<Post> posts, boolean addPosts) {

        // Every post in the batch is recorded, slider posts included, so that openSelectedPost can
        // find a post whether it was tapped in the slider or in the list.
        setAllPostsForCategory(posts, addPosts);

        ArrayList<Post> sliderPosts = new ArrayList<Post>();
        ArrayList<Post> listPosts = new ArrayList<Post>();

        // A flagged post goes to the slider only while the slider is below the cap; with a cap of
        // 3 and four flagged posts, the fourth becomes a list row. The split is made per batch, so
        // each load-more batch is split again.
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).isSliderPost() && sliderPosts.size() < AppConstants.WORDPRES_SLIDER_MAX_POSTS) {
                sliderPosts.add(posts.get(i));
            } else {
                listPosts.add(posts.get(i));
            }
        }

        fixSliderPostsItems(sliderPosts);

        // fillSlider does nothing for an empty list, so a batch without slider posts leaves the
        // current slider in place.
        fillSlider(sliderPosts);
        fillListPosts(listPosts, addPosts);

        // The slider loading view keeps its space when there are slider posts, and collapses when
        // there are none.
        if (sliderPosts.size() > 0) {
            hideSlidingLoadingView();
        } else {
            removeSlidingLoadingView();
        }

        removeNewsListLoading();
    }

    public void hideSlidingLoadingView() {
        mSliderLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Given a array list of News objects this method builds a list of news and shows them.
     *
     * @param posts
     * @param addMore
     */
    public void fillListPosts(ArrayList<Post> posts, boolean addMore) {

        //Aggiungo i post al mio array
        if (addMore) {
            // Load-more appends the new rows to the earlier ones; a fresh load replaces the list
            // with the one passed in.
            mListPosts.addAll(posts);
        } else {
            mListPosts = posts;
        }

        // Adding all posts into list view dynamically
        mNewsContainer.removeAllViews();
        // All rows are inflated again after the container was emptied, so the row count equals
        // mListPosts.size() and each listener's index i matches its post.
        for (int i = 0; i < mListPosts.size(); i++) {

            RelativeLayout cellItem = (RelativeLayout) getInflater().inflate(
                    R.layout.list_item_main_screen, null);
            // The row and its overflow icon are tagged with the post id.
            cellItem.setTag(mListPosts.get(i).getId());

            ImageView image = (ImageView) cellItem
                    .findViewById(R.id.list_item_main_screen_image);

            ImageView overflowImage = (ImageView) cellItem
                    .findViewById(R.id.list_item_main_cell_overflow);
            overflowImage.setTag(mListPosts.get(i).getId());

            LinearLayout contextShareMenu = (LinearLayout) cellItem.findViewById(R.id.ll_main_screen_share);

            LinearLayout shareViaMail = (LinearLayout) contextShareMenu.findViewById(R.id.ll_main_screen_share_mail);
            shareViaMail.setTag(TAG_SHARE_MAIL);

            LinearLayout shareViaTwitter = (LinearLayout) contextShareMenu.findViewById(R.id.ll_main_screen_share_twitter);
            shareViaTwitter.setTag(TAG_SHARE_TWITTER);

            LinearLayout shareViaFace = (LinearLayout) contextShareMenu.findViewById(R.id.ll_main_screen_share_face);
            shareViaFace.setTag(TAG_SHARE_FACE);

            TextView title = (TextView) cellItem
                    .findViewById(R.id.list_item_main_screen_title);
            TextView content = (TextView) cellItem
                    .findViewById(R.id.list_item_main_screen_content);
            TextView date = (TextView) cellItem.findViewById(R.id.list_item_main_date);

            // A thumbnail is loaded only from the first attachment's medium size; otherwise the
            // image keeps its layout defaults.
            if (mListPosts.get(i).getAttachments().size() > 0) {
                AttachmentType currentAttachment = mListPosts.get(i).getAttachments().get(0).getMediumSize();
                if (currentAttachment != null) {

                    // Thumbnails are 3:2: a widthForThumbs of 300 gives a height of 200.
                    image.getLayoutParams().width = ImageUtil.widthForThumbs;
                    image.getLayoutParams().height = (int) (ImageUtil.widthForThumbs / 1.5);

                    ImageLoader.getInstance().displayImage(currentAttachment.getUrl(), image,
                            mImageOptions);
                }
            }

            title.setText(mListPosts.get(i).getTitle());

            content.setText(mListPosts.get(i).getContent());

            date.setText(DateUtil.postDateMainListItemFormat.format(mListPosts.get(i)
                    .getPublishedDate()));

            // The list index i is passed on, but openSelectedPost looks the post up again in
            // mAllPostsForCategory.
            cellItem.setOnClickListener(new PostListener(this, mListPosts.get(i), i, new
                    Handler()));

            // The overflow icon's listener is given this row's share menu.
            overflowImage.setOnClickListener(new ShareDialogListener(this, contextShareMenu));

            // Each share row gets the list index i, which the matching shareVia method reads from
            // mListPosts.
            shareViaMail.setOnClickListener(new ManageSharingListener(this, shareViaMail, i));

            shareViaTwitter.setOnClickListener(new ManageSharingListener(this, shareViaTwitter, i));

            shareViaFace.setOnClickListener(new ManageSharingListener(this, shareViaFace, i));

            mNewsContainer.addView(cellItem);
        }

        // The load-more cell is added after the rows on every rebuild, so it always stays last.
        RelativeLayout cellItem = (RelativeLayout) getInflater().inflate(R.layout.list_item_load_more, null);
        cellItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMorePosts();
            }
        });

        mNewsContainer.addView(cellItem);

        mNewsContainer.requestLayout();

        // The list loading view is hidden here and again by defineAndFillData; both set GONE.
        removeNewsListLoading();
    }

    public void loadMorePosts() {
        // Without a connection the error activity opens and the page number stays unchanged.
        if (NetworkManager.isNetworkConnected(getActivity())) {
            // While the next page loads, the loading area is at least one screen tall.
            mListNewsLoading.setMinimumHeight(mScreenHeight);
            // The pre-increment requests the next page: from 1 the first call asks for page 2.
            new FetchRecentPostsByCategory((MainActivity) getActivity(), mCategory,
                    ++mPageNumber).execute();
        } else {
            ManagerOffline.loadErrorActivity((MainActivity) getActivity());
        }
    }

    /**
     * Performs the slider setup by setting the posts and fragments (array) and the layout.
     *
     * @param posts
     */
    public void fillSlider(ArrayList<Post> posts) {

        //Imposto sempre che la posizione attuale del pager è a zero
        if (posts != null && posts.size() > 0) {
            // The pager always restarts from the first slider page.
            mPosition = 0;
            setUpPagerAndApter(posts);
            // Existing page views are removed before a fresh adapter is attached over the same
            // list.
            mPostPager.removeAllViews();
            mSliderPosts = posts;
            mPostAdapter = new PostPagerAdapter(posts, getInflater());
            mPostPager.setAdapter(mPostAdapter);

            // This click listener is bound to the post at index 0, because mPosition was just
            // reset; it is not updated as pages change.
            mPostPager.setOnClickListener(new PostListener(this, mSliderPosts
                    .get(mPosition), mPosition, new Handler()));

            mPostPager.setVisibility(View.VISIBLE);
            mPostPager.requestLayout();

            // Restarts the auto-advance, and in doing so cancels any earlier runnable chain.
            enableSliding();
        }
    }

    /**
     * Needs an attached activity; it is used for list rows, the load-more cell and slider pages.
     */
    public LayoutInflater getInflater() {
        return (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void hideOpenedContextShareDialog() {
        if (mOpenedContextShareDialog != null &&
                mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
            mOpenedContextShareDialog.setVisibility(View.GONE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fra_main, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slider's views are gone: the auto-advance stops with them.
        stopSliding();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listAllFilesInCache();
        calculateDensity();
        initViews();
        initSlidingMenu();
        initComponents();
        initOfflineManager();
    }

    /**
     * The tapped post is located in mAllPostsForCategory, so a post must already be recorded there
     * to give a window around itself.
     */
    public void openSelectedPost(Post post, int postPosition) {

        ArrayList<Post> nearbySelectedPosts = new ArrayList<Post>();

        // The position given is the one in the list or slider that was tapped; the window is
        // taken around the post's place in the full list.
        postPosition = mAllPostsForCategory.indexOf(post);

        // The window holds up to 5 posts before the tapped one, the post itself and 5 after.
        // Position 8 gives start 3 and end 14, capped at the list size. Position 3 gives start 0
        // and end 11. A post not found (-1) gives the first 11 posts.
        int start = 0;
        if (postPosition <= 5) {
            start = 0;
        } else {
            start = postPosition - 5;
        }

        int end = start + 11;

        //non ci sono abbastanza news successive
        if (end > mAllPostsForCategory.size()) {
            end = mAllPostsForCategory.size();
        }

        for (Post p : mAllPostsForCategory.subList(start, end)) {
            nearbySelectedPosts.add(p);
        }

        // If a share menu is open, the tap only closes it and no activity is started.
        if (mOpenedContextShareDialog != null &&
                mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
            mOpenedContextShareDialog.setVisibility(View.GONE);
        } else {
            Intent currentPost = new Intent(getActivity(), ActCategoryPosts.class);
            currentPost.putExtra(KEY_SELECTED_POSTS, nearbySelectedPosts);
            // The selected index is the first post in the window with an equal title; if none
            // matches, KEY_SELECTED_POSITION is not put.
            for (int i = 0; i < nearbySelectedPosts.size(); i++) {
                if (nearbySelectedPosts.get(i).getTitle().equals(post.getTitle())) {
                    currentPost.putExtra(KEY_SELECTED_POSITION, i);
                    break;
                }
            }

            currentPost.putExtra(KEY_SCREEN_WIDTH, mScreenWidth);

            startActivity(currentPost);
        }
    }

    public void removeNewsListLoading() {
        mListNewsLoading.setVisibility(View.GONE);
    }

    public void removeSlidingLoadingView() {
        mSliderLoading.setVisibility(View.GONE);
    }

    /**
     * A fresh load clears the posts first; load-more appends. Duplicates are kept.
     */
    public void setAllPostsForCategory(ArrayList<Post> allPostsForCategory, boolean addMore) {
        if (!addMore) {
            mAllPostsForCategory.clear();
        }
        mAllPostsForCategory.addAll(allPostsForCategory);
    }

    /**
     * Saves in order to hide it.
     *
     * @param openedContextShareDialog
     */
    public void setOpenedContextShareDialog(LinearLayout openedContextShareDialog) {
        // A null argument is ignored, so the previously stored menu stays registered.
        if (openedContextShareDialog != null) {
            mOpenedContextShareDialog = openedContextShareDialog;
        }
    }

    @Override
    public void shareViaFacebook(int postIndex) {

        if (mOpenedContextShareDialog != null &&
                mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
            mOpenedContextShareDialog.setVisibility(View.GONE);
        }

        // Connectivity is checked through FacebookManager itself, while Twitter sharing uses
        // NetworkManager.
        if (FacebookManager.getInstance().isNetworkConnected()) {
            FacebookManager.getInstance().setPost(mListPosts.get(postIndex));
            FacebookManager.getInstance().publishStory(mListPosts.get(postIndex).getUrl());
        } else {
            Toast.makeText(getActivity(), getResources().getString(
                    R.string.no_internet_connectivity), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void shareViaTwitter(int postIndex) {
        if (mOpenedContextShareDialog != null &&
                mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
            mOpenedContextShareDialog.setVisibility(View.GONE);
        }

        if (NetworkManager.isNetworkConnected(getActivity())) {
            TwitterManager.getInstance().initManager(getActivity(), mListPosts.get(postIndex));
            TwitterManager.getInstance().tweet();
        } else {
            Toast.makeText(getActivity(), getResources().getString(
                    R.string.no_internet_connectivity), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void shareViaMail(int postIndex) {
        if (mOpenedContextShareDialog != null &&
                mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
            mOpenedContextShareDialog.setVisibility(View.GONE);
        }

        // Builds a mail from the post's title and content, with no connectivity check.
        MailManager.openMailIntent(getActivity(), mListPosts.get(postIndex).getTitle(),
                mListPosts.get(postIndex).getContent());

    }

    public void showNewsListLoading() {
        mListNewsLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the registered menu, so setOpenedContextShareDialog must have stored one before this
     * is called.
     */
    public void showShareDialog() {
        if (mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
            mOpenedContextShareDialog.setVisibility(View.GONE);
        } else {
            setOpenedContextShareDialog(mOpenedContextShareDialog);
            mOpenedContextShareDialog.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pager is hidden only once an adapter exists, that is, after a slider has been filled.
     */
    public void showSlidingLoadingView() {
        if (mPostAdapter != null) {
            mPostPager.setVisibility(View.INVISIBLE);
        }
        mSliderLoading.setVisibility(View.VISIBLE);
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    /**
     * Lets callers reset the page counter that loadMorePosts increments.
     */
    public void setPageNumber(int pageNumber) {
        mPageNumber = pageNumber;
    }

    /**
     * PostsViewAdapter used to contain all posts for slider.
     */
    private class PostPagerAdapter extends PagerAdapter {

        /**
         * The same list that fillSlider stores in mSliderPosts, which is why instantiateItem can
         * read either one by position.
         */
        private List<Post> posts;

        private LayoutInflater inflater;

        /**
         * Constructor of the class.
         *
         * @param posts
         * @param inflater
         */
        public PostPagerAdapter(List<Post> posts, LayoutInflater inflater) {
            this.posts = posts;
            this.inflater = inflater;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((ScrollView) view);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }

        @Override
        public int getCount() {
            return posts.size();
        }

        /**
         * Inflates one page: the image picked by giveMeBestAttachmentForWidth for the screen
         * width, plus the title stretched to the screen width. A tap on the image or the title
         * opens that post.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            CustomScrollView singlePostView = (CustomScrollView) inflater.inflate(R.layout.slider_new,
                    null);

            ImageView image = (ImageView) singlePostView.findViewById(R.id.main_new_image);

            if (posts.get(position).getAttachments().size() > 0) {

                Attachment attachment = posts.get(position).getAttachments().get(0);

                if (attachment != null) {

                    AttachmentType attachmentType = attachment.giveMeBestAttachmentForWidth
                            (mScreenWidth);

                    if (attachmentType != null) {
                        ImageLoader.getInstance().displayImage(attachmentType.getUrl(),
                                image, mImageOptions);
                    }
                }
            }

            TextView text = (TextView) singlePostView.findViewById(R.id.cell_slider_item_tv);

            text.setText(posts.get(position).getTitle());
            text.setWidth(mScreenWidth);
            text.setOnClickListener(new PostListener(FraMain.this, mSliderPosts
                    .get(position), position, new Handler()));

            image.setOnClickListener(new PostListener(FraMain.this, mSliderPosts
                    .get(position), position, new Handler()));

            // Pages are added at index 0 of the container; the pager tells them apart through
            // isViewFromObject, not through their order.
            container.addView(singlePostView, 0);

            return singlePostView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself, so identity is the
            // match.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No pager state is saved, and restoreState ignores whatever it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

    }

    /**
     * Uses the activity's default display, so the fragment must be attached.
     */
    private void calculateDensity() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDensityMultiplier = metrics.densityDpi / (double) DisplayMetrics.DENSITY_DEFAULT;
    }

    private void enableSliding() {

        // Cancels any queued ticks first, so only one auto-advance chain runs at a time.
        stopSliding();

        mSliderHandler = new Handler();
        mSliderThread = new Runnable() {

            @Override
            public void run() {

                if (mPostPager != null) {
                    // Shows mPosition and then increments it, so each tick moves one page forward;
                    // after the last slider page it wraps to 0.
                    mPostPager.setCurrentItem(mPosition, true);
                    mIndicator.setCurrentItem(mPosition++);
                }

                // With three slider posts the ticks show 0, 1 and 2; after 2 is shown mPosition
                // becomes 3 and is reset to 0 here.
                if (mPosition >= mSliderPosts.size()) {
                    mPosition = 0;
                }

                // Each tick schedules the next one 3000 ms later, until stopSliding clears the
                // handler.
                mSliderHandler.postDelayed(this, 3000);
            }
        };

        // The first tick runs at once, showing page 0 without waiting 3000 ms.
        mSliderThread.run();

    }

    private void fixSliderPostsItems(ArrayList<Post> sliderPosts) {
        for (int i = 0; i < sliderPosts.size(); i++) {
            for (int j = 0; j < sliderPosts.get(i).getAttachments().size(); j++) {
                Attachment currentArrachment = sliderPosts.get(i).getAttachments().get(0);
                sliderPosts.get(i).getAttachments().set(0, sliderPosts.get(i).getAttachments()
                        .get(j));
                sliderPosts.get(i).getAttachments().set(j, currentArrachment);
                break;
            }
        }
    }

    /**
     * Sizes the loading views. A 1080x1920 screen gives a slider height of (int)(1080 / 1.77) =
     * 610 and a list loading height of 1920 - 610 = 1310.
     */
    private void initComponents() {
        //Inizializzo i componenti necessari
        mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        int sliderMinHeight = (int) (mScreenWidth / 1.77);

        mSliderLoading.setMinimumHeight(sliderMinHeight);
        mListNewsLoading.setMinimumHeight(mScreenHeight - sliderMinHeight);
    }

    private void initOfflineManager() {
    }

    private void initSlidingMenu() {
    }

    /**
     * Needs the view from onCreateView; the fill methods use the containers and loading views
     * found here.
     */
    private void initViews() {
        mNewsContainer = (LinearLayout) getView().findViewById(R.id.main_news_container);
        mSliderLoading = (LinearLayout) getView().findViewById(R.id.slider_loading);
        mListNewsLoading = (LinearLayout) getView().findViewById(R.id.list_news_loading);
        mLoadingFace = (ProgressBar) getView().findViewById(R.id.progr_bar_face);

        AdView view = (AdView) getView().findViewById(R.id.home_screen_admob);
    }

    /**
     * Logs the name of each plain file directly in the app cache directory; subdirectories are
     * neither logged nor searched.
     */
    private void listAllFilesInCache() {
        String path = getActivity().getCacheDir().getAbsolutePath();
        File folder = new File(path);
        File[] listOfFiles = folder.listFiles();

        for (int i = 0; i < listOfFiles.length; i++) {
            if (listOfFiles[i].isFile()) {
                String files = listOfFiles[i].getName();
                Log.i("Files in cache", files);
            }
        }
    }

    private void setCurrentPostPosition() {
        // Jumps without animation to mPosition, which fillSlider has just set to 0.
        mPostPager.setCurrentItem(mPosition);
    }

    private void setPosts(ArrayList<Post> posts) {
        mSliderPosts = posts;
    }

    /**
     * Builds the adapter, sizes the pager, and binds the page indicator to it. fillSlider then
     * attaches another fresh adapter to the same pager.
     */
    private void setUpPagerAndApter(ArrayList<Post> posts) {

        setPosts(posts);

        mPostAdapter = new PostPagerAdapter(posts, getInflater());

        mPostPager = (ViewPager) getView().findViewById(R.id.slider_posts_viewpager);

        // The pixel width divided by 1.77 gives the 16:9 height in pixels.
        int height = (int) (mScreenWidth / 1.77);

        mPostPager.getLayoutParams().height = height;
        mPostPager.setAdapter(mPostAdapter);

        mIndicator = (CirclePageIndicator) getView().findViewById(R.id.indicator);
        // The indicator radius is 6 dp converted to pixels: a density of 2.0 gives 12 px.
        mIndicator.setRadius(6 * getResources().getDisplayMetrics().density);

        mIndicator.setFillColor(getResources().getColor(R.color
                .act_main_cell_date_text_color));
        mIndicator.setViewPager(mPostPager);

        setCurrentPostPosition();

        // Implement a page change listener to track when a page is selected.
        mPostPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg2) {
            }

            @Override
            public void onPageSelected(int selectedPage) {
                // A swipe stores the selected page in mPosition, so the auto-advance carries on
                // from the page the user chose.
                mPosition = selectedPage;
            }
        });
    }

    private void stopSliding() {
        if (mSliderHandler != null) {
            mSliderHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The category that loadMorePosts passes to each fetch.
     */
    public void setCategory(Category category) {

        this.mCategory = category;
    }

}
