/*
 * Shows a "welcome back" banner dialog that slides in from the top of the screen, waits a set
 * time, then slides out, dismisses itself and notifies an optional FinishListener. The constructor
 * sets the dim level from local config, inflates the layout, and on Android P and later adjusts
 * the window for display cutouts. show(String) displays the dialog, sets the text, plays the
 * slide-in and queues DismissTimer on a background thread. The timer sleeps for time milliseconds
 * and then posts hide() to the main thread, and the end of the slide-out animation does the
 * dismissal and the callback. Touches on the dialog are passed through to the activity underneath.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.DisPlayUtil;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.view.BaseDialog;
import com.lanrato.riversdk.task.TaskDispatcher;
import com.lanrato.riversdk.util.ActivityUtil;
import com.lanrato.riversdk.util.StringUtils;

/**
 * 描述：闪屏样式弹窗 </br>
 */
public class WelcomeDialog extends BaseDialog
{
    public static final String TAG = "WelcomeDialog";
    private Activity activity;
    private RelativeLayout contentView;
    private TextView tvWelcome;
    private FinishListener callback;
    /**
     * Delay in milliseconds before the banner slides out. DismissTimer reads it when it starts
     * sleeping, so setTime must be called before that point to have effect.
     */
    private int time = 3000;
    /**
     * Created once in the constructor, so every show call reuses this single Runnable.
     */
    private DismissTimer dismissTimer;

    public WelcomeDialog(Activity activity)
    {
        this(activity, null);
    }

    public WelcomeDialog(Activity activity, FinishListener callback)
    {
        // The style is looked up by name at runtime, so the resource must exist in the host app's
        // package.
        super(activity, ResourceUtils.getStyleId(activity, "g1_welcome_dialog_style"));
        this.activity = activity;
        this.callback = callback;
        setWindowBgAlpha();
        initView();
        fullScreen();
        adaptCoutout();
        dismissTimer = new DismissTimer();
    }

    private void setWindowBgAlpha()
    {
        // Only a value that parses as a float in 0..1 is used as the dim amount: "0.5" dims to
        // half, "1.5" is ignored, and a non-number is logged and ignored. In both ignored cases
        // the style's own dim stays in place.
        String strAlpha = SDKInformation.getInstance().getLocalConfig().getStringData("RiverSDK.WelcomeDialogAlpha");
        if (!TextUtils.isEmpty(strAlpha))
        {
            try {
                float alpha = Float.parseFloat(strAlpha);
                if (alpha>=0 && alpha<=1)
                {
                    Window window = getWindow();
                    window.setDimAmount(alpha);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

    }

    private void adaptCoutout() {
        // DisplayCutout exists only from API 28 (P), so older devices keep the layout set in
        // initView.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final Window window = getWindow();
            window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (insets != null) {
                        DisplayCutout displayCutout = insets.getDisplayCutout();
                        // When a cutout is present the window is stretched to fill the screen. In
                        // portrait the decor view gets top padding equal to the cutout's safe
                        // inset, so the banner sits below the notch.
                        if (displayCutout != null) {
                            WindowManager.LayoutParams params = window.getAttributes();
                            params.gravity = Gravity.CENTER;
                            params.width = WindowManager.LayoutParams.MATCH_PARENT;
                            params.height = WindowManager.LayoutParams.MATCH_PARENT;
                            if (DisPlayUtil.isScreenPortrait(activity)) {
                                window.getDecorView().setPadding(0, displayCutout.getSafeInsetTop(), 0, 0);
                            }
                            window.setAttributes(params);
                        }
                    }
                    // Returns the insets with the system window insets consumed, so they are not
                    // passed on to child views as well.
                    return insets.consumeSystemWindowInsets();
                }
            });
        }
    }

    private void initView() {
        // The local contentView is the inflated root. The field assigned two lines below is the
        // inner rl_welcome layout, which is the view that gets animated.
        View contentView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "g1_sdk_layout_welcome"), null);
        setContentView(contentView);
        this.contentView = contentView.findViewById(ResourceUtils.getResourceId(activity, "rl_welcome"));
        tvWelcome = contentView.findViewById(ResourceUtils.getResourceId(activity, "tv_welcome"));
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Top gravity places the banner at the top of the screen when there is no cutout.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);
    }

    /**
     * @param welcomeName
     *  welcome back 后面的名字
     */
    public void show(String welcomeName)
    {
        // An empty name or a dead activity does nothing at all: the dialog is not shown and no
        // timer is started.
        if (StringUtils.isNotEmpty(welcomeName) && ActivityUtil.isActivityAlive(activity))
        {
            show();
            // The text is the localized prefix with the name appended, so the name "Player1" is
            // shown right after the resource string.
            String welcomeBack = ResourceUtils.getString(activity, "g1_sdk_welcome_back") + welcomeName;
            tvWelcome.setText(welcomeBack);
            if (contentView !=null)
                invokeAnim(true);
            if (dismissTimer != null)
            {
                // The timer blocks while it sleeps, so it runs in the background. Each call to
                // show queues one more run of it, and each run later triggers its own hide.
                TaskDispatcher.getInstance().runInBackground(dismissTimer);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the dialog's views don't consume go to the activity, so the screen underneath
        // stays usable while the banner is up.
        return activity.dispatchTouchEvent(event);
    }

    /**
     * Empty on purpose, so the back key cannot close the banner before the timer does.
     */
    @Override
    public void onBackPressed() {
    }

    public void setTime(int time) {
        this.time = time;
    }

    private void invokeAnim(final boolean isShowAnim)
    {
        TranslateAnimation translateAnimation = null;
        // Y is measured in parent heights. Hiding moves from 0 to -1, one full parent height
        // upward and out of view. Showing moves from -1 to 0, into the resting position.
        if (!isShowAnim)
            translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        else
            translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        // fillAfter keeps the final position, so after the slide-out the banner stays off-screen
        // until the dialog is dismissed.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the slide-out dismisses the dialog and calls the listener. The end of the
                // slide-in does nothing.
                if (!isShowAnim)
                {
                    ActivityUtil.dismissDialog(WelcomeDialog.this);
                    if (callback != null)
                        callback.onFinished();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(translateAnimation);
    }

    public void hide()
    {
        // If there is no animatable view nothing happens, so neither dismissal nor the callback
        // occurs.
        if (contentView != null)
        {
            invokeAnim(false);
        }
    }

    private void hideInMainThread()
    {
        // View animations must start on the UI thread, and DismissTimer calls this from a
        // background thread.
        TaskDispatcher.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                hide();
            }
        });

    }

    private class DismissTimer implements Runnable
    {

        @Override
        public void run() {
            try {
                // If the sleep is interrupted, the stack trace is printed and the banner hides
                // early.
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            hideInMainThread();
        }
    }

    public interface FinishListener
    {
        /**
         * 当动画结束时回调
         */
        void onFinished();
    }

}
