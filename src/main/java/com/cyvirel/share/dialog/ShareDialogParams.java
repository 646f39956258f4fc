package com.cyvirel.share.dialog;

import java.util.ArrayList;

/**
 * The share sheet's items, in order, and its number of columns.
 */
public class ShareDialogParams {
    private final ArrayList<ShareItemVM> items;
    private final int columns;

    public ShareDialogParams(ArrayList<ShareItemVM> items, int columns) {
        this.items = items;
        this.columns = columns;
    }

    public ArrayList<ShareItemVM> getItems() {
        return items;
    }

    public int getColumns() {
        return columns;
    }
}
