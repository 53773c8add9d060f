/*
 * Shows a promo web page in a WebView, with a title bar, a close button and a shade overlay that
 * covers the page while it loads. onCreateView builds the start URL from the host activity's
 * intent extras, or reloads the last finished URL kept in mCachedURL across saved state.
 * WebViewClientController sends some links out to other apps, fades the shade and records each
 * finished URL, and WebChromeClientController copies page titles into the title bar. On phones the
 * fragment locks portrait on first creation and restores the activity's declared orientation when
 * it is removed.
 */
package com.lanmenix.RSUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Promo20Fragment extends Fragment implements View.OnClickListener {
	
	private static String TAG = Promo20Fragment.class.getSimpleName();
	
	public static String FRAGMENT_TAG = Promo20Fragment.class.getName() + "-FRAGMENT_TAG";
	
	private WebView mBrowser;
	private TextView mTitle;
	private ImageButton mBackButton;
	private String mCachedURL;
	private View mShade;
	WebViewClientController mController;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The orientation is only requested when there is no saved state, so recreating the
		// fragment does not request it again.
		if (savedInstanceState == null) {
			if (!isTablet(getActivity())) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.promo20_layout, container, false);
		
		mBackButton = (ImageButton)view.findViewById(R.id.close_action);
		mBackButton.setOnClickListener(this);
		
		mTitle = (TextView)view.findViewById(R.id.title_text);
		mTitle.setText("Example Studio");
		
		mShade = view.findViewById(R.id.shade);
		
		mBrowser = (WebView)view.findViewById(R.id.browser);
		mBrowser.setWebViewClient(new WebViewClientController());
		mBrowser.setWebChromeClient(new WebChromeClientController());
		
		// A URL saved by onSaveInstanceState wins over building a fresh one. mCachedURL is only
		// set in onPageFinished, so it stays null until some page has finished loading.
		if (savedInstanceState != null) {
			mCachedURL = savedInstanceState.getString("mCachedURL");
		}
		if (mCachedURL == null) {
			String language = getActivity().getIntent().getStringExtra(Promo20Activity.LANGUAGE_EXTRA);
			String gameIdentifier = getActivity().getIntent().getStringExtra(Promo20Activity.GAME_IDENTIFIER_EXTRA);
			
			String url = "http://xpromo.example/api/xpromo-2.0/android/";
			// A missing LANGUAGE_EXTRA is appended as the text "null", because string
			// concatenation turns a null reference into that word.
			url += "?lang=" + language;
			if (gameIdentifier != null) {
				try {
					// The Java platform always supports UTF-8, so the catch only satisfies the
					// checked exception.
					url += "&game=" + URLEncoder.encode(gameIdentifier, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, "Game identifier skipped - cannot urlencode!");
				}
			}
			
			mBrowser.loadUrl(url);
		} else {
			mBrowser.loadUrl(mCachedURL);
		}
		
		return view;
	}
	
	@Override
	public void onClick(View view) {
		int clickedViewId = view.getId();
		if (clickedViewId == R.id.close_action) {
			getActivity().finish();
		}
	}
	
	@Override
	public void onDestroy() {
		// Reads the screenOrientation declared for the activity and applies it, undoing the
		// portrait lock from onCreate. This only happens when isRemoving reports that the fragment
		// is being removed.
		if (isRemoving()) {
			try {
				PackageManager pm = getActivity().getPackageManager();
				ComponentName cn = getActivity().getComponentName();
				ActivityInfo ai = pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
				getActivity().setRequestedOrientation(ai.screenOrientation);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState (Bundle outState) {
		// Nothing is stored before the first page finishes, so a restore at that point rebuilds
		// the URL from the intent.
		if (mCachedURL != null) {
			outState.putString("mCachedURL", mCachedURL);
		}
		
		super.onSaveInstanceState(outState);
	}
	
	class WebViewClientController extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the URL itself. Only the last branch
			// hands the decision to the default behaviour.
			boolean result = true;
			if (url.contains("xpromo_target=browser")) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
			} else if (url.contains("play.google.com/store/apps")) {
				// Example: for a store URL ending in "details?id=com.a.b", everything after the
				// marker, "com.a.b", becomes the package, including any trailing parameters. The
				// code tries that package as a market: URI first and falls back to the web URL if
				// no activity handles it.
				int pos = url.indexOf("details?id=");
				String packageName = null;
				if (pos >= 0) {
					packageName = url.substring(pos + "details?id=".length());
				}
				
				if (packageName != null) {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
						startActivity(i);
					} catch (ActivityNotFoundException exc) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(i);
					}
				} else {
					// This branch handles a store URL with no "details?id=" part, which is opened
					// as it stands.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(i);
				}
			} else {
				result = super.shouldOverrideUrlLoading(view, url);
			}
			
			return result;
		}
		
		@Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
			showActivityIndicator(true);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			// Kept so that onSaveInstanceState can restore the same page later.
			mCachedURL = url;
			
			showActivityIndicator(false);
		}
		
		/**
		 * From API 12 on, the shade fades to 0.6 or 0 alpha over 200 ms, and the end listeners set
		 * the final alpha explicitly. Hiding sets GONE only after the fade-out ends. Older
		 * versions just toggle visibility.
		 */
		private void showActivityIndicator(boolean visible) {
			if (visible) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					mShade.setVisibility(View.VISIBLE);
					mShade.animate().alpha(0.6f).setDuration(200).setListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							mShade.setAlpha(0.6f);
						}
						
					});
				} else {
					mShade.setVisibility(View.VISIBLE);
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					mShade.animate().alpha(0.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							mShade.setAlpha(0.0f);
							mShade.setVisibility(View.GONE);
						}
						
					});
				} else {
					mShade.setVisibility(View.GONE);
				}
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// On a load error the shade is hidden at once, without the fade.
			mShade.setVisibility(View.GONE);
			
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	class WebChromeClientController extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The page title replaces the fixed text that onCreateView set.
			mTitle.setText(title);
			super.onReceivedTitle(view, title);
		}
		
	}
	
	private boolean isTablet(Context context) {
		// The mask isolates the size bucket, so both large and xlarge screens count as tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 
																		Configuration.SCREENLAYOUT_SIZE_LARGE; 
	}
}
