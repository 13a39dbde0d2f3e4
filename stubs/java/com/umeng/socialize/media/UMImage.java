// Stand-in for the Umeng share SDK (com.umeng.socialize): an image to share, given by URL or by
// local file.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage extends BaseMediaObject {

    private final String url;
    private final File file;

    public UMImage(Context context, String url) {
        this.url = url;
        this.file = null;
    }

    public UMImage(Context context, File file) {
        this.url = null;
        this.file = file;
    }

    /** The image's URL, or null for a local file. */
    public String getUrl() {
        return url;
    }

    /** The local image file, or null for a URL. */
    public File getFile() {
        return file;
    }
}
