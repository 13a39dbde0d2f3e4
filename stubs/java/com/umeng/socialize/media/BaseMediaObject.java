// Stand-in for the Umeng share SDK (com.umeng.socialize): title and text of a shared object. A
// description is accepted and not used.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    public String mText;

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
    }

    public String getTitle() {
        return title;
    }
}
