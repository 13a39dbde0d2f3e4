/*
 * Carries its own copy of the selected image paths, so later changes to the caller's list do not
 * reach it.
 */
package com.lorrevo.mobile.bahelper.data.event;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectedEvent {
    public final List<String> images;
    public ImageSelectedEvent(List<String> images) {

        // A null argument gives an empty list instead of null; the 1 is only an initial capacity.
        this.images = new ArrayList<>(images == null ? 1 : images.size());
        if (images != null) {
            this.images.addAll(images);
        }
    }
}
