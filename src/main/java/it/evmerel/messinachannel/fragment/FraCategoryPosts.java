/*
 * Shows posts as swipeable pages, with a row of dots marking the current page, left and right
 * arrows, font size controls on each page, and an overlay for sharing by mail, Twitter or
 * Facebook. The post list, the starting index and the screen width all come from the hosting
 * activity's intent extras. onCreateView inflates the root and reads the width, then
 * onActivityCreated reads the index and builds the pager, the dots and the share overlay, in that
 * order, so each step finds the fields the previous one set. mPosition is the shared state: page
 * selection writes it and the share methods read it. Facebook lifecycle events are forwarded to
 * the FacebookManager singleton.
 */
package it.evmerel.messinachannel.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.widget.LoginButton;
import com.google.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.evmerel.messinachannel.R;
import it.evmerel.messinachannel.application.NewsApplication;
import it.evmerel.messinachannel.cmn.Attachment;
import it.evmerel.messinachannel.cmn.AttachmentType;
import it.evmerel.messinachannel.cmn.Post;
import it.evmerel.messinachannel.custom.horizontalscroll.CustomScrollView;
import it.evmerel.messinachannel.interfaces.ScrollViewMovable;
import it.evmerel.messinachannel.interfaces.Shareable;
import it.evmerel.messinachannel.listener.ManageSharingListener;
import it.evmerel.messinachannel.share.FacebookManager;
import it.evmerel.messinachannel.share.MailManager;
import it.evmerel.messinachannel.share.TwitterManager;
import it.evmerel.messinachannel.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every page's CustomScrollView gets this fragment through setMovable, and each share row's
 * ManageSharingListener is built with this fragment and that row.
 */
public class FraCategoryPosts extends SherlockFragment implements ScrollViewMovable, Shareable {

	/**
	 * Read in onCreateView and used by the adapter to pick the attachment size that best fits the
	 * screen.
	 */
	private int mScreenWidth;
	private LinearLayout mDotsContainer;
	/**
	 * Set in setUpPagerAndApter, and the same list reference is handed to the adapter, so both see
	 * the same posts.
	 */
	private List<Post> mPosts;
	private LayoutInflater mInflater;
	private ViewPager mPostPager;
	/**
	 * Starts from the intent extra and is then overwritten on every page selection, so it always
	 * names the page the user last landed on.
	 */
	private int mPosition;
	private PostPagerAdapter mPostAdapter;
	private RelativeLayout mParentView;
	/**
	 * Share overlay; it stays null until initFacebookFriendsDialogViews runs in onActivityCreated,
	 * which is why the hide and back paths check for null first.
	 */
	private RelativeLayout mRelativeShareDay;
	AdView mAdmobView;
	private LinearLayout mShareDialogMail;
	private LinearLayout mShareDialogTwitter;
	private LinearLayout mShareDialogFace;
	private TextView mTvClickToLogin;
	private TextView mTvCurrentlyLoged;
	private LoginButton mAuthButton;
	private ProgressBar mLoadingFace;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// mPosition must be set before the pager is built, because setCurrentPostPosition and
		// fillDotsContainer both read it; getView() is usable here because onCreateView has
		// already returned the root.
		initExtras();

		setUpPagerAndApter();

		setUpDotsContainer();

		initFacebookFriendsDialogViews();
		
		initAdmobIfHaveto();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every activity result is passed on without filtering by requestCode, so the Facebook
		// login flow that started an activity receives its answer.
		FacebookManager.getInstance().onActivityResult(requestCode,
				resultCode, data, getActivity());

	}
	
	/**
	 * Called from many click handlers, including the root click set up in onCreateView, which can
	 * fire before the overlay has been looked up, hence the null check.
	 */
	public void hideOpenedContextShareDialog(){
		
		if(mRelativeShareDay != null && mRelativeShareDay.getVisibility() == View.VISIBLE)
			mRelativeShareDay.setVisibility(View.GONE);	
	}

	/**
	 * Hides the share dialog if it is visible
	 * @return false if the dialog was hidden, true if back navigation can proceed
	 */
	public boolean onBackPressed() {
		
		// Example: overlay visible, so it is hidden and false is returned, meaning the back press
		// is used up closing the overlay; overlay hidden or null, so true is returned.
		boolean canGoBack = true;
		
		if(mRelativeShareDay != null && mRelativeShareDay.getVisibility() == View.VISIBLE){
			mRelativeShareDay.setVisibility(View.GONE);
			canGoBack = false;
		}
		
		return canGoBack;
		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.posts_menu, menu);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// With the instance retained, fields such as mPosition and mPosts survive a configuration
		// change, but onCreateView and onActivityCreated still run again and rebuild the views.
		setHasOptionsMenu(true);

		setInflater(inflater);

		setRetainInstance(true);

		// Assumes the intent carries extras; a missing width key yields 0 from Bundle.getInt.
		setScreenWidth(getActivity().getIntent().getExtras().getInt(FraMain.KEY_SCREEN_WIDTH));

		mParentView = (RelativeLayout) inflater.inflate(R.layout.fra_category_posts, null);
		
		// Tapping empty space on the root closes the share overlay.
		mParentView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideOpenedContextShareDialog();
			}
		});
		
		return mParentView;
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		FacebookManager.getInstance().onDestroy();
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The share menu item toggles the overlay between visible and gone; other items fall
		// through to the superclass.
		if(item.getItemId() == R.id.single_post_share){
			
			if(mRelativeShareDay.getVisibility() == View.VISIBLE){
				mRelativeShareDay.setVisibility(View.GONE);
			}else{		
				mRelativeShareDay.setVisibility(View.VISIBLE);
			}
			
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		FacebookManager.getInstance().onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		FacebookManager.getInstance().onResume();

		// Switches the overlay's label between the login prompt and the logged-in text according
		// to the Facebook session; each view is null-checked in case it has not been looked up
		// yet.
		if (FacebookManager.getInstance().isSessionOpened()) {

			if (mTvClickToLogin != null)
				mTvClickToLogin.setVisibility(View.GONE);

			if (mTvCurrentlyLoged != null)
				mTvCurrentlyLoged.setVisibility(View.VISIBLE);

		} else {

			if (mTvClickToLogin != null)
				mTvClickToLogin.setVisibility(View.VISIBLE);

			if (mTvCurrentlyLoged != null)
				mTvCurrentlyLoged.setVisibility(View.GONE);

		}

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		FacebookManager.getInstance().onSaveInstanceState(outState);

	}
	

	/** Set the currently visible dot for the slider */
	public void setActiveDotForSlider(int position) {

		// Recolours every dot: the one at position turns red and the rest black, and the 5 pixel
		// side margins are applied again. Example: 4 dots and position 2 give black, black, red,
		// black; a position outside the range leaves all of them black.
		if (mDotsContainer.getChildCount() > 0) {

			for (int i = 0; i < mDotsContainer.getChildCount(); i++) {

				ImageView dotToBeReplaced = (ImageView) mDotsContainer.getChildAt(i);

				if (i == position) {

					dotToBeReplaced.setImageResource(R.drawable.red_dot);

				} else {

					dotToBeReplaced.setImageResource(R.drawable.black_dot);
				}

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				lp.setMargins(5, 0, 5, 0);

				dotToBeReplaced.setLayoutParams(lp);
			}
		}
	}


	@Override
	public void onScrollChanged(int currentHorizontal, int currentVertical, int previourHorizontal, int previousVertical) {
		// nothing to do here
	}
	

	/**
	 * Uses the post on screen from mPosition; the post is set on the manager before publishStory
	 * receives its URL.
	 */
	@Override
	public void shareViaFacebook(int postIndex) {
		
		hideOpenedContextShareDialog();
		
		// With no network, a toast is the only effect.
		if(isNetworkConnected()){
		
			FacebookManager.getInstance().setPost(mPosts.get(mPosition));
			FacebookManager.getInstance().publishStory(mPosts.get(mPosition).getUrl());
			
		}else
			Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connectivity), Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void shareViaTwitter(int postIndex) {
		
		hideOpenedContextShareDialog();
		
		if(isNetworkConnected()){
		
			// The manager is initialised with the activity and the current post before tweet() is
			// called.
			TwitterManager.getInstance().initManager(getActivity(), mPosts.get(mPosition));
			TwitterManager.getInstance().tweet();
			
		}else
			Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connectivity), Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void shareViaMail(int postIndex) {
		
		hideOpenedContextShareDialog();
		
		// Like the other share methods, mail shares the post on screen; it does no network check.
		MailManager.openMailIntent(getActivity(),mPosts.get(mPosition).getTitle(), mPosts.get(mPosition).getContent());
		
	}


	private void fillDotsContainer() {

		// Adds one dot per post. Only the starting position is given the red drawable; the others
		// keep whatever slider_dot defines. An empty list adds no dots, and no existing children
		// are removed first.
		for (int i = 0; i < mPosts.size(); i++) {

			ImageView unselectedDot = (ImageView) mInflater.inflate(
					R.layout.slider_dot, null);

			if (i == mPosition) {
				unselectedDot.setImageResource(R.drawable.red_dot);
			}

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			lp.setMargins(5, 0, 5, 0);

			unselectedDot.setLayoutParams(lp);

			mDotsContainer.addView(unselectedDot);
		}
	}
	

	private void initAdmobIfHaveto() {
	}

	private void initExtras() {
		// Bundle.getInt returns 0 when the key is absent, so the pager would then open on the
		// first post.
		mPosition = getActivity().getIntent().getExtras().getInt(FraMain.KEY_SELECTED_POSITION);	
	}
	

	private void initFacebookFriendsDialogViews() {

		mRelativeShareDay = (RelativeLayout) getView().findViewById(
				R.id.fra_category_post_facebook_dialog);

		mShareDialogMail = (LinearLayout) getView().findViewById(
				R.id.ll_share_day_mail);

		mShareDialogTwitter = (LinearLayout) getView().findViewById(
				R.id.ll_share_day_twitter);

		mShareDialogFace = (LinearLayout) getView().findViewById(
				R.id.ll_share_day_face);

		mTvClickToLogin = (TextView) mParentView
				.findViewById(R.id.tv_share_day_click_to_login);

		mTvCurrentlyLoged = (TextView) mParentView
				.findViewById(R.id.tv_share_day_logged_in);

		mLoadingFace = (ProgressBar) mParentView

		.findViewById(R.id.progress_bar_face);

		mAuthButton = (LoginButton) mParentView.findViewById(R.id.authButton);

		// The tags mark which channel each row stands for, and each row's listener is given that
		// row.
		mShareDialogMail.setTag(FraMain.TAG_SHARE_MAIL);

		mShareDialogTwitter.setTag(FraMain.TAG_SHARE_TWITTER);

		mShareDialogFace.setTag(FraMain.TAG_SHARE_FACE);

		// These listeners capture the starting position, while the share methods
		// read mPosition at click time.
		mShareDialogMail.setOnClickListener(new ManageSharingListener(this,
				mShareDialogMail, mPosition));

		mShareDialogTwitter.setOnClickListener(new ManageSharingListener(this,
				mShareDialogTwitter, mPosition));

		mShareDialogFace.setOnClickListener(new ManageSharingListener(this,
				mShareDialogFace, mPosition));

	}
	

	/**
	 * @return true if the device has an active network, false otherwise
	 */
	private boolean isNetworkConnected(){
		
		// The result depends only on whether an active NetworkInfo object exists; its connected
		// state is not read.
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    
	    if (ni == null) 
	      return false;
	    else
	      return true;
	}

	private void setCurrentPostPosition() {
		// This runs before the page change listener is attached, so the first jump does not call
		// setActiveDotForSlider; fillDotsContainer colours the starting dot instead.
		mPostPager.setCurrentItem(mPosition);
	}

	private void setInflater(LayoutInflater inflater) {
		mInflater = inflater;
	}

	private void setPosts(List<Post> posts) {
		mPosts = posts;
	}

	private void setScreenWidth(int screenWidth) {
		mScreenWidth = screenWidth;
	}

	private void setUpDotsContainer() {
		mDotsContainer = (LinearLayout) getView().findViewById(R.id.fra_category_posts_dots_container);
		fillDotsContainer();
	}
	

	private void setUpPagerAndApter() {

		// The serializable extra is cast to ArrayList<Post>, and a value of another type would
		// throw ClassCastException.
		setPosts((ArrayList<Post>) getActivity().getIntent().getExtras()
				.getSerializable(FraMain.KEY_SELECTED_POSTS));

		mPostAdapter = new PostPagerAdapter(mPosts, mInflater);
		mPostPager = (ViewPager) getView().findViewById(R.id.fra_category_posts_viewpager);

		mPostPager.setAdapter(mPostAdapter);

		setCurrentPostPosition();

		mPostPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int postIndex) {
				
				// Keeps the dots and mPosition in step with the page; the share methods depend on
				// mPosition being current.
				setActiveDotForSlider(postIndex);
				mPosition = postIndex;
				
			}
		});

		ImageView leftArrow = (ImageView) getView().findViewById(
				R.id.fra_category_post_navigate_left);
		ImageView rightArrow = (ImageView) getView().findViewById(
				R.id.fra_category_post_navigate_right);

		leftArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
	
				// Does nothing on the first page, so the index never goes below 0.
				if (mPostPager.getCurrentItem() > 0)
					mPostPager.setCurrentItem(mPostPager.getCurrentItem() - 1);
			}
		});

		rightArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops at the last index. Example: with 5 posts, current item 4 is not less than
				// 4, so nothing moves.
				if (mPostPager.getCurrentItem() < mPosts.size() - 1)
					mPostPager.setCurrentItem(mPostPager.getCurrentItem() + 1);
			}
		});
	}

	/**
	 * Pager Adapter for the posts view pager
	 * */
	private class PostPagerAdapter extends PagerAdapter {

		private List<Post> posts;
		private LayoutInflater inflater;
		private DisplayImageOptions mImageOptions;
		

		public PostPagerAdapter(List<Post> postList, LayoutInflater inflater) {

			posts = postList;
			this.inflater = inflater;
			
			// Image options are built once per adapter and reused for every page's main image.
			mImageOptions = NewsApplication.buildImageOptions(ImageScaleType.EXACTLY_STRETCHED, true, false);

		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			// Removes the page view that instantiateItem added and returned.
			collection.removeView((ScrollView) view);
		}

		@Override
		public void finishUpdate(ViewGroup arg0) {
		}

		@Override
		public int getCount() {
			return posts.size();
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {

			// Every page is inflated fresh, and each one carries its own font dialog and
			// listeners.
			final CustomScrollView singlePostView = (CustomScrollView) inflater.inflate(R.layout.single_new, null);

			singlePostView.setMovable(FraCategoryPosts.this);

			final LinearLayout loadingContainer = (LinearLayout) singlePostView.findViewById(R.id.loading_ll);
			final TextView titleText = (TextView) singlePostView.findViewById(R.id.title_text);
			final TextView dateText = (TextView) singlePostView.findViewById(R.id.single_new_date);
			final TextView dateImageText = (TextView) singlePostView.findViewById(R.id.single_new_date_label);
			final ImageView image = (ImageView) singlePostView
					.findViewById(R.id.single_new_main_image);

			final ImageView fontSizeControl = (ImageView) singlePostView
					.findViewById(R.id.font_size_icon_control);
			
			final TextView contentText = (TextView) singlePostView
					.findViewById(R.id.single_new_content);

			final LinearLayout dialogFontSize = (LinearLayout) singlePostView
					.findViewById(R.id.ll_font_size_dialog);

			final ImageView fontImageSmallest = (ImageView) dialogFontSize
					.findViewById(R.id.image_smallest);

			final ImageView fontImageSmaller = (ImageView) dialogFontSize
					.findViewById(R.id.image_smaller);

			final ImageView fontImageLarger = (ImageView) dialogFontSize
					.findViewById(R.id.image_larger);

			final ImageView fontImageLargest = (ImageView) dialogFontSize
					.findViewById(R.id.image_largest);

			// The font icon toggles this page's font dialog and always closes the share overlay.
			fontSizeControl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					hideOpenedContextShareDialog();

					if (dialogFontSize.getVisibility() == View.VISIBLE) {
						dialogFontSize.setVisibility(View.GONE);
					} else
						dialogFontSize.setVisibility(View.VISIBLE);
				}
			});

			// The page must be added to the container and returned, because isViewFromObject
			// matches pages by comparing the returned object with the view.
			collection.addView(singlePostView, 0);
			titleText.setText(posts.get(position).getTitle());

			dateText.setText(DateUtil.postDateTitleFormat.format(posts
					.get(position).getPublishedDate()));

			// Only the first attachment is used, reduced to the variant that attachment picks for
			// the screen width.
			if (posts.get(position).getAttachments().size() > 0) {

				Attachment attachment = posts.get(position).getAttachments().get(0);

				AttachmentType attachmentType = attachment.giveMeBestAttachmentForWidth(mScreenWidth);

				String url = attachmentType.getUrl();

				ImageLoader.getInstance().displayImage(url, image, mImageOptions);

			} else {

				// With no image to load, the loading indicator is hidden straight away.
				loadingContainer.setVisibility(View.GONE);

			}

			contentText.setText(posts.get(position).getContent());	

			// The text size in pixels is captured once, after the content is set, and each font
			// button sets an absolute size from it, so repeated clicks never add up. Example: a
			// 30px default gives 27, 30, 33 and 36px for the four buttons.
			final float defaultFontSize = contentText.getTextSize();

			fontImageSmallest.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					float size = defaultFontSize - 3.0f;
					contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
					// Exactly one of the four icons shows its selected drawable after any click;
					// the same pattern repeats in the other three handlers.
					fontImageSmallest
							.setImageResource(R.drawable.font_size_smallest_selected);
					fontImageSmaller
							.setImageResource(R.drawable.font_size_smaller);
					fontImageLarger
							.setImageResource(R.drawable.font_size_larger);
					fontImageLargest
							.setImageResource(R.drawable.font_size_largest);
				}
			});

			fontImageSmaller.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					float size = defaultFontSize;
					contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
					fontImageSmallest
							.setImageResource(R.drawable.font_size_smallest);
					fontImageSmaller
							.setImageResource(R.drawable.font_size_smaller_selected);
					fontImageLarger
							.setImageResource(R.drawable.font_size_larger);
					fontImageLargest
							.setImageResource(R.drawable.font_size_largest);
				}
			});

			fontImageLarger.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					float size = defaultFontSize + 3.0f;
					contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
					fontImageSmallest
							.setImageResource(R.drawable.font_size_smallest);
					fontImageSmaller
							.setImageResource(R.drawable.font_size_smaller);
					fontImageLarger
							.setImageResource(R.drawable.font_size_larger_selected);
					fontImageLargest
							.setImageResource(R.drawable.font_size_largest);
				}
			});

			fontImageLargest.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					float size = defaultFontSize + 6.0f;
					contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
					fontImageSmallest
							.setImageResource(R.drawable.font_size_smallest);
					fontImageSmaller
							.setImageResource(R.drawable.font_size_smaller);
					fontImageLarger
							.setImageResource(R.drawable.font_size_larger);
					fontImageLargest
							.setImageResource(R.drawable.font_size_largest_selected);
				}
			});

			// The runnable is queued on the UI thread and hides the loading container on a later
			// pass, without waiting for displayImage to finish.
			image.post(new Runnable() {
				@Override
				public void run() {
					loadingContainer.setVisibility(View.GONE);
				}
			});
			
			
			// Taps on the content or the image close both the share overlay and the font dialog;
			// the date and title handlers below close only the font dialog.
			contentText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hideOpenedContextShareDialog();
					if (dialogFontSize != null
							&& dialogFontSize.getVisibility() == View.VISIBLE)
						dialogFontSize.setVisibility(View.GONE);
				}
			});

			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					hideOpenedContextShareDialog();
					if (dialogFontSize != null
							&& dialogFontSize.getVisibility() == View.VISIBLE)
						dialogFontSize.setVisibility(View.GONE);
				}
			});

			dateText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialogFontSize != null
							&& dialogFontSize.getVisibility() == View.VISIBLE)
						dialogFontSize.setVisibility(View.GONE);
				}
			});

			titleText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialogFontSize != null
							&& dialogFontSize.getVisibility() == View.VISIBLE)
						dialogFontSize.setVisibility(View.GONE);
				}
			});

			dateImageText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialogFontSize != null
							&& dialogFontSize.getVisibility() == View.VISIBLE)
						dialogFontSize.setVisibility(View.GONE);
				}
			});

			return singlePostView;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, and restoreState does nothing, so pages are rebuilt from
			// the posts list.
			return null;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public void startUpdate(ViewGroup arg0) {
		}
	}


}
