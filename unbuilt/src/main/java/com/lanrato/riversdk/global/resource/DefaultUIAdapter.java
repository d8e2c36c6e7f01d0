/*
 * Shows a notice dialog with a localized title, the given message, and two buttons. The confirm
 * button is labelled linktext and carries the link passed through a_2.e with the action
 * "openBrowser". The cancel button is labelled with the confirm-text resource.
 */
package com.lanrato.riversdk.global.resource;

import android.app.Activity;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.customdialog.CustomDialog;
import com.lanrato.riversdk.core.customdialog.model.BtnParams;
import com.lanrato.riversdk.core.customdialog.model.ContentParams;
import com.lanrato.riversdk.core.customdialog.model.DialogParams;
import com.lanrato.riversdk.core.customdialog.model.TitleParams;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.r1.a_2;

public class DefaultUIAdapter extends UIAdapter {
    @Override
    public void a(Activity activity, String msg, String linktext, String link) {
        TitleParams titleParams = new TitleParams().setText(ResourceUtils.getString(activity, "g1_sdk_dialog_notice"));
        ContentParams contentParams = new ContentParams().setText(msg);

        BtnParams confirmBtnParams = new BtnParams().setText(linktext).setLink(a_2.e(link)).setAction("openBrowser");
        // This "cancel" button takes its label from the confirm-text resource, so it reads as a
        // plain acknowledgement.
        BtnParams cancelBtnParams = new BtnParams().setText(ResourceUtils.getString(activity, "g1_sdk_dialog_confirm_btn_text"));

        DialogParams dialogParams = new DialogParams()
                .setTitleParams(titleParams)
                .setContentParams(contentParams)
                .setConfirmBtnParams(confirmBtnParams)
                .setCancelBtnParams(cancelBtnParams);
        new CustomDialog(activity, dialogParams)
                .setOpenLinkAction(new CustomDialog.d() {
                    @Override
                    public void openLink(Activity activity, String link, boolean isForceOpenBrowser) {
                        // Links are opened through WebViewUtil.a only when isForceOpenBrowser is
                        // true. Otherwise this handler does nothing with the link.
                        if (isForceOpenBrowser) {
                            WebViewUtil.a(activity, link);
                        }
                    }
                })
                .show();
    }
}
