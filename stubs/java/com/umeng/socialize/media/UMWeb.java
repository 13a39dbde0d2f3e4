// Stand-in for the Umeng share SDK (com.umeng.socialize): a web link to share. A cover image is
// accepted and not used.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
    }

    public String getUrl() {
        return url;
    }
}
