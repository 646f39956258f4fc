package com.cyvirel.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Platform {
    /**
     * Puts the text on the clipboard under the label.
     */
    public static void clipId(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
