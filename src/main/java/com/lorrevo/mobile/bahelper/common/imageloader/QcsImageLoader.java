/*
 * Wraps the Fresco pipeline behind a lazily created singleton that shows images in a drawee view
 * or fetches them as bitmaps for plain image views and listeners. init must run first, because it
 * starts Fresco and records the screen size and application context that later calls use. display
 * and displayImage set up the view's placeholder, failure image and scale type from a
 * DisplayImageOptions, then hand the view a resized URI. loadImageInto fetches a decoded bitmap,
 * copies it, and posts view updates and listener callbacks to the main thread.
 */
package com.lorrevo.mobile.bahelper.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorrevo.mobile.bahelper.common.imageloader.internal.DisplayImageOptions;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;

import java.util.Locale;

public class QcsImageLoader {
    private static final String TAG = QcsImageLoader.class.getSimpleName();

    /**
     * Application context stored by init and null until then; loadImageInto needs it for the
     * pipeline call and for the main-thread handler.
     */
    private Context context;

    private static QcsImageLoader instance;
    /**
     * Screen size in pixels, recorded by init and written into every resize query; both stay 0
     * until init has run while Fresco was not yet initialized.
     */
    private static int screenWidth;
    private static int screenHeight;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static QcsImageLoader getInstance() {
        if (instance == null) {
            instance = new QcsImageLoader();
        }
        return instance;
    }

    public static void displayImage(String uri, WSImageView imageView, DisplayImageOptions options) {

        String url = uri;
        if (!TextUtils.isEmpty(url)) {
            url = "file://" + url;
        }
        QcsImageLoader.getInstance().display(url, imageView, options);
    }

    /**
     * Does its work only while Fresco is not yet initialized. A second call, or a call after
     * Fresco was started elsewhere, changes nothing, including the stored context and screen size.
     */
    public void init(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context.getApplicationContext())
                    .setDownsampleEnabled(true).build();
            Fresco.initialize(context.getApplicationContext(), config);
            // Reads the default display's metrics so that appendResizeParams can ask for images no
            // larger than the screen.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
            screenHeight = outMetrics.heightPixels;

            this.context = context.getApplicationContext();
        }
    }

    /**
     * When options is null, the view keeps its current hierarchy and only receives the new URI.
     */
    public void display(String uri, WSImageView imageView, DisplayImageOptions options) {

        if (options != null) {
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            ScalingUtils.ScaleType frescoScaleType = toFrescoScaleType(imageView.getScaleType());
            // Reuses an existing hierarchy in place; otherwise it builds one with the same
            // settings and installs it on the view.
            if (hierarchy != null) {
                hierarchy.setFadeDuration(0);
                // The empty and failure settings both feed the failure image, so when both are
                // present the failure one, applied second, replaces the empty one. A drawable
                // takes precedence over a resource id, and an id of 0 or less counts as unset.
                if (options.getEmptyDrawable() != null)
                    hierarchy.setFailureImage(options.getEmptyDrawable(), frescoScaleType);
                else if (options.getEmptyResId() > 0)
                    hierarchy.setFailureImage(options.getEmptyResId(), frescoScaleType);
                if (options.getFailureDrawable() != null)
                    hierarchy.setFailureImage(options.getFailureDrawable(), frescoScaleType);
                else if (options.getFailureResId() > 0)
                    hierarchy.setFailureImage(options.getFailureResId(), frescoScaleType);
                // Unlike the builder branch, this branch sets a placeholder drawable without the
                // scale type.
                if (options.getLoadingDrawable() != null)
                    hierarchy.setPlaceholderImage(options.getLoadingDrawable());
                else if (options.getLoadingResId() > 0)
                    hierarchy.setPlaceholderImage(options.getLoadingResId(), frescoScaleType);
                hierarchy.setActualImageScaleType(toFrescoScaleType(imageView.getScaleType()));
            } else {
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(imageView.getResources());
                builder.setFadeDuration(0);
                if (options.getEmptyDrawable() != null)
                    builder.setFailureImage(options.getEmptyDrawable(), frescoScaleType);
                else if (options.getEmptyResId() > 0)
                    builder.setFailureImage(options.getEmptyResId(), frescoScaleType);
                if (options.getFailureDrawable() != null)
                    builder.setFailureImage(options.getFailureDrawable(), frescoScaleType);
                else if (options.getFailureResId() > 0)
                    builder.setFailureImage(options.getFailureResId(), frescoScaleType);
                if (options.getLoadingDrawable() != null)
                    builder.setPlaceholderImage(options.getLoadingDrawable(), frescoScaleType);
                else if (options.getLoadingResId() > 0)
                    builder.setPlaceholderImage(options.getLoadingResId(), frescoScaleType);
                builder.setActualImageScaleType(frescoScaleType);
                imageView.setHierarchy(builder.build());
            }
        }

        // Resizing happens before the GIF check; a GIF keeps the size limit but gets no format
        // change.
        String resizedUri = appendResizeParams(uri);

        // the gif check looks at the original uri, the resized one no longer ends with ".gif"
        if (!TextUtils.isEmpty(uri) && uri.toLowerCase(Locale.getDefault()).endsWith(".gif")) {
            // A GIF is loaded through a controller with auto-play so that the animation starts on
            // its own.
            loadGif(resizedUri, imageView);
        } else {
            imageView.setImageURI(resizedUri);
        }
    }

    /**
     * Uses one resource id for the placeholder, failure and empty states alike.
     */
    public static DisplayImageOptions createOptions(int imageResId) {
        return new DisplayImageOptions.Builder()
                .setLoadingResId(imageResId)
                .setFailureResId(imageResId)
                .setEmptyResId(imageResId)
                .build();
    }

    /**
     * Maps each Android scale type to the Fresco type of the same name; any other value, such as
     * MATRIX, falls back to CENTER_INSIDE.
     */
    private ScalingUtils.ScaleType toFrescoScaleType(ImageView.ScaleType subsamplingScaleType) {
        ScalingUtils.ScaleType frescoScaleType;
        switch (subsamplingScaleType) {
            case FIT_XY:
                frescoScaleType = ScalingUtils.ScaleType.FIT_XY;
                break;
            case CENTER:
                frescoScaleType = ScalingUtils.ScaleType.CENTER;
                break;
            case CENTER_CROP:
                frescoScaleType = ScalingUtils.ScaleType.CENTER_CROP;
                break;
            case CENTER_INSIDE:
                frescoScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
                break;
            case FIT_CENTER:
                frescoScaleType = ScalingUtils.ScaleType.FIT_CENTER;
                break;
            case FIT_END:
                frescoScaleType = ScalingUtils.ScaleType.FIT_END;
                break;
            case FIT_START:
                frescoScaleType = ScalingUtils.ScaleType.FIT_START;
                break;
            default:
                frescoScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
                break;
        }
        return frescoScaleType;
    }

    private void loadGif(String uri, WSImageView imageView) {
        // Passing the view's current controller lets Fresco reuse it rather than allocate a new
        // one.
        DraweeController gif = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setAutoPlayAnimations(true).setOldController(imageView.getController())
                .build();
        imageView.setController(gif);
    }

    /**
     * Fetches a screen-sized bitmap with no target view and reports the result only through the
     * listener.
     */
    public void loadImage(final String uri, final ImageLoadingListener imageLoadingListener) {
        loadImage(uri, true, imageLoadingListener);
    }

    public void loadImage(final String uri, boolean isStretch, final ImageLoadingListener imageLoadingListener) {
        loadImageInto(uri, null, isStretch, null, imageLoadingListener);
    }

    /**
     * An empty or null uri shows the empty image, provided both a view and options are given, and
     * returns without calling the listener.
     */
    public void loadImageInto(final String uri, final ImageView imageView, boolean isStretch, final DisplayImageOptions options, final ImageLoadingListener imageLoadingListener) {

        if (TextUtils.isEmpty(uri)) {
            if (imageView != null && options != null) {
                if (options.getEmptyDrawable() != null)
                    imageView.setImageDrawable(options.getEmptyDrawable());
                else if (options.getEmptyResId() > 0)
                    imageView.setImageResource(options.getEmptyResId());
            }
            return;
        }

        if (imageView != null) {
            // Tags the view with the original uri so the callbacks can tell whether the view has
            // since been given another one; results whose tag no longer matches are not applied to
            // the view.
            imageView.setTag(uri);
            if (options != null) {
                if (options.getLoadingDrawable() != null)
                    imageView.setImageDrawable(options.getLoadingDrawable());
                else if (options.getLoadingResId() > 0)
                    imageView.setImageResource(options.getLoadingResId());
            }
        }
        // isStretch chooses between the screen-sized URI and the uri as given.
        final String finalUri = isStretch ? appendResizeParams(uri) : uri;
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(finalUri))
                .build();
        // context must already have been set by init; it is passed as the caller context here and
        // later supplies the main looper.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        // The subscriber runs on CallerThreadExecutor, that is, on whichever thread delivers the
        // result, so all view and listener work is posted to the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            protected void onNewResultImpl(final Bitmap bitmap) {
                // The pipeline's bitmap is valid only during this callback, so it is copied here
                // on the delivering thread before the post. A null bitmap or a failed copy leads
                // to the failure branch below.
                final Bitmap bitmap1 = bitmap != null ? bitmap.copy(bitmap.getConfig(), bitmap.isMutable()) : null;
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (bitmap1 == null || bitmap1.isRecycled()) {
                            // This failure callback fires only when a view is given and still
                            // carries this uri, so a load with no view gets no callback in this
                            // case.
                            if (imageView != null && isSameTag(imageView.getTag(), uri) && imageLoadingListener != null) {
                                imageLoadingListener.onLoadingFailed(uri, imageView, "copy fail");
                            }

                        } else {
                            // The view is updated only while its tag still matches, but the
                            // listener hears about completion either way, with the original uri.
                            if (imageView != null && isSameTag(imageView.getTag(), uri)) {
                                imageView.setImageBitmap(bitmap1);
                            }
                            if (imageLoadingListener != null) {
                                imageLoadingListener.onLoadingComplete(uri, imageView, bitmap1);
                            }
                        }
                    }
                });
            }

            @Override
            protected void onFailureImpl(final DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Reads the failure message on the delivering thread and passes only the string to
                // the main-thread runnable.
                final String message = dataSource.getFailureCause().getMessage();
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Showing the failure image needs both options and a view still tagged
                        // with this uri; a drawable wins over a resource id.
                        if (imageView != null && options != null && isSameTag(imageView.getTag(), uri)) {
                            if (options.getFailureDrawable() != null)
                                imageView.setImageDrawable(options.getFailureDrawable());

                            else if (options.getFailureResId() > 0)
                                imageView.setImageResource(options.getFailureResId());
                        }
                        if (imageLoadingListener != null) {
                            // Unlike the copy-failure path, this callback passes null as the view
                            // and fires whatever the view's tag is.
                            imageLoadingListener.onLoadingFailed(uri, null, message);
                        }
                    }
                });
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Same as loadImageInto with resizing turned on.
     */
    public void loadImage(final String uri, final ImageView imageView, final DisplayImageOptions options, final ImageLoadingListener imageLoadingListener) {

        loadImageInto(uri, imageView, true, options, imageLoadingListener);
    }

    /**
     * Null-safe equality: two nulls match, while a null and a non-null value do not.
     */
    private static boolean isSameTag(Object o1, Object o2) {
        return o1 != null ? o1.equals(o2) : o1 == o2;
    }


    public static String appendResizeParams(String uri) {
        if (!TextUtils.isEmpty(uri) && !uri.contains("?")) {
            String resized = uri + "?x-oss-process=image/resize,m_lfit,h_" + screenHeight + ",w_" + screenWidth;
            if (!uri.toLowerCase(Locale.getDefault()).endsWith(".gif")) {
                uri = resized + "/format,webp";
            } else {
                uri = resized;
            }
        }
        return uri;
    }
}
