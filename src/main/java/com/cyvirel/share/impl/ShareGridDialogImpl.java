package com.cyvirel.share.impl;

import android.view.View;

import com.cyvirel.share.dialog.ShareItemVM;

/**
 * What a tap on the share sheet does; the app supplies it.
 */
public abstract class ShareGridDialogImpl {
    public abstract void onItemClick(View view, int position, ShareItemVM shareItemVM);

    public abstract void shareToWechat(ShareItemVM shareItemVM);

    public abstract void shareToWechatMoments(ShareItemVM shareItemVM);
}
