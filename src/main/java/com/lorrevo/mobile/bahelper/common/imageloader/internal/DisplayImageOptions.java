/*
 * Immutable set of images for the three display states of a load: loading, failure and an empty
 * URI. Each state holds a resource id and a drawable. The loader uses the drawable when it is
 * non-null, and otherwise uses the id only when it is greater than 0. Instances come only from the
 * nested Builder, whose build method passes its current fields to the private constructor.
 */
package com.lorrevo.mobile.bahelper.common.imageloader.internal;

import android.graphics.drawable.Drawable;

public final class DisplayImageOptions {
    /**
     * When a builder setter is never called, the id stays 0 and the drawable stays null, and the
     * loader reads both as not set.
     */
    private int loadingResId;
    private Drawable loadingDrawable;
    private int failureResId;
    private Drawable failureDrawable;
    private int emptyResId;
    private Drawable emptyDrawable;

    public int getLoadingResId() {
        return loadingResId;
    }

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public int getFailureResId() {
        return failureResId;
    }

    public Drawable getFailureDrawable() {
        return failureDrawable;
    }

    public int getEmptyResId() {
        return emptyResId;
    }

    public Drawable getEmptyDrawable() {
        return emptyDrawable;
    }


    /**
     * Private, so Builder is the only way to create options.
     */
    private DisplayImageOptions(
            int loadingResId,
            int failureResId,
            int emptyResId,
            Drawable loadingDrawable,
            Drawable failureDrawable,
            Drawable emptyDrawable) {
        this.loadingResId = loadingResId;
        this.failureResId = failureResId;
        this.emptyResId = emptyResId;
        this.loadingDrawable = loadingDrawable;
        this.failureDrawable = failureDrawable;
        this.emptyDrawable = emptyDrawable;
    }


    /**
     * Setters return the builder for chaining; calling one twice keeps the last value.
     */
    public static class Builder {
        private int loadingResId;
        private Drawable loadingDrawable;
        private int failureResId;
        private Drawable failureDrawable;
        private int emptyResId;
        private Drawable emptyDrawable;


        public Builder setLoadingResId(int resId) {
            this.loadingResId = resId;
            return this;
        }

        public Builder setLoadingDrawable(Drawable drawable) {
            this.loadingDrawable = drawable;
            return this;
        }

        public Builder setFailureResId(int resId) {
            this.failureResId = resId;

            return this;
        }

        public Builder setEmptyResId(int resId) {
            this.emptyResId = resId;
            return this;
        }

        public Builder setFailureDrawable(Drawable drawable) {
            this.failureDrawable = drawable;
            return this;
        }

        public Builder setEmptyDrawable(Drawable drawable) {
            this.emptyDrawable = drawable;
            return this;
        }


        /**
         * Each call creates a new instance from the current fields, so one builder can produce
         * several option sets.
         */
        public DisplayImageOptions build() {
            return new DisplayImageOptions(
                    loadingResId,
                    failureResId,
                    emptyResId,
                    loadingDrawable,
                    failureDrawable,
                    emptyDrawable);
        }
    }
}
