package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public final class MessageDialog extends Dialog {
    public Activity ownerActivity;
    public String htmlText;
    public String title;
    public String firstButtonText;
    public String secondButtonText;
    public DialogInterface.OnClickListener firstButtonListener;
    public DialogInterface.OnClickListener secondButtonListener;
    public int width;
    public int height;

    public MessageDialog(Activity paramActivity) {
        super(paramActivity, R.style.dialog_theme);
        this.width = 0;
        this.height = 300;
        this.title = null;
        this.htmlText = null;
        this.secondButtonText = null;
        this.firstButtonText = null;
        this.secondButtonListener = null;
        this.firstButtonListener = null;
        try {
            this.ownerActivity = paramActivity;
            Window localWindow = getWindow();
            int width = paramActivity.getResources()
                    .getDimensionPixelSize(R.dimen.dialog_width);
            this.width = width;
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            WindowManager.LayoutParams layoutParams = localWindow.getAttributes();
            layoutParams.width = width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            localWindow.setAttributes(layoutParams);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            return;
        } catch (Exception e) {
            showError(paramActivity, e.getLocalizedMessage());
        }
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static void showError(Activity activity, String msgStr) {
        if (activity == null)
            return;
        AlertDialog errDialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.notice)).setMessage(msgStr).setIcon(R.drawable.dialog_icon)
                .setPositiveButton(activity.getString(R.string.ok), new DialogButtonClickListener(3))
                .create();
        errDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        errDialog.setCanceledOnTouchOutside(true);
        errDialog.show();
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception param) {
            ;
        }
        return;
    }

    @Override
    public final void onCreate(Bundle paramBundle) {
        View localView = View.inflate(this.ownerActivity, R.layout.message_dialog, null);
        TextView localTextView1 = localView.findViewById(R.id.message_first_button);
        TextView localTextView2 = localView.findViewById(R.id.message_title);
        TextView localTextView3 = localView.findViewById(R.id.message_second_button);
        ((TextView) localView.findViewById(R.id.message_body)).setText(Html.fromHtml(this.htmlText));
        localTextView2.setText(this.title);
        localTextView1.setOnClickListener(new ButtonClickListener(this, 0));
        localTextView3.setOnClickListener(new ButtonClickListener(this, 1));
        localTextView1.setText(this.firstButtonText);
        localTextView3.setText(this.secondButtonText);
        addContentView(localView, new ViewGroup.LayoutParams(this.width, this.height));
    }

    @Override
    public void show() {
        Activity localActivity = this.ownerActivity;
        if ((localActivity != null) && ((localActivity.isFinishing()) || (localActivity.isDestroyed())))
            return;
        super.show();
    }
}
