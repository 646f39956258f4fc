package com.cyvirel.share.impl;

import com.cyvirel.share.R;

/**
 * The share targets the sheet knows by kind, each with its title and icon.
 */
public enum ShareEnum {
    WEIXIN("微信", R.mipmap.share_icon_weixin),
    PENGYOUQUAN("朋友圈", R.mipmap.share_icon_pengyouquan);

    private final String title;
    private final int icon;

    ShareEnum(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
