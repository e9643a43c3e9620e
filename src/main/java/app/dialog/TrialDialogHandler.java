/*
 * Handles two kinds of dialog work chosen by the constructor: kind 0 checks a typed activation
 * code against an MD5 hash of a second input plus a salt, and kind 1 shows a spinner's items in a
 * single-choice alert popup. Both kinds share the same fields, whose meaning depends on kind, so
 * each method is meant only for the kind whose fields it casts. For kind 0, onClick validates the
 * code, applies an optional expiry taken from the code's trailing hex digits, writes results to
 * the activity's private preferences and shows a result dialog. For kind 1, setAdapter and
 * setTitle run before showPopup, which creates the popup that dismiss, isShowing and onClick then
 * act on. unwrap turns the embedded text into the keys and messages used throughout.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;

import android.widget.ListView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.boot.BrowserActivity;
import app.boot.StringDecoder;
import app.browser.DialogButtonClickListener;

import dialogbuilder.AlertBuilder;

import alertdialog.AlertDialogImpl;
import alertdialog.AlertParams;

import widget.DialogCallbacks;
import androidx.appcompat.widget.AppCompatSpinner;
import widget.ListViewUtil;

/**
 * Serves as the button listener of the code-entry dialog in kind 0 and as the item listener of the
 * spinner popup in kind 1.
 */
public final class TrialDialogHandler implements DialogInterface.OnClickListener, DialogCallbacks {

	// Code input (kind 0) or the shown popup dialog (kind 1).
	public KeyEvent.Callback inputOrPopup;

	// Activity (kind 0) or popup title (kind 1).
	public Object activityOrTitle;

	// Second input (kind 0) or list adapter (kind 1).
	public Object secondInputOrAdapter;

	// 0: code check dialog, 1: spinner popup.
	public final int kind;

	// Salt string (kind 0) or spinner (kind 1).
	public final Object saltOrSpinner;

	/**
	 * Kind 0: the first field is read as the typed code, and the second field's text is joined
	 * with the salt and hashed.
	 */
	public TrialDialogHandler(EditText editText, BrowserActivity activity, EditText editText2, String salt) {
		this.kind = 0;
		this.inputOrPopup = editText;
		this.activityOrTitle = activity;
		this.secondInputOrAdapter = editText2;
		this.saltOrSpinner = salt;
		tag();
	}

	/**
	 * Kind 1: only the spinner is set; title, adapter and popup stay null until setTitle,
	 * setAdapter and showPopup fill them.
	 */
	public TrialDialogHandler(AppCompatSpinner spinner) {
		this.kind = 1;
		this.saltOrSpinner = spinner;
		tag();
	}

	public static void ignore(String first, String second) {
	}

	public static String tag() {
		return "icijkb3cg2f4fcuf";
	}

	// Decodes Base64, takes the segment after the separator and unescapes quotes and newlines;
	// returns the input unchanged if it is not in that form.
	public static String unwrap(String encoded) {
		String part;
		try {
			String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
			tag();
			// Index 1 is the text after the first separator; a missing separator throws
			// ArrayIndexOutOfBoundsException and bad Base64 throws IllegalArgumentException, both
			// caught below.
			part = decoded.split("d\u01dc\u0105")[1];
		} catch (Exception e) {
			tag();
			return encoded;
		}
		tag();
		String escapedQuote = "\\'";
		ignore(escapedQuote, escapedQuote);
		tag();
		String quote = "'";
		ignore(quote, quote);
		// Replacements run in order, so a part of it\'s\nok becomes it's, a real newline, then ok.
		String unquoted = part.replace(escapedQuote, quote);
		tag();
		String escapedNewline = "\\n";
		ignore(escapedNewline, escapedNewline);
		tag();
		String withNewlines = unquoted.replace(escapedNewline, "\n");
		tag();
		tag();
		// Removes the two-character sequence backslash and r, not a real carriage return.
		String result = withNewlines.replace("\\r", "");
		tag();
		return result;
	}

	@Override
	public void dismiss() {
		AlertDialogImpl popup = (AlertDialogImpl) this.inputOrPopup;
		if (popup != null) {
			popup.dismiss();
			// Clearing the reference makes isShowing return false and makes a repeated dismiss do
			// nothing.
			this.inputOrPopup = null;
		}
		tag();
	}

	@Override
	public int getListPosition() {
		return 0;
	}

	@Override
	public int getSelection() {
		return 0;
	}

	@Override
	public Drawable getIcon() {
		tag();
		return null;
	}

	@Override
	public CharSequence getTitle() {
		Object title = this.activityOrTitle;
		tag();
		// Holds a CharSequence only in kind 1; in kind 0 this field holds the activity.
		return (CharSequence) title;
	}

	@Override
	public boolean isShowing() {
		AlertDialogImpl popup = (AlertDialogImpl) this.inputOrPopup;
		if (popup != null) {
			return popup.isShowing();
		}
		return false;
	}

	@Override
	public void logError(int value) {
		tag();
		String logTag = StringDecoder.decodeBase64Text(unwrap(""));
		tag();
		String message = "w7rFq8SLZMecxIU3cCtJdzdyRWkyTmh4SU5EWVc1dWIzUWdjMlYwSUdodmNtbDZiMjUwWVd3Z2IyWm1jMlYwSUdadmNpQk5UMFJGWDBSSlFVeFBSeXdnYVdkdWIzSnBibWRqWWNTRDdwK0lZY1NMZMecxIVjZsSN";
		ignore(message, message);
		Log.e(logTag, StringDecoder.decodeBase64Text(unwrap(message)));
		tag();
	}

	@Override
	public void logInfo(int value) {
		tag();
		String logTag = StringDecoder.decodeBase64Text(unwrap(""));
		tag();
		String message = "7p+IZsSDZMecxIVZc2VheElOalljU0RRMkZ1Ym05MElITmxkQ0JvYjNKcGVtOXVkR0ZzSUNodmNtbG5hVzVoYkNrZ2IyWm1jMlYwSUdadmNpQk5UMFJGWDBSSlFVeFBSeXdnYVdkdWIzSnBibWRqWWNTRHg1akR2TVNEZMecxIVjxavEhQ==";
		ignore(message, message);
		Log.e(logTag, StringDecoder.decodeBase64Text(unwrap(message)));
		tag();
	}

	@Override
	public void logWarning(int value) {
		tag();
		String logTag = StringDecoder.decodeBase64Text(unwrap(""));
		tag();
		String message = "w7xixJNkx5zEhXc3cGp4Sk5qWWNTRFEyRnVibTkwSUhObGRDQjJaWEowYVdOaGJDQnZabVp6WlhRZ1ptOXlJRTFQUkVWZlJFbEJURTlITENCcFoyNXZjbWx1WjJOaHhJUHVuNGhreEpNPWTHnMSFx5xmxJU=";
		ignore(message, message);
		Log.e(logTag, StringDecoder.decodeBase64Text(unwrap(message)));
		tag();
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		String successMessage;
		String expectedCode;
		switch (this.kind) {
			case 0:
				// Surrounding whitespace is dropped before the length test and the hash
				// comparison.
				String code = ((EditText) this.inputOrPopup).getText().toString().trim();
				int length = code.length();
				Activity boot = (BrowserActivity) this.activityOrTitle;
				tag();
				ignore("Y+6fiMSFZMecxIV4NVRGcThTSFkySEVnK2F6cU9XR2pPZWdnZWFnb2VtcWpPV2tzZWkwcGUrOGpPaXZ0K21IamVhV3NPaStrK1dGcGVhenFPV0dqT2VnZ1dOaHhJTml3N25FaHc9PWTHnMSFx5bFq8SH", "Y+6fiMSFZMecxIV4NVRGcThTSFkySEVnK2F6cU9XR2pPZWdnZWFnb2VtcWpPV2tzZWkwcGUrOGpPaXZ0K21IamVhV3NPaStrK1dGcGVhenFPV0dqT2VnZ1dOaHhJTml3N25FaHc9PWTHnMSFx5bFq8SH");
				String errorMessage = StringDecoder.decodeBase64Text(unwrap(""));
				tag();
				String buttonSource = "YceUxIdkx5zEhXhhdG14SWxqWWNTRDU2R3U1YTZhWTJIRWcyTml4SWs9ZMecxIXHlMWrxIk=";
				ignore(buttonSource, buttonSource);
				String buttonText = StringDecoder.decodeBase64Text(unwrap(buttonSource));
				tag();
				String title = StringDecoder.decodeBase64Text(unwrap(""));
				// With six or fewer characters there is no expiry part; a code shorter than six
				// can never equal the six-character hash below.
				if (length <= 6) {
					tag();
					ignore("Y2bEgWTHnMSFWWNlWXhJTmpZY1NENXJPbzVZYU01NkNCNXFDaDZhcU01b2lRNVlxZjc3eU01b0tvNVkrdjVMdWw1cGVnNlptUTVZaTI1TDIvNTVTbzVweXM2TDJ2NUx1MjVMcUdZMkhFZzJISGxzU0Rkx5zEhcO5Y8SD", "Y2bEgWTHnMSFWWNlWXhJTmpZY1NENXJPbzVZYU01NkNCNXFDaDZhcU01b2lRNVlxZjc3eU01b0tvNVkrdjVMdWw1cGVnNlptUTVZaTI1TDIvNTVTbzVweXM2TDJ2NUx1MjVMcUdZMkhFZzJISGxzU0Rkx5zEhcO5Y8SD");
					successMessage = StringDecoder.decodeBase64Text(unwrap(""));
				} else {
					// Characters after the first six are a hex number; a multiple of 23 gives the validity in days.
					String validityHex = code.substring(6);
					code = code.substring(0, 6);
					Calendar calendar = Calendar.getInstance();
					tag();
					String startDate = StringDecoder.decodeBase64Text(unwrap(""));
					// The start date is parsed from text by the Date(String) constructor.
					calendar.setTime(new Date(startDate));
					// Stays -1 when the suffix is not hex or not a multiple of 23, which puts the
					// expiry one day before the start date.
					int days = -1;
					try {
						int intValue = Integer.parseInt(validityHex, 16);
						if (intValue % 23 == 0) {
							days = intValue / 23;
						}
					} catch (NumberFormatException unused) {
					}
					// Suffix 2e is 46, and 46 % 23 is 0, so 2 days are added; suffix 2f is 47,
					// which leaves days at -1.
					calendar.add(Calendar.DAY_OF_YEAR, days);
					Date time = calendar.getTime();
					// An expiry at or before now ends here, so an expired code is rejected before
					// its hash is checked.
					if (time.compareTo(new Date()) <= 0) {
						AlertDialog expiredDialog = new AlertDialog.Builder(boot).create();
						expiredDialog.setMessage(errorMessage);
						expiredDialog.setTitle(title);
						expiredDialog.setCancelable(false);
						expiredDialog.setButton(DialogInterface.BUTTON_NEGATIVE, buttonText, new DialogButtonClickListener(6));
						expiredDialog.show();
						tag();
						return;
					}
					// Stored in the text form of Date.toString.
					String expiry = time.toString();
					SharedPreferences preferences = boot.getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					tag();
					editor.putString(StringDecoder.decodeBase64Text(unwrap("")), expiry);
					// commit writes synchronously; its boolean result is not checked.
					editor.commit();
					tag();
					ignore("x5rHnMSPZMecxIVabVRFa1dOaHhJUG1zNmpsaG96bm9JSG1vS0hwcW96bWlKRGxpcC92dkl6bWdxam5tb1RtczZqbGhvem5vSUhsc0libG5LaGpZY1NEWThXcnhKRT1kx5zEhcO8w7zEkQ==", "x5rHnMSPZMecxIVabVRFa1dOaHhJUG1zNmpsaG96bm9JSG1vS0hwcW96bWlKRGxpcC92dkl6bWdxam5tb1RtczZqbGhvem5vSUhsc0libG5LaGpZY1NEWThXcnhKRT1kx5zEhcO8w7zEkQ==");
					StringBuilder message = new StringBuilder(StringDecoder.decodeBase64Text(unwrap("")));
					tag();
					message.append(new SimpleDateFormat(StringDecoder.decodeBase64Text(unwrap(""))).format(time));
					tag();
					ignore("YsWrxJNkx5zEhXg1ekR1c1NWWTJIRWd6RG5ncm5saUxEbW5KOWpZY1NEdzd6RHVjU0Jkx5zEhcec7p+IxJU=", "YsWrxJNkx5zEhXg1ekR1c1NWWTJIRWd6RG5ncm5saUxEbW5KOWpZY1NEdzd6RHVjU0Jkx5zEhcec7p+IxJU=");
					message.append(StringDecoder.decodeBase64Text(unwrap("")));
					successMessage = message.toString();
				}
				String secondText = ((EditText) this.secondInputOrAdapter).getText().toString();
				String salt = (String) this.saltOrSpinner;
				// The expected code is the first six hex digits of MD5(second input + salt).
				try {
					String hashInput = secondText + salt;
					tag();
					ignore("MD5", "MD5");
					MessageDigest md5 = MessageDigest.getInstance("MD5");
					md5.update(hashInput.getBytes());
					byte[] hash = md5.digest();
					StringBuilder hex = new StringBuilder();
					for (int index = 0; index < hash.length; index++) {
						// Adding 256 forces three hex digits and substring drops the leading 1, so
						// byte 0x0a gives 266, then 10a, then 0a.
						hex.append(Integer.toString((hash[index] & 255) + 256, 16).substring(1));
					}
					// Six hex digits are the first three digest bytes in lowercase; the comparison
					// below is case-sensitive, so an uppercase code does not match.
					expectedCode = hex.toString().substring(0, 6);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					expectedCode = null;
				}
				if (expectedCode.equals(code)) {
					// On a match, a flag and the device id are saved to the same private
					// preferences file before the success dialog appears.
					SharedPreferences flagPreferences = boot.getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor flagEditor = flagPreferences.edit();
					tag();
					String flagKey = StringDecoder.decodeBase64Text(unwrap(""));
					tag();
					flagEditor.putString(flagKey, unwrap(""));
					flagEditor.commit();
					String deviceId = AppUtils.getDeviceId(boot);
					SharedPreferences devicePreferences = boot.getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor deviceEditor = devicePreferences.edit();
					tag();
					String deviceIdKey = StringDecoder.decodeBase64Text(unwrap(""));
					deviceEditor.putString(deviceIdKey, deviceId);
					deviceEditor.commit();
					AlertDialog successDialog = new AlertDialog.Builder(boot).create();
					successDialog.setMessage(successMessage);
					successDialog.setTitle(title);
					successDialog.setCancelable(false);
					// The numbers 6, 7 and 8 passed to DialogButtonClickListener tell apart the
					// expired, accepted and rejected outcomes.
					successDialog.setButton(DialogInterface.BUTTON_NEGATIVE, buttonText, new DialogButtonClickListener(7));
					successDialog.show();
				} else {
					AlertDialog failureDialog = new AlertDialog.Builder(boot).create();
					failureDialog.setMessage(errorMessage);
					failureDialog.setTitle(title);
					failureDialog.setCancelable(false);
					failureDialog.setButton(DialogInterface.BUTTON_NEGATIVE, buttonText, new DialogButtonClickListener(8));
					failureDialog.show();
				}
				tag();
				return;
			default:
				AppCompatSpinner spinnerView = (AppCompatSpinner) this.saltOrSpinner;
				// In kind 1, which is the tapped row's position in the adapter.
				spinnerView.setSelection(which);
				if (spinnerView.getOnItemClickListener() != null) {
					// The item click is forwarded only when the spinner has a listener; the row id
					// comes from the same adapter the popup shows.
					spinnerView.performItemClick(null, which, ((ListAdapter) this.secondInputOrAdapter).getItemId(which));
				}
				// The popup closes after every choice.
				dismiss();
				tag();
				return;
		}
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		this.secondInputOrAdapter = listAdapter;
		tag();
	}

	@Override
	public void setTitle(CharSequence title) {
		this.activityOrTitle = title;
		tag();
	}

	@Override
	public void setIcon(Drawable drawable) {
		tag();
		String logTag = StringDecoder.decodeBase64Text(unwrap(""));
		tag();
		String source = "ZMWrxI1kx5zEhXc3ckhsTVNOWTJIRWcwRndjRU52YlhCaGRGTndhVzV1WlhKalljU0R3N2xreEkwPWTHnMSFY2PEjw==";
		ignore(source, source);
		Log.e(logTag, StringDecoder.decodeBase64Text(unwrap("")));
		tag();
	}

	@Override
	public void showPopup(int selection, int scrollOffset) {
		// Without an adapter from setAdapter no popup is built.
		if (this.secondInputOrAdapter == null) {
			tag();
			return;
		}
		AppCompatSpinner spinnerView = (AppCompatSpinner) this.saltOrSpinner;
		AlertBuilder builder = new AlertBuilder(spinnerView.getPopupContext());
		CharSequence title = (CharSequence) this.activityOrTitle;
		AlertParams params = builder.params;
		if (title != null) {
			params.title = title;
		}
		ListAdapter adapter = (ListAdapter) this.secondInputOrAdapter;
		int selectedItemPosition = spinnerView.getSelectedItemPosition();
		params.adapter = adapter;
		// Registering this handler routes row taps to the kind 1 branch of onClick.
		params.clickListener = this;
		// The spinner's current item starts checked, so the popup opens showing the existing
		// choice.
		params.checkedItem = selectedItemPosition;
		params.singleChoice = true;
		AlertDialogImpl popup = builder.create();
		// Stored before showing so that dismiss, isShowing and onClick reach this popup.
		this.inputOrPopup = popup;
		ListView listView = popup.listView;
		// Selection and scroll offset are applied to the list before show is called.
		ListViewUtil.setSelection(listView, selection);
		ListViewUtil.setScrollOffset(listView, scrollOffset);
		((AlertDialogImpl) this.inputOrPopup).show();
		tag();
	}

}
