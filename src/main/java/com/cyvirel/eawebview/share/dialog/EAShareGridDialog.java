/*
 * Builds and shows a bottom-sheet share dialog from ShareDialogParams: a grid with one
 * icon-over-title cell per item, plus a cancel button. A tapped cell dismisses the dialog and
 * hands its item to the ShareGridDialogImpl. Cancel dismisses the dialog and reports state 1 to
 * the JS callback. Create it with newInstance, and call setDialogImpl before showDialog so taps
 * have a handler; setCallBackFunction is optional. Each showDialog call builds a new Dialog.
 */
package com.cyvirel.eawebview.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvirel.eawebview.R;
import com.cyvirel.share.dialog.ShareDialogParams;
import com.cyvirel.share.dialog.ShareItemVM;
import com.cyvirel.share.impl.ShareGridDialogImpl;
import com.cyvirel.x5webview.core.interfaces.CallBackFunction;
import com.cyvirel.x5webview.handler.JSCallbackBean;

/**
 * The share sheet: the items in a grid (icon over title) at the bottom, and a cancel button.
 */
public class EAShareGridDialog {
    private ShareDialogParams params;
    private ShareGridDialogImpl dialogImpl;
    private CallBackFunction callBackFunction;

    public static EAShareGridDialog newInstance(ShareDialogParams params) {
        EAShareGridDialog dialog = new EAShareGridDialog();
        dialog.params = params;
        return dialog;
    }

    public void setDialogImpl(ShareGridDialogImpl dialogImpl) {
        this.dialogImpl = dialogImpl;
    }

    public void setCallBackFunction(CallBackFunction callBackFunction) {
        this.callBackFunction = callBackFunction;
    }

    public void showDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.DialogStyle);
        View root = LayoutInflater.from(activity).inflate(R.layout.share_grid_dialog, null);
        GridView grid = root.findViewById(R.id.share_grid);
        grid.setNumColumns(params.getColumns());
        // The adapter and the click listener index the same params.getItems() list, so a grid
        // position maps straight to the item passed on.
        grid.setAdapter(new ArrayAdapter<ShareItemVM>(activity, R.layout.share_grid_item, params.getItems()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base ArrayAdapter inflates share_grid_item with no field id, which requires
                // that layout's root to be a TextView, as this cast also does.
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setText(getItem(position).getTitle());
                // The icon is a drawable resource id placed above the text; 0 in the other slots
                // means no drawable there.
                item.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).getIcon(), 0, 0);
                return item;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // dialogImpl is used without a null check, so setDialogImpl must have been called
                // before the user can tap.
                dialogImpl.onItemClick(view, position, params.getItems().get(position));
            }
        });
        root.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The page hears of a cancel as a state other than 0.
                if (callBackFunction != null) {
                    JSCallbackBean jsCallbackBean = new JSCallbackBean();
                    jsCallbackBean.state = 1;
                    callBackFunction.onCallBack(JSON.toJSONString(jsCallbackBean));
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogStyle_BottomAnimation);
        // Full width and content height, pinned to the bottom by the gravity set above.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
