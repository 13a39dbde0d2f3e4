// Stand-in for the Umeng share SDK (com.umeng.socialize): title, description and text of a shared
// object.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    public String mText;

    private String title;
    private String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
