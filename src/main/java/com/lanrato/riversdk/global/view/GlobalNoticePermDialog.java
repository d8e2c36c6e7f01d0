/*
 * Notice-permission dialog that uses this module's own layout and dims the screen behind it. The
 * constructor sets a dim amount of 0.4 and turns on the dim-behind flag. initView binds the
 * inherited view fields by resource name and routes clicks on the close icon and the commit button
 * to the inherited onClick.
 */
package com.lanrato.riversdk.global.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.firebase.view.NoticePermissionDialog;

public class GlobalNoticePermDialog extends NoticePermissionDialog implements View.OnClickListener {
    public GlobalNoticePermDialog(Context context, Params params) {
        super(context, params);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The dim amount only takes effect together with FLAG_DIM_BEHIND, which is added after the
        // attributes are set.
        layoutParams.dimAmount = 0.4f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void initView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "g1_sdk_notice_permission_dialog"), null);
        setContentView(view);
        // The ids are found by name in the inflated layout, so each name must exist in
        // g1_sdk_notice_permission_dialog or findViewById returns null.
        tvContent = view.findViewById(ResourceUtils.getResourceId(mContext, "tv_content"));
        tvTitle = view.findViewById(ResourceUtils.getResourceId(mContext, "tv_title"));
        btnCommit = view.findViewById(ResourceUtils.getResourceId(mContext, "btn_commit"));
        ivCancel = view.findViewById(ResourceUtils.getResourceId(mContext, "iv_close_btn"));
        ivNoticeIcon = view.findViewById(ResourceUtils.getResourceId(mContext, "iv_notice_icon"));
        ivCancel.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }
}
