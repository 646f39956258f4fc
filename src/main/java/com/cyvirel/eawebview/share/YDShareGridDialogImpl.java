/*
 * Handles taps in the share grid: each tap first answers the page with state 0, then shares an
 * image to WeChat friends or moments, copies the link, or saves the image. The image comes from
 * the item's share image string through base64ToBitmap. It decodes an inline PNG base64 string on
 * the calling thread, or loads anything else with Glide on a new background thread, then passes
 * the bitmap to an OnCallBack. WeChat sharing goes through the WechatShareManager singleton, which
 * must already be initialized.
 */
package com.cyvirel.eawebview.share;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.cyvirel.common.Platform;
import com.cyvirel.common.handler.MainLooper;
import com.cyvirel.common.utils.ActivityManager;
import com.cyvirel.common.view.MyToast;
import com.cyvirel.eawebview.util.ImageLoadUtils;
import com.cyvirel.permission.interfaces.EAPermission;
import com.cyvirel.share.dialog.ShareItemVM;
import com.cyvirel.share.impl.ShareGridDialogImpl;
import com.cyvirel.x5webview.core.interfaces.CallBackFunction;
import com.cyvirel.x5webview.handler.JSCallbackBean;

import java.util.concurrent.ExecutionException;

public class YDShareGridDialogImpl extends ShareGridDialogImpl {
    private CallBackFunction callBackFunction;
    private WechatShareManager instance = WechatShareManager.getInstance();
    private Bitmap bitmap;
    private Activity activity;

    public YDShareGridDialogImpl(Activity activity, CallBackFunction callBackFunction) {
        this.callBackFunction = callBackFunction;
        this.activity = activity;
    }

    @EAPermission(permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    @Override
    public void onItemClick(View view, int index, ShareItemVM shareItemVM) {
        // The page gets state 0 on every tap, before the chosen action runs and whether or not it
        // succeeds.
        if (callBackFunction != null) {
            JSCallbackBean jsCallbackBean = new JSCallbackBean();
            jsCallbackBean.state = 0;
            String json = JSON.toJSONString(jsCallbackBean);
            callBackFunction.onCallBack(json);
        }
        if (shareItemVM != null) {
            if (shareItemVM.getShareEnum() != null) {
                // Enum items and titled items are checked independently, so an item with a null
                // enum still goes on to the title match.
                switch (shareItemVM.getShareEnum()) {
                    case PENGYOUQUAN:
                        shareToWechatMoments(shareItemVM);
                        break;
                    case WEIXIN:
                        shareToWechat(shareItemVM);
                        break;
                }
            }
            if (!TextUtils.isEmpty(shareItemVM.getTitle())) {
                Activity currentActivity = ActivityManager.INSTANCE.getCurrentActivity();
                switch (shareItemVM.getTitle()) {
                    case "复制链接":
                        //复制链接
                        if (!TextUtils.isEmpty(shareItemVM.getShareurl())) {
                            // Copies the share URL when it is set; otherwise the image string is
                            // copied instead.
                            Platform.clipId(currentActivity, "shopLink", shareItemVM.getShareurl());
                        } else {
                            Platform.clipId(currentActivity, "shopLink", shareItemVM.getShareimgurl());
                        }
                        MyToast.show("已复制到剪切板");
                        break;
                    case "保存图片":
                        //保存图片
                        if (!TextUtils.isEmpty(shareItemVM.getShareimgurl())) {
                            base64ToBitmap(shareItemVM.getShareimgurl(), new OnCallBack() {
                                @Override
                                public void getBitmap(Bitmap bitmap) {
                                    // The callback may arrive on the background loader thread, so
                                    // saving moves to the UI thread; a failed decode delivers null
                                    // and nothing is saved.
                                    MainLooper.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (bitmap != null) {
                                                ImageLoadUtils.onSaveBitmap(bitmap, currentActivity);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                        break;
                }
            }
        }
    }


    /**
     * 分享到微信好友
     */
    @Override
    public void shareToWechat(ShareItemVM shareItemVM) {
        // getmWXApi is null until WechatShareManager.initWechatShare has run, so that call must
        // happen before any WeChat item is tapped.
        if (instance.getmWXApi().isWXAppInstalled()) {
            // A null bitmap from a failed decode reaches sharePicture, which returns without
            // sending.
            base64ToBitmap(shareItemVM.getShareimgurl(), new OnCallBack() {
                @Override
                public void getBitmap(Bitmap bitmap) {
                    WechatShareManager.ShareContent shareContent = instance.getShareContentPicture(bitmap);
                    instance.shareByWebchat(shareContent, WechatShareManager.WECHAT_SHARE_TYPE_TALK);
                }
            });
        } else {
            MyToast.show("您还没有安装微信");
        }
    }

    /**
     * 分享到朋友圈
     */
    @Override
    public void shareToWechatMoments(ShareItemVM shareItemVM) {
        if (instance.getmWXApi().isWXAppInstalled()) {
            base64ToBitmap(shareItemVM.getShareimgurl(), new OnCallBack() {
                @Override
                public void getBitmap(Bitmap bitmap) {
                    WechatShareManager.ShareContent shareContent = instance.getShareContentPicture(bitmap);
                    instance.shareByWebchat(shareContent, WechatShareManager.WECHAT_SHARE_TYPE_FRENDS);
                }
            });
        } else {
            MyToast.show("您还没有安装微信");
        }
    }

    private void base64ToBitmap(String picStrInMsg, OnCallBack callBack) {
        // An empty string returns without calling callBack, so the caller gets no result at all.
        if (TextUtils.isEmpty(picStrInMsg)) {
            return;
        }
        if (picStrInMsg.contains("image/png;base64")) {
            //直接解析
            String substring = picStrInMsg.split(",")[1];
            // The base64 text is the part after the first comma, so "data:image/png;base64,xyz"
            // gives "xyz".
            byte[] decode = Base64.decode(substring, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, and that null is
            // passed on to the callback.
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            if (callBack != null) {
                callBack.getBitmap(bitmap);
            }
        } else {
            //转化成bitmap
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // submit().get() blocks, so it runs on its own thread, and the callback then
                    // runs on that thread too.
                    FutureTarget<Bitmap> submit = Glide.with(activity)
                            .asBitmap()
                            .load(picStrInMsg)
                            .submit();
                    try {
                        // The result is kept in the bitmap field as well as passed on.
                        bitmap = submit.get();
                        if (callBack != null) {
                            callBack.getBitmap(bitmap);
                        }
                    } catch (ExecutionException e) {
                        // On failure only a stack trace is printed, and the callback never fires.
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    /**
     * Receives the decoded bitmap, possibly null, on whichever thread finished the decode.
     */
    interface OnCallBack {
        void getBitmap(Bitmap bitmap);
    }
}
