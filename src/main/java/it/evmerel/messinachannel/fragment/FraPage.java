/*
 * Shows one Page inside this fragment, in one of two ways chosen by
 * AppConstants.LOAD_ONLY_HTML_CONTENT: the page's stored HTML with an open-in-browser button, or
 * the live URL handled by two custom clients. In the second way, the chrome client moves
 * full-screen custom views into a separate frame, drives the progress bar, and starts a file
 * picker whose result returns through onActivityResult to the stored upload callback. The web view
 * client shows a progress dialog while a page loads and sends media, dial and mail links to other
 * apps. onCreateView only finds the views, and onActivityCreated, which runs after it, reads the
 * page and sets them up.
 */
package it.evmerel.messinachannel.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import it.evmerel.messinachannel.R;
import it.evmerel.messinachannel.cmn.Page;
import it.evmerel.messinachannel.settings.AppConstants;
import it.evmerel.messinachannel.util.MyProgressDialog;

public class FraPage extends Fragment {

	/**
	 * Request code used when the file chooser methods start the picker, and checked again in
	 * onActivityResult.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;

	/**
	 * Also the key under which newInstance stores the page in the arguments bundle.
	 */
	public static final String TAG = FraPage.class.getSimpleName();

	private Page page;
	private WebView mWebview;
	/**
	 * Holds the page's pending upload request between the picker starting and onActivityResult
	 * answering it.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private FrameLayout mWebViewContainer;
	private ProgressBar webviewProgress;
	/**
	 * Static, so every FraPage instance shares this one flag; it stops the progress dialog from
	 * being shown again when onPageStarted fires before onPageFinished.
	 */
	private static boolean isLoading;
	private FrameLayout mFakeView;
	/**
	 * Non-null exactly while a custom view sits in mFakeView.
	 */
	private View mCustomView;
	private MyWebChromeClient mWebChromeClient;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private ImageView mOpenInBrowser;
	private View parentView;

	/**
	 * The page goes in the arguments bundle, so the fragment has it again if the system recreates
	 * it.
	 */
	public static FraPage newInstance(Page page) {
		FraPage fraPage = new FraPage();
		Bundle args = new Bundle();
		args.putSerializable(TAG, page);
		fraPage.setArguments(args);
		return fraPage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the layout is attached only when the fragment manager adds
		// the returned view.
		parentView = inflater.inflate(R.layout.page, null);
		mOpenInBrowser = (ImageView) parentView.findViewById(R.id.page_open_in_browser);
		webviewProgress = (ProgressBar) parentView.findViewById(R.id.webview_progress);
		mWebViewContainer = (FrameLayout) parentView.findViewById(R.id.framelayout);
		
		/* Look up the webview inside the layout */
		mWebview = (WebView) parentView.findViewById(R.id.webview);
		
		mFakeView = (FrameLayout) parentView.findViewById(R.id.framelayout_fake);
		return parentView;
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reads the page stored by newInstance, so this fragment must be created through
		// newInstance.
		page = (Page) getArguments().getSerializable(TAG);
		
		mOpenInBrowser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(page.getUrl()));
				startActivity(i);
			}
		});
		
		
		// JavaScript is turned on before defineWhatToLoad so it applies to both loading paths.
		mWebview.getSettings().setJavaScriptEnabled(true);
		defineWhatToLoad();
		
	}

	private void defineWhatToLoad() {

		// On this path no web view client or chrome client is installed, so the custom view,
		// progress bar, file chooser and link routing below play no part.
		if(AppConstants.LOAD_ONLY_HTML_CONTENT) {

			mWebview.loadDataWithBaseURL(null, page.getContent(), "text/html", "UTF-8", null);
			mOpenInBrowser.setVisibility(View.VISIBLE);
			
		} else {

			// The button is hidden because the web view loads the live URL itself.
			mOpenInBrowser.setVisibility(View.GONE);
			mWebview.getSettings().setBuiltInZoomControls(true);
			mWebview.getSettings().setAllowFileAccess(true);
			mWebview.setWebViewClient(new MyWebViewClient());
			mWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
			
			mWebChromeClient = new MyWebChromeClient();
			
			mWebview.setWebChromeClient(mWebChromeClient);
			mWebview.loadUrl(page.getUrl());

		}

	}
	
	
	/**
	 * Returns true only when an active network exists and reports itself connected; with no active
	 * network the info is null and the result is false.
	 */
	public boolean isOnline() {

		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}

		return false;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the picked file, or null when none was picked, to the page's upload field.
		if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
			mUploadMessage.onReceiveValue(data == null || resultCode != Activity.RESULT_OK ? null : data.getData());
			// Cleared so a later result with the same request code does not reach a callback that
			// was already answered.
			mUploadMessage = null;
		}
	}

	/*
	 ************************************* MYWEBCHROMECLIENT **************************
	 */

	private class MyWebChromeClient extends WebChromeClient {

		/**
		 * Custom views are given the full width and their own height inside mFakeView.
		 */
		FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one custom view is shown at a time: a second request is turned down at once by
			// telling its callback the view is hidden.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}

			// Hiding the web view container leaves the custom view alone on screen.
			mWebViewContainer.setVisibility(View.GONE);

			view.setLayoutParams(LayoutParameters);

			mFakeView.addView(view);

			mCustomView = view;
			mCustomViewCallback = callback;

			mFakeView.setVisibility(View.VISIBLE);

		}

		public void onHideCustomView() {

			if (mCustomView != null) {

				mCustomView.setVisibility(View.GONE);

				mFakeView.removeView(mCustomView);

				mCustomView = null;

				mFakeView.setVisibility(View.GONE);

				// The callback is told only after the view is removed from mFakeView, so the web
				// view gets control back with the frame already empty.
				mCustomViewCallback.onCustomViewHidden();

				parentView.setVisibility(View.VISIBLE);

				// The web view container, hidden while the custom view showed, comes back.
				mWebViewContainer.setVisibility(View.VISIBLE);

			}
		}


		public void onProgressChanged (WebView view, int progress) {

			webviewProgress.setProgress(progress);
			// The bar hides at 100 or when offline; for example, progress 40 while connected shows
			// the bar at 40, but the same value offline hides it.
			if(progress == 100 || !isOnline()) {
				webviewProgress.setVisibility(View.GONE);
			} else {
				webviewProgress.setVisibility(View.VISIBLE);
			}

		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(
					Intent.createChooser(i, "File Chooser"),
					FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			// The one-argument form goes through the two-argument form with an empty accept type.
			openFileChooser(uploadMsg, "");
		}

        /**
         * Works like the two-argument form; acceptType and capture are not used.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        	mUploadMessage = uploadMsg;
        	Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        	i.addCategory(Intent.CATEGORY_OPENABLE);
        	i.setType("*/*");
        	startActivityForResult(Intent.createChooser(i,"File Browser"), FILECHOOSER_RESULTCODE);

        }

	}

	/*
	 ************************************* MYWEBVIEWCLIENT **************************
	 */

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The dialog appears only when the device is online and no FraPage already shows it.
			if(isOnline() && !isLoading) {

				MyProgressDialog.show(getActivity(), null, null);
				isLoading =  true;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The dialog goes even if the device went offline between start and finish.
			if(isLoading){
				MyProgressDialog.dismisIt();
				isLoading = false;

			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			try {
				// The suffix test covers the whole URL, so "clip.mp4?x=1" does not match and loads
				// in the web view instead.
				if(url.endsWith(".mp4")) {
	            	Intent intent = new Intent(Intent.ACTION_VIEW);
	            	intent.setDataAndType(Uri.parse(url), "video/*");
	            	startActivity(intent);
	            } else if(url.endsWith(".mp3")) {
	            	Intent intent = new Intent(Intent.ACTION_VIEW);
	            	intent.setDataAndType(Uri.parse(url), "audio/*");
	            	startActivity(intent);
	            } else if(url.startsWith("tel:")) {
	            	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
	            	startActivity(intent); 
	            } else if(url.startsWith("mailto:")) {
	            	// The mail chooser opens with the link's address as the recipient.
	            	Intent intent = new Intent(Intent.ACTION_SEND);  
	            	intent.setType("message/rfc822");  
	            	intent.putExtra(Intent.EXTRA_EMAIL, new String[] {MailTo.parse(url).getTo()});
	            	startActivity(Intent.createChooser(intent, "Select email application."));
	            } else {
	            	// Any other link loads in this same web view rather than in a browser.
	            	view.loadUrl(url); 
	            }
			} catch (ActivityNotFoundException e) {
				// No app on the device handles the link: the page stays as it is.
			}
  
            // Returning true means WebView never follows a link by itself; every URL goes through
            // the branches above.
            return true; 

		}

	}

}
