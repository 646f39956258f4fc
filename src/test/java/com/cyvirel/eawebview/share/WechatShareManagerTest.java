/*
 * Tests the WechatShareManager singleton by replacing its private mWXApi field with a dynamic
 * proxy that records every sendReq request. It then checks the scene, description, image object
 * and thumbnail the manager builds, and that onDestroy recycles the shared bitmap. Because the
 * manager lives for the whole process, the real API is captured when the test instance is built
 * and put back after each test, so later tests still see it.
 */
package com.cyvirel.eawebview.share;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WechatShareManagerTest {
    private final WechatShareManager manager = WechatShareManager.getInstance();
    /**
     * Read before any swap, so it is the real API that restore puts back.
     */
    private final IWXAPI real = manager.getmWXApi();

    @After
    public void restore() {
        ReflectionHelpers.setField(manager, "mWXApi", real);
    }

    @Test
    public void sharesTextAndPictureWithThumbnailThenRecyclesOnDestroy() {
        assertNotNull(real);
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // The proxy answers every IWXAPI method: it returns true for boolean methods and null for
        // everything else. Only sendReq arguments are recorded, in call order.
        ReflectionHelpers.setField(manager, "mWXApi", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((SendMessageToWX.Req) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? true : null;
                }));

        manager.shareByWebchat(manager.getShareContentText("hello"), WechatShareManager.WECHAT_SHARE_TYPE_FRENDS);
        assertEquals("hello", sent.get(0).message.description);
        // The same share type gives WXSceneSession for this text share but WXSceneTimeline for the
        // picture share below.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);

        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        manager.shareByWebchat(manager.getShareContentPicture(picture), WechatShareManager.WECHAT_SHARE_TYPE_FRENDS);
        SendMessageToWX.Req req = sent.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        // The thumbnail is decoded from thumbData. It comes out 150x150 from a 300x200 source, and
        // the source bitmap is not recycled by sharing alone.
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());
        assertFalse(picture.isRecycled());

        // A null picture sends no request, so the count stays at the two requests recorded above.
        manager.shareByWebchat(manager.getShareContentPicture(null), WechatShareManager.WECHAT_SHARE_TYPE_TALK);
        assertEquals(2, sent.size());
        manager.shareByWebchat(manager.getShareContentPicture(picture), WechatShareManager.WECHAT_SHARE_TYPE_TALK);
        // The bitmap from the last picture share is recycled only when onDestroy runs.
        manager.onDestroy();
        assertTrue(picture.isRecycled());
    }
}
