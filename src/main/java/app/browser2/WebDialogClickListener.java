/*
 * Handles clicks for several dialogs, with kind choosing the action. Kind 0 grants a geolocation
 * request, kind 1 loads a URL through the browser activity, and kind 2 opens a URI with an Intent.
 * Any other kind runs an image action for a long-pressed item. The untyped data and owner fields
 * are cast differently in each branch, so every caller must pair a kind with the matching types.
 */
package app.browser2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import app.boot.BrowserActivity;
import app.boot.StringDecoder;
import app.browser.ActionClickListener2;
import app.dialog.ImageActionTask;
import app.dialog.WebContextLongClickListener;

public final class WebDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object data;
    public final Object owner;

    /**
     * The two constructors differ only in parameter order and in the second requiring String data.
     */
    public WebDialogClickListener(Object data, int kind, Object owner) {
        this.kind = kind;
        this.data = data;
        this.owner = owner;
        filler();
    }

    public WebDialogClickListener(Object owner, String data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        filler();
    }

    // Decodes the Base64 text and returns the part after the separator, or the input if that fails.
    public static String decodeText(String base64) {
        String content;
        try {
            String tmp = new String(Base64.decode(base64, Base64.DEFAULT));
            filler();
            // Uses the same scheme as the other decoders in this package but with its own
            // separator; bad Base64 or a missing separator returns the input unchanged.
            content = tmp.split("\u01d4\u00fa\u010b")[1];
        } catch (Exception e) {
            filler();
            return base64;
        }
        filler();
        filler();
        ignore("'", "'");
        content = content.replace("\\'", "'");
        filler();
        ignore("\\n", "\\n");
        filler();
        content = content.replace("\\n", "\n");
        filler();
        filler();
        ignore("", "");
        content = content.replace("\\r", "");
        filler();
        return content;
    }

    // Returns a constant; callers discard the result.
    public static String filler() {
        return "yqyvs923onlrf1671ojc9wnzgmifpots4j1qjnb4";
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                String origin = (String) data;
                GeolocationPermissionsCallback callback = (GeolocationPermissionsCallback) owner;
                // Following invoke(origin, allow, retain), this grants the origin location access
                // and asks for the decision to be retained.
                callback.invoke(origin, true, true);
                filler();
                break;
            }
            case 1: {
                ActionClickListener2 holder = (ActionClickListener2) owner;
                BrowserActivity activity = holder.activity;
                activity.handleUrlLoad(activity, (String) data);
                filler();
                break;
            }
            case 2: {
                Uri downloadUri = Uri.parse((String) data);
                filler();
	    	    // The action string passes through decodeText first and then StringDecoder; in
	    	    // this branch only, owner must be a BrowserActivity.
	    	    Intent intent = new Intent(StringDecoder.decodeBase64Text(decodeText("ZMeaxIvHlMO6xItaTWVheElsalljU0RZVzVrY205cFpDNXBiblJsYm5RdVlXTjBhVzl1TGxaSlJWZGpZY1NEWkdMRWlRPT3HlMO6xIvHmmHEjQ==")), downloadUri);
				((BrowserActivity)owner).startActivity(intent);
				dialog.dismiss();
				filler();
                break;
            }
            default: {
                WebView.HitTestResult hitTestResult = (WebView.HitTestResult) owner;
                String url = hitTestResult.getExtra();
                // Indexes below 3 start an ImageActionTask on a new thread, with the clicked index
                // as its action; other indexes only close the dialog.
                if (which < 3) {
                    WebContextLongClickListener ctx = (WebContextLongClickListener) data;
                    Activity activity = ctx.activity;
                    ImageActionTask task = new ImageActionTask(url, activity, which, 0);
                    new Thread(task).start();
                }
                // cancel rather than dismiss, so any cancel listener on the dialog also fires
                // before it closes.
                dialog.cancel();
                filler();
                break;
            }
        }
    }

	public static void ignore(String a, String b) {
		
	}
}
