/*
 * A Parcelable set of display options: the no-arg constructor gives the defaults, setters change
 * them, and writeToParcel with the Parcel constructor carries them inside an Intent. Those two
 * must handle the same nine ints in the same order, with booleans written as 1 or 0. That order
 * differs from the field order, with size and margin placed between showDotLoadingView and
 * showProgressDialog. Size and margin have getters but no setters, so outside a parcel they stay
 * at their defaults.
 */
package com.lanrato.riversdk.core.webveiew.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the SDK's web screen looks and closes; travels to WebViewActivity as its "WEBVIEW_OPTIONS"
 * extra. Inner close button size and margin: -1 for the default.
 */
public class WebviewOptions implements Parcelable {

    private boolean transparent;
    /**
     * Defaults to true, while every other boolean here defaults to false.
     */
    private boolean backToFinish = true;
    private boolean hideCloseButton;
    private boolean hideToolbar;
    private boolean showDotLoadingView;
    private boolean showProgressDialog;
    private int exitAnimId;
    private int innerCloseButtonSize = -1;
    private int innerCloseButtonMargin = -1;

    public WebviewOptions() {
    }

    protected WebviewOptions(Parcel in) {
        // Reads in exactly writeToParcel's order. A field added to one side must go in the same
        // place on the other, or every later field is read from the wrong slot. Any int other than
        // 1 reads as false.
        transparent = in.readInt() == 1;
        backToFinish = in.readInt() == 1;
        hideCloseButton = in.readInt() == 1;
        hideToolbar = in.readInt() == 1;
        showDotLoadingView = in.readInt() == 1;
        // Read as raw ints, so a -1 default survives the trip unchanged.
        innerCloseButtonSize = in.readInt();
        innerCloseButtonMargin = in.readInt();
        showProgressDialog = in.readInt() == 1;
        exitAnimId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(transparent ? 1 : 0);
        dest.writeInt(backToFinish ? 1 : 0);
        dest.writeInt(hideCloseButton ? 1 : 0);
        dest.writeInt(hideToolbar ? 1 : 0);
        dest.writeInt(showDotLoadingView ? 1 : 0);
        dest.writeInt(innerCloseButtonSize);
        dest.writeInt(innerCloseButtonMargin);
        dest.writeInt(showProgressDialog ? 1 : 0);
        dest.writeInt(exitAnimId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild the options from the extra.
     */
    public static final Creator<WebviewOptions> CREATOR = new Creator<WebviewOptions>() {
        @Override
        public WebviewOptions createFromParcel(Parcel in) {
            return new WebviewOptions(in);
        }

        @Override
        public WebviewOptions[] newArray(int size) {
            // Only allocates the array; its elements start out null.
            return new WebviewOptions[size];
        }
    };

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public boolean isBackToFinish() {
        return backToFinish;
    }

    public void setBackToFinish(boolean backToFinish) {
        this.backToFinish = backToFinish;
    }

    public boolean isHideCloseButton() {
        return hideCloseButton;
    }

    public void setHideCloseButton(boolean hideCloseButton) {
        this.hideCloseButton = hideCloseButton;
    }

    public boolean isHideToolbar() {
        return hideToolbar;
    }

    public void setHideToolbar(boolean hideToolbar) {
        this.hideToolbar = hideToolbar;
    }

    public boolean isShowProgressDialog() {
        return showProgressDialog;
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }

    public int getExitAnimId() {
        return exitAnimId;
    }

    public void setExitAnimId(int exitAnimId) {
        this.exitAnimId = exitAnimId;
    }

    public boolean isShowDotLoadingView() {
        return showDotLoadingView;
    }

    public void setShowDotLoadingView(boolean showDotLoadingView) {
        this.showDotLoadingView = showDotLoadingView;
    }

    public int getInnerCloseButtonSize() {
        return innerCloseButtonSize;
    }

    public int getInnerCloseButtonMargin() {
        return innerCloseButtonMargin;
    }
}
