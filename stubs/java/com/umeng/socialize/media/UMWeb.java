// Stand-in for the Umeng share SDK (com.umeng.socialize): a web link to share, with an optional
// cover image.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public UMImage getThumb() {
        return thumb;
    }
}
