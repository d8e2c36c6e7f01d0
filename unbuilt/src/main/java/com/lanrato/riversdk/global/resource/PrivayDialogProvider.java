/*
 * Abstract resource strategy that subclasses implement to build the privacy-policy dialog for an
 * activity and callback, together with a boolean query a().
 */
package com.lanrato.riversdk.global.resource;

import android.app.Activity;

import com.lanrato.riversdk.core.callback.h;
import com.lanrato.riversdk.core.view.BaseDialog;

/**
 * 隐私政策弹窗
 */
public abstract class PrivayDialogProvider extends ResourceStraegy {

    /**
     * 获取合规隐私协议政策弹窗
     *
     * @param activity 上下文
     * @param callback 事件回调
     */
    public abstract BaseDialog a(Activity activity, h callback);

    public abstract boolean a();
}
