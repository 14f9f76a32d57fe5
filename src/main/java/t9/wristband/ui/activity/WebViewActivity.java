/*
 * Screen that shows one web page named by the web_url and web_title extras, with a title bar whose
 * left button acts as back and a pull-down that reloads. Links that are clicked load in the same
 * WebView, and a progress bar tracks each page load from start to finish. The WebView is destroyed
 * together with the screen.
 */
package t9.wristband.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import t9.wristband.R;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.OnPullDownListener;
import t9.wristband.ui.view.T9PullScrollView;
import t9.wristband.ui.view.T9TitleBarLayout;

public class WebViewActivity extends T9Activity {

	WebView	mWebView;
	
	ProgressBar	mProgressBar;
	
	private T9PullScrollView mRefreshScrollView;

	private T9TitleBarLayout mTitleBarLayout;

	/**
	 * Address from the launching intent; pull-down reloads this one, not the page last navigated
	 * to.
	 */
	String webUrl;
	
	@Override
	protected void initData() {
		// Uses mTitleBarLayout and mWebView, so initUI must have run first.
		Intent intent = getIntent();
		webUrl = intent.getStringExtra("web_url");
		String webTitle = intent.getStringExtra("web_title");
		mTitleBarLayout.getmCenterTextView().setText(webTitle);
		
		mWebView.loadUrl(webUrl);
	}
	
	@Override
	protected void initUI() {
		mRefreshScrollView = (T9PullScrollView) findViewById(R.id.web_view_refresh_view);
		mRefreshScrollView.setPullDownListener(pullDownListener);
		
		mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.web_view_title_bar);
		mTitleBarLayout.setTitleBarListener(titleBarListener);
		
		mWebView = (WebView) findViewById(R.id.web_view);
		mWebView.setWebViewClient(viewClient);
		mWebView.setWebChromeClient(chromeClient);
		
		// Pinch zoom is on but the on-screen zoom buttons are hidden, and JavaScript runs on
		// loaded pages.
		WebSettings settings = mWebView.getSettings();
		// 显示缩放控件
		settings.setBuiltInZoomControls(true);
		// 隐藏缩放按钮
		settings.setDisplayZoomControls(false);
		// 自动加载图片
		settings.setLoadsImagesAutomatically(true);
		// 设置可以运行JS脚本
		settings.setJavaScriptEnabled(true);
		
		// 设置为可以双击变大效果
		settings.setUseWideViewPort(true);
		// Together with the wide viewport, this opens pages zoomed out so the full page width
		// fits.
		settings.setLoadWithOverviewMode(true);
		
		mProgressBar = (ProgressBar) findViewById(R.id.web_view_progressbar);
	}
	
	DualButtonListener titleBarListener = new DualButtonListener() {
		
		
		@Override
		public void onRightClicked(int which, View view) {
		}
		
		@Override
		public void onLeftClicked(int which, View view) {
			onBackPressed();
		}
	};
	
	// 下拉刷新监听器
	OnPullDownListener pullDownListener = new OnPullDownListener() {
		
		
		@Override
		public void onPullDown() {
			mWebView.loadUrl(webUrl);
		}
	};
	
	// 页面加载进度监听器
	WebChromeClient chromeClient = new WebChromeClient() {
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// WebChromeClient reports progress from 0 to 100, which matches the bar directly.
			mProgressBar.setProgress(newProgress);
		}
	};
	
	// 页面加载监听器
	WebViewClient viewClient = new WebViewClient() { 
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 使用加载页面替代当前页面显示
			view.loadUrl(url);
			
			// Returning true after loading into this view keeps every clicked link inside this
			// screen.
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Shown at each page start and hidden at finish, so redirects and link clicks show it
			// again.
			mProgressBar.setVisibility(View.VISIBLE);
			
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			mProgressBar.setVisibility(View.GONE);

			super.onPageFinished(view, url);
		}
	}; 
	
	@Override
	protected void onDestroy() {
		
		if (mWebView!=null) {
			// Destroyed before super.onDestroy; the null check covers a view that was never found.
			mWebView.destroy();
		}
		
		super.onDestroy();
	}
	
	@Override
	protected int setContentView() {
		return R.layout.activity_web_view;
	}

	
	@Override
	protected int setNoticeLayoutId() {
		return R.id.web_view_content;
	}
}
