/*
 * Immutable event for one download; the constructor chosen fixes type and which of the other
 * fields carries data.
 */
package com.lorrevo.mobile.bahelper.data.event;

public class DownloadEvent {

    public final static int TYPE_SUCCESS = 0;
    public final static int TYPE_FAILURE = 1;
    public final static int TYPE_START = 2;
    public final String url;
    public final Exception exception;
    public final String filePath;
    /**
     * SUCCESS comes from (url, filePath), FAILURE from (url, exception), START from url alone;
     * fields unused by a type are null.
     */
    public final int type;

    public DownloadEvent(String url, String filePath) {
        this.type = TYPE_SUCCESS;
        this.url = url;
        this.filePath = filePath;
        this.exception = null;
    }

    public DownloadEvent(String url, Exception e) {
        this.type = TYPE_FAILURE;
        this.exception = e;
        this.filePath = null;
        this.url = url;
    }

    public DownloadEvent(String url) {
        this.url = url;
        this.exception = null;
        this.type = TYPE_START;
        this.filePath = null;
    }
}
