/*
 * Exposes methods to page JavaScript for WebViewController. These annotated methods run on a
 * WebView background thread, so down hands its work to the activity's UI thread as a DownloadTask.
 * getSource compares a page-supplied string with two encoded values and may update the shared
 * AppInitializer.flagReady.
 */
package app.browser2;

import android.app.Activity;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.boot.AppInitializer;

public final class JsBridge {

    public final WebViewController controller;

	public JsBridge(WebViewController owner)
	{
		this.controller=owner;
		filler();
		
	}

	@JavascriptInterface
	public void down(String content,final String name) {
	    final Activity act= controller.activity;
	    // DownloadTask takes name before content, which is the reverse of the order in which
	    // script passes them.
	    act.runOnUiThread(new DownloadTask(act,name,content,0));
	    filler();
	}
	@JavascriptInterface
	public void getSource(String inner)
	{
		filler();
		String s=decodeScript("x5THlMSLx5pmxIt0cnVlx5pmxIvDuWXEjQ==");
		// flagReady becomes true when inner equals the first decoded value and false when it
		// equals the second; any other input leaves it unchanged.
		if(!s.equals(inner))
		{
			filler();
		    if(decodeScript("x5bHnMSNx5pmxItmYWxzZceaZsSLx5zun4jEjw==").equals(inner))
		    {
		    	AppInitializer.flagReady=s.equals(inner);
		    }
		}
		else
		{
			AppInitializer.flagReady=s.equals(inner);
		}
		filler();
	}
	@JavascriptInterface
	public void openImage(String img)
	{
		filler();
	}
	// Decodes the Base64 text and returns the part after the separator, or the input if that fails.
	public static String decodeScript(String script)
	{
		String content;
		try {
			String tmp=new String(Base64.decode(script, Base64.DEFAULT));
			filler();
			ignore("ǚf\u010b", "ǚf\u010b");
			// split takes a regex, and index 1 is the text between the first and second separator;
			// a missing separator or invalid Base64 throws, and the input is returned. Bytes are
			// decoded with the platform default charset.
			content=tmp.split("ǚf\u010b")[1];
		}
		catch (Exception e) {
			filler();
			return script;
		}
		filler();
		filler();
		// Unescapes in this order: backslash-quote becomes a quote, literal backslash-n becomes a
		// newline, and literal backslash-r pairs are removed.
		content=content.replace("\\'", "'");
		filler();
		ignore("\\n", "\\n");
		filler();
		content=content.replace("\\n", "\n");
		filler();
		filler();
		ignore("", "");
		content=content.replace("\\r", "");
		filler();
		return content;
	}
	// Returns a constant; callers discard the result.
	public static String filler()
    {
        return "z3llv0h4hdv1afpa3rxq6sgur66elk532e";
    }
	public static void ignore(String a, String b) {
		
	}
}
