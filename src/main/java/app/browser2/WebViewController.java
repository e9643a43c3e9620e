/*
 * Configures a TouchWebView for browsing and links it to a ProgressBar. The constructor installs
 * the JavaScript bridge, the shared text zoom, cache and storage settings, and the database path,
 * then attaches a BrowserClient and a BrowserChromeClient that hold this controller. Text zoom
 * lives in static AppUtils fields backed by the "spn" preferences, so other users of AppUtils
 * share it. animateProgress replaces any running progress animation with a new one, and
 * AnimationCleanupListener removes that animation's listeners when it ends.
 */
package app.browser2;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;


import app.boot.BrowserActivity;
import app.boot.AppInitializer;
import app.boot.StringDecoder;
import app.browser.BrowserClient;
import app.dialog.AppUtils;
import omlz.lgbl.browser.view.TouchWebView;
import config.AppSettings;

public final class WebViewController
{

	/**
	 * Replaced on each animateProgress call; AnimationCleanupListener clears its listeners when it
	 * ends.
	 */
	public ValueAnimator progressAnimator;

	public View customViewContainer;
	public WebChromeClient.CustomViewCallback customViewCallback;
	public View customView;

	public final TouchWebView webView;
	public final ProgressBar progressBar;
	public final Activity activity;
	public final WebSettings settings;
	public final BrowserActivity host;
	public int loadProgress=0;

	@SuppressLint({"SetJavaScriptEnabled", "SdCardPath"})
	public WebViewController(final BrowserActivity hostActivity, TouchWebView webView,ProgressBar pb,Activity activity)
	{
		// Both clients receive this before any field is assigned, so any field they read from it
		// during construction is still null; they are attached to the WebView at the end.
		BrowserClient client = new BrowserClient(1, this);
		BrowserChromeClient chromeClient = new BrowserChromeClient(this);
		this.host = hostActivity;
		this.webView = webView;
		this.progressBar = pb;
		this.activity=activity;
		this.settings=webView.getSettings();
		JsBridge jsBridge = new JsBridge(this);
		filler();
		// Registers the bridge under a decoded interface name, which makes its annotated methods
		// callable from page JavaScript.
		webView.addJavascriptInterface(jsBridge, StringDecoder.decodeBase64Text(decodeText("ZsO8xINix5jEgVltUEVqMk5oeElOcVlYWmhYMjlpYW1OaHhJTmp4NWpFa1E9PWLHmMSBx5RixIM=")));
		
		this.settings.setBlockNetworkImage(false);
		// Requires the application instance; building the controller before AppInitializer sets it
		// throws IllegalStateException.
		Context context = AppInitializer.instance;
        if (context == null) {
            throw new IllegalStateException();
        }
        int zoom= AppUtils.textZoom;
		SharedPreferences prefs= AppUtils.prefs;
		filler();
        // Opens the "spn" preferences lazily and caches them in the static AppUtils.prefs for
        // later callers.
        if(prefs==null)
        {
        	prefs=AppUtils.prefs=context.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
        }
        prefs=AppUtils.prefs;
        filler();
		ignore("ts", "ts");
        // A stored "ts" value takes priority, and the current AppUtils.textZoom is only the
        // fallback. Example: with nothing stored and textZoom at 30, zoom becomes 30, which the
        // check below raises to 100 and saves.
        zoom= AppUtils.textZoom=prefs.getInt("ts",zoom);
        // Reset a stored text zoom below 50 to 100 and persist it
        if(zoom<50)
        {
        	AppUtils.textZoom=100;
        	Context context2 = AppInitializer.instance;
            if (context2 == null) {
                throw new IllegalStateException();
            }
            zoom= AppUtils.textZoom;
    		if(AppUtils.prefs==null)
            {
                AppUtils.prefs=context2.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
            }
            // commit writes synchronously, so the corrected zoom is persisted before setTextZoom
            // uses it.
            AppUtils.prefs.edit().putInt("ts",zoom).commit();
        }
        this.settings.setTextZoom(AppUtils.textZoom);
		WebSettings webviewsetting= webView.getSettings();
		webviewsetting.setJavaScriptEnabled(true);
		webviewsetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webviewsetting.setAllowFileAccess(true);
		webviewsetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);




		webviewsetting.setSupportZoom(false);
		webviewsetting.setBuiltInZoomControls(false);
		webviewsetting.setDisplayZoomControls(false);
		webviewsetting.setUseWideViewPort(true);
		webviewsetting.setSupportMultipleWindows(false);
		webviewsetting.setLoadWithOverviewMode(true);
		String userAgent= AppSettings.userAgent;
		filler();
		ignore("", "");
		// An empty AppSettings.userAgent leaves the WebView's default agent in place.
		if(!"".equals(userAgent))
		{
			webviewsetting.setUserAgentString( AppSettings.userAgent);
		}
		// Mixed HTTP content on HTTPS pages is always blocked; the same setting is applied again
		// further down.
		webviewsetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		// The cache flag only chooses between normal caching and bypassing the cache.
		if(AppSettings.cacheEnabled)
		{



			webviewsetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		else
		{
			webviewsetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		webviewsetting.setDatabaseEnabled(true);
		webviewsetting.setDomStorageEnabled(true);
		webviewsetting.setGeolocationEnabled(true);




		webviewsetting.setPluginState(WebSettings.PluginState.ON_DEMAND);



		Context c = this.webView.getContext().getApplicationContext();
		filler();
		// getDir creates the named private directory if needed, and getPath returns its absolute
		// path.
		String dir = c.getDir(StringDecoder.decodeBase64Text(decodeText("Zu6fiMSFYseYxIFZY2VZeEpGalljU0RZMkZqYUdWalljU0R4NWpGcThTVGLHmMSBx5ZhxIU=")), Context.MODE_MULTI_PROCESS).getPath();
		// webviewsetting2, webviewsetting and the settings field all refer to the same WebSettings
		// instance.
		WebSettings webviewsetting2= webviewsetting;
		Context context5 = webView.getContext();
		filler();
		webviewsetting2.setDatabasePath(context5.getDir(StringDecoder.decodeBase64Text(decodeText("x5bHmsSHYseYxIF4NXBpeEpOalljU0RaR0YwWVdKaGMyVmpZY1NEeGF2RHVzU1Zix5jEgWHFq8SH")), Context.MODE_MULTI_PROCESS).getPath());
		webviewsetting2.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		webviewsetting2.setLoadsImagesAutomatically(true);


		webviewsetting2.setRenderPriority(WebSettings.RenderPriority.HIGH);

		this.webView.setEnabled(true);
		this.webView.requestFocus();
		this.webView.requestFocus(View.FOCUS_DOWN);
		this.webView.requestFocusFromTouch();
		// The bar's scale runs from 0 to 100, so the values passed to animateProgress belong in
		// that range.
		pb.setProgress(0);
		pb.setMax(100);
		pb.setBackgroundColor(Color.rgb(86, 146, 165));
		pb.setPadding(-5, 0, -5, 0);
		pb.setSecondaryProgress(0);

		// The clients are attached only after every setting above is in place.
		webView.setWebViewClient(client);
		webView.setWebChromeClient(chromeClient);
		filler();

	}

	// Decodes the Base64 text and returns the part after the separator, or the input if that fails.
	public static String decodeText(String base64)
	{
		String content;
		try {
			String tmp=new String(Base64.decode(base64, Base64.DEFAULT));
			WebViewController.filler();
			// Takes the text between the first and second separator of the decoded bytes; invalid
			// Base64 or a missing separator returns the input unchanged. Decoding uses the
			// platform default charset.
			content=tmp.split("b\u01d8\u0101")[1];
		}
		catch (Exception e) {
			WebViewController.filler();
			return base64;
		}
		WebViewController.filler();
		WebViewController.filler();
		content=content.replace("\\'", "'");
		WebViewController.filler();
		ignore("\\n", "\\n");
		WebViewController.filler();
		content=content.replace("\\n", "\n");
		WebViewController.filler();
		WebViewController.filler();
		ignore("", "");
		content=content.replace("\\r", "");
		WebViewController.filler();
		return content;
	}
	// Returns a constant; callers discard the result.
	public static String filler()
    {
        return "yqpoznmzvaz5pmbn319fg0l9473nwde7qsxatvuhot8q1";
    }
	public static void ignore(String a, String b) {
		
	}


	public final void animateProgress(int from, int to, int duration) {
		// Removes the update listeners before cancel so the old animator cannot write another
		// progress value; cancel still calls its end listener, which clears the rest.
		if (progressAnimator != null && progressAnimator.isRunning()) {
			progressAnimator.removeAllUpdateListeners();
			progressAnimator.cancel();
		}
		// A new animator is built each time. Example: animateProgress(20, 80, 300) yields ints
		// from 20 to 80 over 300 ms, changing fast at first and then slowing under
		// DecelerateInterpolator, and the ProgressAnimListener is notified on every frame.
		progressAnimator = ValueAnimator.ofInt(from, to);
		progressAnimator.addUpdateListener(new ProgressAnimListener( 0, this));
		progressAnimator.addListener(new AnimationCleanupListener( 0, this));
		progressAnimator.setDuration(duration);
		progressAnimator.setInterpolator(new DecelerateInterpolator());
		progressAnimator.start();
		WebViewController.filler();
	}
}
