/*
 * Wraps the WeChat open SDK: one shared instance holds the IWXAPI, builds text or picture payloads
 * and sends them as SendMessageToWX requests. initWechatShare must run before any share or
 * getmWXApi use, because mWXApi stays null until then. Callers get a ShareContent from
 * getShareContentText or getShareContentPicture and pass it to shareByWebchat, which dispatches on
 * its share way. The last shared picture stays in a field so onDestroy can recycle it.
 */
package com.cyvirel.eawebview.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public class WechatShareManager {
    private static WechatShareManager mInstance;
    private IWXAPI mWXApi;

    public IWXAPI getmWXApi() {
        return mWXApi;
    }

    public static WechatShareManager getInstance() {
        // Created lazily on the first call; every later call returns the same instance and its
        // IWXAPI.
        if (mInstance == null) {
            mInstance = new WechatShareManager();
        }
        return mInstance;
    }

    public void initWechatShare(Context context) {
        // The API object is made once, but registerApp runs on every call.
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        }
        mWXApi.registerApp(APP_ID);
    }

    /**
     * @param content 分享的内容
     * @param type    分享的场景
     */
    public void shareByWebchat(ShareContent content, int type) {
        // Share ways other than WECHAT_SHARE_WAY_TEXT and WECHAT_SHARE_WAY_PICTURE fall through
        // and send nothing.
        switch (content.getShareWay()) {
            case WECHAT_SHARE_WAY_TEXT:
                shareText(content, type);
                break;
            case WECHAT_SHARE_WAY_PICTURE:
                sharePicture(content, type);
                break;
        }
    }


    /**
     * 获取到分享的文本资源
     *
     * @param content
     * @return
     */
    public ShareContent getShareContentText(String content) {
        // Each call replaces the stored text content, and the returned object is the one kept in
        // the field.
        mShareContentText = new ShareContentText(content);

        return mShareContentText;
    }

    /**
     * 获取到分享的图片资源
     *
     * @param bitmap
     * @return
     */
    public ShareContent getShareContentPicture(Bitmap bitmap) {
        mShareContentPicture = new ShareContentPicture(bitmap);
        return mShareContentPicture;
    }

    /**
     * 分享文本
     *
     * @param content
     * @param type
     */
    private void shareText(ShareContent content, int type) {
        String text = content.getContent();
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // 设置描述
        msg.description = text;
        // 创建一个请求对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // transaction用于唯一标识一个请求（可自定义）
        req.transaction = buildTransaction("textshare");
        // 上文的WXMediaMessage对象
        req.message = msg;
        // SendMessageToWX.Req.WXSceneTimeline 分享到朋友圈
        // SendMessageToWX.Req.WXSceneSession  分享到聊天界面
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWXApi.sendReq(req);
    }

    /**
     * 分享一张图片到微信
     *
     * @param content 需要分享的图片
     * @param type    分享的场景
     */
    private void sharePicture(ShareContent content, int type) {
        // Stored in the field before the null check, so onDestroy can later recycle the shared
        // image.
        bitmap = content.getPictureResource();
        if (bitmap == null) {
            return;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // The thumbnail is always THUMB_SIZE square, so a 600x300 image becomes 150x150 with its
        // aspect changed, and it is recycled once encoded.
        msg.thumbData = bmpToByteArray(thumbBmp, true);

        // 初始化请求对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction字段用于唯一标识一个请求
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        // 分享到朋友圈是是使用WXSceneTimeline SendMessageToWX.Req.WXSceneTimeline，分享到聊天界面SendMessageToWX.Req.WXSceneSession
        req.scene = type;
        // The scene is the caller's type unchanged, so callers must pass the SDK scene code they
        // want; YDShareGridDialogImpl passes WECHAT_SHARE_TYPE_TALK or WECHAT_SHARE_TYPE_FRENDS.
        mWXApi.sendReq(req);
    }

    /**
     * Bitmap转字节数组
     */
    private static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the 100 quality hint has no effect; the recycle comes only after the
        // bytes are written.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            // A close failure is only logged, since the bytes are already copied into result.
            Log.d(e.toString(), Objects.requireNonNull(e.getMessage()));
        }
        return result;
    }

    /**
     * 创建唯一标识
     */
    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the prefix, so "textshare" at 1234 ms gives
        // "textshare1234"; a null prefix yields just the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void onDestroy() {
        // Skips an image that is already recycled, for example when onDestroy runs twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Scene values and share-way values are separate sets: WECHAT_SHARE_TYPE_FRENDS and
     * WECHAT_SHARE_WAY_TEXT both equal 1 but are never compared with each other.
     */
    public static final int WECHAT_SHARE_TYPE_TALK = 0x000;
    public static final int WECHAT_SHARE_TYPE_FRENDS = 0x001;
    public static final int WECHAT_SHARE_WAY_TEXT = 0x001;
    public static final int WECHAT_SHARE_WAY_PICTURE = 0x002;

    public class ShareContentText extends ShareContent {
        private String content;

        public ShareContentText(String content) {
            this.content = content;
        }

        /**
         * 分享的文本
         */
        @Override
        protected String getContent() {
            return this.content;
        }

        @Override
        protected Bitmap getPictureResource() {
            return null;
        }

        /**
         * 分享的文本
         */
        @Override
        protected int getShareWay() {
            return WECHAT_SHARE_WAY_TEXT;
        }
    }

    public class ShareContentPicture extends ShareContent {
        private Bitmap pictureResource;

        public ShareContentPicture(Bitmap pictureResource) {
            this.pictureResource = pictureResource;
        }

        @Override
        protected String getContent() {
            return null;
        }

        @Override
        protected Bitmap getPictureResource() {
            return this.pictureResource;
        }

        @Override
        protected int getShareWay() {
            return WECHAT_SHARE_WAY_PICTURE;
        }
    }

    private ShareContent mShareContentText;
    private ShareContent mShareContentPicture;

    //分享的形式是以文字还是图片
    abstract class ShareContent {

        /**
         * The private constructor can still be reached from the nested subclasses here, but code
         * outside WechatShareManager can't add new content kinds.
         */
        private ShareContent() {
        }

        protected abstract String getContent();

        protected abstract Bitmap getPictureResource();

        protected abstract int getShareWay();

    }

    //请使用自己的appid
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 150;
    private Bitmap bitmap;
}
