/*
 * Keeps an app-wide, insertion-ordered map of local image beans behind a lazily created instance.
 * Callers add beans one at a time or in bulk, test for and remove them by key, and later set a
 * bucket name on one entry or a mime type on every entry of a bucket. getImages hands out the live
 * map, so changes made through it act directly on the cache.
 */
package com.lorrevo.mobile.bahelper.cache;

import android.text.TextUtils;

import com.lorrevo.mobile.bahelper.datamodellib.photoalbum.QCSLocalImageBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalImageDataCache {
    private static final String TAG = "LocalImageDataCache";
    /**
     * LinkedHashMap iterates in first-insertion order; putting an existing key again replaces the
     * bean but keeps its place.
     */
    private Map<String, QCSLocalImageBean> imageBeans = new LinkedHashMap<>();
    private static LocalImageDataCache instance = null;

    /**
     * Created on first use; later calls return the same object.
     */
    public static LocalImageDataCache getInstance() {
        if (instance == null) {
            synchronized (LocalImageDataCache.class) {
                if (instance == null) {
                    instance = new LocalImageDataCache();
                }
            }
        }
        return instance;
    }

    public void addImage(QCSLocalImageBean bean) {
        // The key is the thumbnail path when it is non-empty and the image id otherwise. A second
        // bean with the same key replaces the first.
        if (TextUtils.isEmpty(bean.getThumbnailPath())) {
            imageBeans.put(bean.getImageId(), bean);
        } else {
            imageBeans.put(bean.getThumbnailPath(), bean);
        }
    }

    public void removeImage(String path) {
        imageBeans.remove(path);
    }

    public void removeImageByKey(String key) {
        imageBeans.remove(key);
    }

    public boolean containsImage(String path) {
        // A key mapped to null also counts as not contained.
        return imageBeans.get(path) != null;
    }

    public int getImageCount() {
        return imageBeans.size();
    }

    public void clear() {
        imageBeans.clear();
    }

    public Map<String, QCSLocalImageBean> getImages() {
        return imageBeans;
    }

    public void addImages(List<QCSLocalImageBean> imageBeans) {
        for (QCSLocalImageBean bean : imageBeans) {
            // The condition reduces to "id empty or id not equal to add", so only beans whose id
            // is "add" are skipped. Bulk adds always key by image id, unlike addImage.
            if (TextUtils.isEmpty(bean.getImageId()) || (!TextUtils.isEmpty(bean.getImageId()) && !bean.getImageId().equals("add"))) {
                this.imageBeans.put(bean.getImageId(), bean);
            }
        }
    }

    public void replaceImageField(String bucketName, String mimeType) {
        // Nothing changes unless both the bucket name and the mime type are non-empty.
        if (TextUtils.isEmpty(mimeType) || TextUtils.isEmpty(bucketName)) return;
        for (Map.Entry<String, QCSLocalImageBean> entry : imageBeans.entrySet()) {
            QCSLocalImageBean bean = entry.getValue();
            if (bean != null
                    && !TextUtils.isEmpty(bean.getBucketName())
                    && bucketName.equals(bean.getBucketName())) {
                bean.setMimeType(mimeType);
            }
        }
    }

    public void setImageDetail(String path, String bucketName) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(bucketName))
            return;
        // The path is used as a map key, so only entries that addImage keyed by that thumbnail
        // path can be found.
        QCSLocalImageBean qcsLocalImageBean = imageBeans.get(path);
        if (qcsLocalImageBean != null) {
            qcsLocalImageBean.setBucketName(bucketName);
        }
    }
}
