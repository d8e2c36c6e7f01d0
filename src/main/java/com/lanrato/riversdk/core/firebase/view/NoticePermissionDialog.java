/*
 * A notification-permission prompt whose base constructor calls the subclass's initView and then
 * fills title and content from Params. initView must therefore assign tvTitle and tvContent, or
 * the constructor throws. In onClick, only btnCommit opens the app's notification settings, and
 * every click dismisses.
 */
package com.lanrato.riversdk.core.firebase.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Asks the user to allow the app's notifications: commit opens the app's notification settings,
 * close dismisses. A subclass lays the dialog out in initView and finds its views.
 */
public abstract class NoticePermissionDialog extends Dialog implements View.OnClickListener {

    protected Context mContext;
    protected TextView tvContent;
    protected TextView tvTitle;
    protected Button btnCommit;
    protected ImageView ivCancel;
    protected ImageView ivNoticeIcon;

    public NoticePermissionDialog(Context context, Params params) {
        super(context);
        mContext = context;
        // Runs before the subclass's own constructor body and field initializers, so initView
        // cannot rely on either.
        initView();
        tvTitle.setText(params.title);
        tvContent.setText(params.content);
    }

    protected abstract void initView();

    @Override
    public void onClick(View v) {
        if (v == btnCommit) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
            // Starting an activity from a context that is not an activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK.
            if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        // Reached after commit too, so the dialog closes once the settings screen is launched.
        dismiss();
    }

    /** What the dialog says. */
    public static class Params {
        public final String title;
        public final String content;

        public Params(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }
}
