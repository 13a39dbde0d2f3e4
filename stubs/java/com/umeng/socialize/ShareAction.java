// Stand-in for the Umeng share SDK (com.umeng.socialize): builds a share and hands it to the
// platform's app with an ACTION_SEND intent, or reports an error when that app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private String text;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        if (!UMShareAPI.isInstalled(activity, platform)) {
            if (callback != null) {
                callback.onError(platform, new IllegalStateException(
                        "The app for " + platform + " (" + platform.getPackageName() + ") is not installed"));
            }
            return;
        }
        try {
            activity.startActivity(buildIntent());
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        // onResult follows as soon as the platform's app has started, whatever the user does
        // there; the Umeng SDK reports the outcome once the platform answers and can call
        // onCancel, which this stub never calls.
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    private Intent buildIntent() {
        StringBuilder body = new StringBuilder();
        String subject = null;
        if (!TextUtils.isEmpty(text)) {
            body.append(text);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (media != null) {
            subject = media.getTitle();
            String link = null;
            if (media instanceof UMWeb) {
                link = ((UMWeb) media).getUrl();
            } else if (media instanceof UMImage) {
                UMImage image = (UMImage) media;
                if (image.getFile() != null) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image.getFile()));
                } else {
                    link = image.getUrl();
                }
            }
            if (!TextUtils.isEmpty(link)) {
                if (body.length() > 0) {
                    body.append('\n');
                }
                body.append(link);
            }
        }
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        intent.setPackage(platform.getPackageName());
        return intent;
    }
}
