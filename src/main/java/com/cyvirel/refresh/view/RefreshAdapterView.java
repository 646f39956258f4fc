/*
 * Pull-to-refresh layout whose content is an AbsListView. It forwards adapter access to the list
 * that the subclass creates in setupContentView. That list exists once the base constructor has
 * finished, so these calls work right after construction.
 */
package com.cyvirel.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public abstract class RefreshAdapterView<T extends AbsListView> extends RefreshLayoutBase<T> {
    public RefreshAdapterView(Context context) {
        this(context, null);
    }

    public RefreshAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(ListAdapter adapter) {
        mContentView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return mContentView.getAdapter();
    }
}
