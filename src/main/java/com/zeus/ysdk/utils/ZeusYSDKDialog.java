/*
 * Builds the plug-in's message dialogs from one layout found by name at run time. A Builder
 * collects the title, message, optional page url and button choices, and build() inflates the
 * layout and shows or hides each part, but it leaves showing the dialog to the caller. Text rows
 * are hidden when their text is empty, and the web view is revealed only for a non-empty url. Each
 * button click dismisses the dialog before calling its listener with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE.
 */
package com.zeus.ysdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 提示框：标题和内容，或者网页(url)；确认按钮设置了才显示，关闭按钮isShowClose(true)才显示
 */
public class ZeusYSDKDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder; the no-title feature must be asked for before
     * build() sets the content view, or Android throws.
     */
    private ZeusYSDKDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Activity mActivity;
        private boolean mShowClose;
        /**
         * Cancelable by default: the back key closes the dialog unless this is set false.
         */
        private boolean mCancelable = true;
        private String mTitle;
        private String mMessage;
        private String mUrl;
        private String mConfirmText;
        private DialogInterface.OnClickListener mConfirmListener;
        private DialogInterface.OnClickListener mCloseListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder isShowClose(boolean showClose) {
            mShowClose = showClose;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
            mConfirmText = text;
            mConfirmListener = listener;
            return this;
        }

        public Builder setCloseButtonListener(DialogInterface.OnClickListener listener) {
            mCloseListener = listener;
            return this;
        }

        public ZeusYSDKDialog build() {
            ZeusYSDKDialog dialog = new ZeusYSDKDialog(mActivity);
            // The layout and every id are looked up by name in the host's package; an unknown name
            // gives 0.
            dialog.setContentView(getId("zeus_ysdk_layout_dialog", "layout"));
            dialog.setCancelable(mCancelable);
            setText(dialog.findViewById(getId("zeus_ysdk_dialog_title", "id")), mTitle);
            setText(dialog.findViewById(getId("zeus_ysdk_dialog_message", "id")), mMessage);
            if (!TextUtils.isEmpty(mUrl)) {
                WebView webView = dialog.findViewById(getId("zeus_ysdk_dialog_web", "id"));
                webView.setVisibility(View.VISIBLE);
                webView.getSettings().setJavaScriptEnabled(true);
                // A plain WebViewClient keeps followed links loading inside this view instead of
                // handing them to a browser.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(mUrl);
            }
            // Checked against null, not empty: setConfirmButton("", l) still shows a blank button.
            if (mConfirmText != null) {
                TextView confirm = dialog.findViewById(getId("zeus_ysdk_dialog_confirm", "id"));
                confirm.setText(mConfirmText);
                bindButton(dialog, confirm, mConfirmListener, DialogInterface.BUTTON_POSITIVE);
            }
            // With no close listener set, a click only dismisses.
            if (mShowClose) {
                bindButton(dialog, dialog.findViewById(getId("zeus_ysdk_dialog_close", "id")),
                        mCloseListener, DialogInterface.BUTTON_NEGATIVE);
            }
            return dialog;
        }

        private int getId(String name, String type) {
            return mActivity.getResources().getIdentifier(name, type, mActivity.getPackageName());
        }

        private void setText(TextView view, String text) {
            view.setText(text);
            // Both null and "" hide the row.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        private void bindButton(final Dialog dialog, View button, final DialogInterface.OnClickListener listener,
                                final int which) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissed before the listener runs, so a listener that opens another dialog
                    // or finishes the activity finds this one already closed.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
