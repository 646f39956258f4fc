/*
 * Builds a four-item share dialog (WeChat friends, WeChat moments, copy link, save image) from a
 * logo and a link, then shows it. show stores the page callback and initShareDialog creates the
 * items. showMaterialShareDialog puts them in a list, attaches a YDShareGridDialogImpl to handle
 * taps and shows the dialog on the activity.
 */
package com.cyvirel.eawebview.share;

import android.app.Activity;

import com.cyvirel.common.utils.ActivityManager;
import com.cyvirel.eawebview.R;
import com.cyvirel.eawebview.share.dialog.EAShareGridDialog;
import com.cyvirel.share.dialog.ShareDialogParams;
import com.cyvirel.share.dialog.ShareItemVM;
import com.cyvirel.share.impl.ShareEnum;
import com.cyvirel.x5webview.core.interfaces.CallBackFunction;

import java.util.ArrayList;

public class YDShareUtils {

    private ShareItemVM weixinShareItemVM;
    private ShareItemVM pengyouquanShareItemVM;
    private ShareItemVM copyShareItemVM;
    private ShareItemVM downloadShareItemVM;
    private final Activity activity;
    private CallBackFunction callBackFunction;

    public YDShareUtils(Activity activity) {
        // A null argument falls back to the current activity, which may itself be null.
        if (activity == null) {
            this.activity = ActivityManager.INSTANCE.getCurrentActivity();
        } else {
            this.activity = activity;
        }
    }

    /**
     * 唤起分享框
     */
    public void show(String logo, String linkUrl, CallBackFunction callBackFunction) {
        // Must be stored before the dialog is built, because showMaterialShareDialog hands this
        // field to both the dialog and its tap handler.
        this.callBackFunction = callBackFunction;
        initShareDialog(logo, linkUrl);
    }

    private void initShareDialog(String logo, String linkUrl) {
        //构建分享项
        weixinShareItemVM = new ShareItemVM(ShareEnum.WEIXIN, "", logo, linkUrl);
        // Every item carries the same logo and linkUrl, so each action works on the same image and
        // link.
        pengyouquanShareItemVM = new ShareItemVM(ShareEnum.PENGYOUQUAN, "", logo, linkUrl);
        // The titles of the copy and save items are what YDShareGridDialogImpl switches on, so they
        // must stay identical in both places.
        copyShareItemVM = new ShareItemVM("复制链接", R.mipmap.share_icon_copy_link, "", logo, linkUrl);
        downloadShareItemVM = new ShareItemVM("保存图片", R.mipmap.share_icon_photo_text, "", logo, linkUrl);

        //弹出分享框
        showMaterialShareDialog();
    }

    private void showMaterialShareDialog() {
        // Items are added in the order friends, moments, copy, save.
        ArrayList<ShareItemVM> globalShareVMList = new ArrayList<>();
        globalShareVMList.add(weixinShareItemVM);
        globalShareVMList.add(pengyouquanShareItemVM);
        globalShareVMList.add(copyShareItemVM);
        globalShareVMList.add(downloadShareItemVM);
        // 1. 创建dialog实例
        EAShareGridDialog dialogFragment = EAShareGridDialog.newInstance(new ShareDialogParams(globalShareVMList, 4));
        //2. 构建并设置dialog业务处理实现
        dialogFragment.setDialogImpl(new YDShareGridDialogImpl(activity, callBackFunction));

        //3. 设置回调
        dialogFragment.setCallBackFunction(callBackFunction);

        //4. 显示 dialog
        dialogFragment.showDialog(activity);
    }
}
