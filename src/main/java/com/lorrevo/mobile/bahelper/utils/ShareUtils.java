/*
 * Wraps the social share SDK. share builds a ShareAction with text, attaches a web-link or image
 * media object chosen by buildMediaObject, maps an integer channel to a platform, and relays the
 * SDK's start, result, error and cancel callbacks to a ShareCallback. getChannelCode maps the same
 * channel numbers to short codes for the statistics map from buildStatsParams. Channels 1 to 5 map
 * to WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and SINA; any other number falls back to WEIXIN and "wx_f".
 */
package com.lorrevo.mobile.bahelper.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareUtils {

    /**
     * callback may be null, and each relay checks it. share() runs last, after the platform and
     * callback are set.
     */
    public static void share(Activity activity, int channel, String title,
                             String content, String imageUrl, String linkUrl,
                             final ShareCallback callback) {
        ShareAction shareAction = new ShareAction(activity).withText(content);
        BaseMediaObject shareMeida = buildMediaObject(activity, title, content, imageUrl, linkUrl);
        // A link takes precedence: a non-empty linkUrl yields UMWeb, otherwise UMImage or null.
        // With null, only the text is shared.
        if (shareMeida instanceof UMWeb) {
            shareAction.withMedia((UMWeb) shareMeida);
        } else if (shareMeida instanceof UMImage) {
            shareAction.withMedia((UMImage) shareMeida);
        }

        if (shareMeida != null) {
            shareMeida.setTitle(title);
            shareMeida.setDescription(content);
            shareMeida.mText = content;
        }
        shareAction.setPlatform(getSharePlatform(channel));
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (callback != null) {
                    callback.onStart2();
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (callback != null) {
                    callback.onResult2();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (callback != null) {
                    callback.onError2(throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        shareAction.share();
    }

    /**
     * The default also covers unknown channels, so 0 or 6 give WEIXIN.
     */
    private static SHARE_MEDIA getSharePlatform(int channel) {

        SHARE_MEDIA sharedMedia = SHARE_MEDIA.WEIXIN;
        switch (channel) {

            case 1:
                sharedMedia = SHARE_MEDIA.WEIXIN;
                break;

            case 2:
                sharedMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;

            case 5:
                sharedMedia = SHARE_MEDIA.SINA;
                break;

            case 3:
                sharedMedia = SHARE_MEDIA.QQ;
                break;

            case 4:
                sharedMedia = SHARE_MEDIA.QZONE;
                break;

        }
        return sharedMedia;
    }

    public interface ShareCallback {
        void onStart2();

        void onResult2();

        void onError2(Throwable throwable);

        void onCancel();
    }

    /**
     * status is "1" on success and "0" otherwise: channel 3 failing gives {channel=qq_f,
     * status=0}.
     */
    public static Map<String, String> buildStatsParams(int channel, boolean isSuccess) {

        Map<String, String> params = new HashMap(2);
        params.put("channel", getChannelCode(channel));
        params.put("status", isSuccess ? "1" : "0");
        return params;

    }

    /**
     * Must stay in step with getSharePlatform: same channel numbers, same fallback for unknown
     * ones.
     */
    public static String getChannelCode(int channel) {
        String channelCode = "wx_f";
        switch (channel) {

            case 1:
                channelCode = "wx_f";
                break;

            case 2:
                channelCode = "wx_z";
                break;

            case 5:
                channelCode = "wb";
                break;

            case 3:
                channelCode = "qq_f";
                break;

            case 4:
                channelCode = "qq_z";
                break;
        }
        return channelCode;
    }

    /**
     * Returns UMWeb when linkUrl is non-empty, with imageUrl as its thumbnail if present.
     * Otherwise it returns a UMImage built from imageUrl, or null when both are empty.
     */
    private static BaseMediaObject buildMediaObject(Context context, String title,
                                                    String content, String imageUrl, String linkUrl) {
        UMWeb umWeb = null;
        UMImage image = null;

        if (!TextUtils.isEmpty(linkUrl)) {
            umWeb = new UMWeb(linkUrl);

            umWeb.setTitle(title);
            umWeb.setDescription(content);
            umWeb.mText = content;

            if (!TextUtils.isEmpty(imageUrl)) {
                UMImage imageCover = new UMImage(context, imageUrl);
                umWeb.setThumb(imageCover);
            }
        } else if (!TextUtils.isEmpty(imageUrl)) {
            // Strings starting with "http" (https included) load as remote images; anything else
            // is treated as a local file path.
            if (imageUrl.startsWith("http")) {
                image = new UMImage(context, imageUrl);
            } else {
                image = new UMImage(context, new File(imageUrl));
            }
            image.setTitle(title);
            image.setDescription(content);
            image.mText = content;
        }

        return umWeb != null ? umWeb : image;
    }
}
