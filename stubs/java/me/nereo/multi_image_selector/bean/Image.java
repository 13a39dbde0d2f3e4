// Stand-in for the multi-image-selector library (me.nereo.multi_image_selector): a device image,
// equal to another when their paths are equal.
package me.nereo.multi_image_selector.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Image implements Serializable {

    public String path;

    @Override
    public boolean equals(Object o) {
        return o instanceof Image && TextUtils.equals(path, ((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
