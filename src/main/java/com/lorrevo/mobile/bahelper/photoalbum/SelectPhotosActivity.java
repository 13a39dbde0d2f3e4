/*
 * Shows the device's JPEG and PNG images in a grid and hands the one the user picks to a shared
 * image cache. initData attaches the adapter and starts a cursor loader. The loader's callbacks
 * query MediaStore, turn each row whose file still exists into an image bean and push the list,
 * led by a camera entry, into the adapter. A tap on the camera entry asks for camera permissions.
 * When images come back through onImagesSelected, the first path is cached and the screen closes.
 */
package com.lorrevo.mobile.bahelper.photoalbum;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.widget.GridView;

import butterknife.BindView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.cache.LocalImageDataCache;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.datamodellib.photoalbum.QCSLocalImageBean;
import com.lorrevo.mobile.bahelper.ui.adapter.SelectPhotosAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPhotosActivity extends BaseActivity implements SelectPhotosAdapter.onSelectPhotosListener {
    /**
     * Loader ids; one callbacks object serves both and picks its query by id.
     */
    private static final int LOADER_ALL_IMAGES = 0;
    private static final int LOADER_PATH_IMAGES = 1;

    @BindView(R.id.select_photos_image)
    public GridView selectPhotosImage;

    private SelectPhotosAdapter adapter = null;

    public static void start(Context from) {
        Intent starter = new Intent(from, SelectPhotosActivity.class);
        from.startActivity(starter);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_select_photos;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.select_photos_new_tv);
        // The adapter must exist before the loader starts, because onLoadFinished writes straight
        // into it.
        adapter = new SelectPhotosAdapter(this);
        adapter.setOnSelectPhotosListener(this);
        selectPhotosImage.setAdapter(adapter);
        getSupportLoaderManager().initLoader(LOADER_ALL_IMAGES, null, loaderCallbacks);
    }

    @Override
    protected void handleRightClick() {

    }

    @Override
    protected void handleLeftClick() {

    }

    @Override
    protected void reloadData() {

    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Column order matters: both queries and onLoadFinished refer to columns by index, with 0
        // path, 1 display name, 2 date added, 3 MIME type and 4 size.
        private final String[] projection = new String[]{
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns._ID
        };

        @Override
        public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
            CursorLoader cursorLoader = null;
            if (loaderId == LOADER_ALL_IMAGES) {
                // Selects every image larger than zero bytes whose MIME type is image/jpeg or
                // image/png, newest first.
                cursorLoader = new CursorLoader(SelectPhotosActivity.this,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        projection[4] + ">0 AND (" + projection[3] + "=? OR " + projection[3] + "=?) ",
                        new String[]{"image/jpeg", "image/png"},
                        projection[2] + " DESC");
            } else if (loaderId == LOADER_PATH_IMAGES) {
                // Needs args carrying a "path" string, or getString fails on null args. The value
                // is wrapped in percent signs so LIKE matches it anywhere in the stored path, e.g.
                // DCIM matches /storage/emulated/0/DCIM/a.jpg.
                cursorLoader = new CursorLoader(SelectPhotosActivity.this,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        projection[4] + ">0 AND " + projection[0] + " like ?",
                        new String[]{"%" + args.getString("path") + "%"},
                        projection[2] + " DESC");
            }
            return cursorLoader;
        }

        // Null or empty paths count as missing, so such rows are dropped.
        private boolean fileExists(String path) {
            if (!TextUtils.isEmpty(path)) {
                return new File(path).exists();
            }
            return false;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor leaves the adapter's current items as they were.
            if (data != null && data.getCount() > 0) {
                List<QCSLocalImageBean> images = new ArrayList<>();
                // The first item is a marker bean with id camera, not a real image, so the list
                // has one entry more than the kept rows; three rows with one missing file give
                // three items.
                QCSLocalImageBean fake = new QCSLocalImageBean();
                fake.setImageId("camera");
                images.add(fake);
                // The cursor must be moved onto the first row before reading; the do-while is safe
                // because the count was checked above.
                data.moveToFirst();
                do {
                    String imagePath = data.getString(data.getColumnIndexOrThrow(projection[0]));
                    String entryDisplayName = data.getString(data.getColumnIndexOrThrow(projection[1]));
                    // Rows whose file no longer exists on disk, or that lack a display name, are
                    // skipped.
                    if (fileExists(imagePath) && !TextUtils.isEmpty(entryDisplayName)) {
                        QCSLocalImageBean image = new QCSLocalImageBean();
                        image.setDisplayName(entryDisplayName);
                        image.setImageId(imagePath);
                        images.add(image);
                    }
                } while (data.moveToNext());
                adapter.updateItems(images);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    @Override
    public void onCameraClick() {
        requestCameraPermissions();
    }

    @Override
    protected void onImagesSelected(@NonNull List<String> imageList) {
        super.onImagesSelected(imageList);
        // Only the first returned path is cached; an empty list leaves the screen open.
        if (imageList.size() > 0) {
            QCSLocalImageBean image = new QCSLocalImageBean();
            image.setImageId(imageList.get(0));
            LocalImageDataCache.getInstance().addImage(image);
            finish();
        }
    }
}
