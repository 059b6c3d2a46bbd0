/*
 * Stand-in for the Facebook share dialog (not available here): only the members the app calls.
 * show() starts the share screen (FacebookActivity) for a result; the host hands its activity
 * result to the CallbackManager, which reports success (RESULT_OK) or cancel.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Imitates the share dialog by starting FacebookActivity for a result, with the link in
 * EXTRA_TEXT; canShow is true only for ShareLinkContent, whereas the real SDK also accepts other
 * content types, such as photos and video.
 */
public class ShareDialog {
    public static final int DEFAULT_REQUEST_CODE = 2305;
    private final Activity activity;
    private final Fragment fragment;
    private int requestCode = DEFAULT_REQUEST_CODE;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public ShareDialog(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        registerCallback(callbackManager, callback, DEFAULT_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback,
                                 int requestCode) {
        this.requestCode = requestCode;
        callbackManager.register(requestCode, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(String.valueOf(System.currentTimeMillis())));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(ShareLinkContent content) {
        Activity host = activity != null ? activity : fragment.getActivity();
        Intent intent = new Intent(host, FacebookActivity.class)
                .putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
