/*
 * Holds the text details of one image: its id, file path, thumbnail path, add time, album name,
 * MIME type and display name. Each has a plain getter and setter, and no method checks or derives
 * any value.
 */
package com.lorrevo.mobile.bahelper.datamodellib.photoalbum;

/**
 * Every field is a String, including the id and the add time, so any numeric use means parsing by
 * the caller. A field that was never set stays null.
 */
public class QCSLocalImageBean {
    /**
     * 图片id
     */
    private String imageId;
    /**
     * 图片路径
     */
    private String filePath;
    /**
     * 缩略图路径
     */
    private String thumbnailPath;
    /**
     * 添加时间
     */
    private String dateAdded;
    /**
     * 相册名,中文
     */
    private String bucketName;
    /**
     * 图片的MIME类型
     */
    private String mimeType;

    /**
     * 图片的显示名称
     */
    private String displayName;

    /**
     * Path of the full image. It is set independently of the thumbnail path, so the two may differ
     * and either may be null.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
