/*
 * Builds a horizontal row holding the subclass's icon and name, and wires a click on it to the
 * subclass's login. Login is passed the Activity found under the given context. Subclasses supply
 * the login type, both resource ids and the login itself; the presenter is stored for their use.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrato.riversdk.base.callback.AdChannelCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.presenter.PrivacyLoginPresenter;

import java.util.Map;

/**
 * A button that logs in through one sign-in service: its icon and name, and a click that logs in
 * and answers the callback.
 */
public abstract class BaseAuthorizedLoginButton extends LinearLayout {

    protected Context mContext;
    protected PrivacyLoginPresenter mPresenter;

    public BaseAuthorizedLoginButton(Context context, PrivacyLoginPresenter presenter, final AdChannelCallback<Map<String, String>> callback) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        // These abstract getters run inside this constructor, before the subclass's own field
        // initializers, so their results must not depend on subclass fields.
        icon.setImageResource(getAuthorizedAppIconResId());
        addView(icon);
        TextView name = new TextView(context);
        name.setText(getAuthorizedAppNameId());
        addView(name);
        // The Activity is looked up at click time, not when the button is built.
        setOnClickListener(v -> login(activity(), callback));
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is reached; a context with no Activity
     * underneath yields null, and login receives that null.
     */
    private Activity activity() {
        Context context = mContext;
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public abstract UserType getLoginType();

    public abstract int getAuthorizedAppIconResId();

    public abstract int getAuthorizedAppNameId();

    public abstract void login(Activity activity, AdChannelCallback<Map<String, String>> callback);
}
