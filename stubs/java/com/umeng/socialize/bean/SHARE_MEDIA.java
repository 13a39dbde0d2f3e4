// Stand-in for the Umeng share SDK (com.umeng.socialize): the share platforms the app uses, each
// with the package name of the app that handles it.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    /** The package of the platform's app, which receives the share. */
    public String getPackageName() {
        return packageName;
    }
}
