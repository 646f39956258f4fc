package com.cyvirel.share.dialog;

import com.cyvirel.share.impl.ShareEnum;

/**
 * One item of the share sheet. An item made from a ShareEnum takes that enum's title and icon.
 */
public class ShareItemVM {
    private ShareEnum shareEnum;
    private String title;
    private int icon;
    private String shareimgurl;
    private String shareurl;

    public ShareItemVM(ShareEnum shareEnum, String sharetext, String shareimgurl, String shareurl) {
        this(shareEnum.getTitle(), shareEnum.getIcon(), sharetext, shareimgurl, shareurl);
        this.shareEnum = shareEnum;
    }

    public ShareItemVM(String title, int icon, String sharetext, String shareimgurl, String shareurl) {
        this.title = title;
        this.icon = icon;
        this.shareimgurl = shareimgurl;
        this.shareurl = shareurl;
    }

    public ShareEnum getShareEnum() {
        return shareEnum;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getShareimgurl() {
        return shareimgurl;
    }

    public String getShareurl() {
        return shareurl;
    }
}
