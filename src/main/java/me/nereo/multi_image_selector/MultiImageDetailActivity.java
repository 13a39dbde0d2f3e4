/*
 * Shows every image of a folder in a swipeable pager, lets the user tick images on and off up to a
 * maximum, and returns the choice to the caller. Two selections are kept side by side: pickedPaths
 * holds path strings and drives the checkbox and button text, while pickedImages holds Image
 * objects changed through toggleImage. The caller must pass ALL_DATA, PICK_DATA and PICK_IMAGE as
 * non-null lists. Both picked lists go back in the result with a send flag, true from the complete
 * button and false from back.
 */
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.example.imageselector.R;

import java.util.ArrayList;

import me.nereo.multi_image_selector.adapter.LocalImagePagerAdapter;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.listener.OnPagerChangeAdapgter;
import me.nereo.multi_image_selector.view.HackyViewPager;

public class MultiImageDetailActivity extends AppCompatActivity {

    /**
     * Extra keys used for both the launch intent and the result; SEND tells whether the user
     * confirmed.
     */
    public static final String PICK_DATA = "PICK_DATA";
    public static final String PICK_IMAGE = "PICK_IMAGE";
    public static final String ALL_DATA = "ALL_DATA";
    public static final String EXTRA_MAX = "EXTRA_MAX";
    public static final String FOLDER_NAME = "FOLDER_NAME";
    public static final String PHOTO_BEGIN = "PHOTO_BEGIN";
    public static final String SEND = "send";

    private ViewPager viewPager;
    private CheckBox checkBox;
    private Button completeButton;
    private Toolbar toolbar;

    /**
     * These lists come from the intent, are changed in place, and are then put back into the
     * result.
     */
    private ArrayList<String> pickedPaths;
    private ArrayList<Image> pickedImages;
    private ArrayList<Image> allImages;
    private int maxCount;
    private String folderName;

    private ImagePagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NO_ACTIONBAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        completeButton = (Button) findViewById(R.id.complete);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        pickedPaths = (ArrayList<String>) intent.getSerializableExtra(PICK_DATA);
        allImages = (ArrayList<Image>) intent.getSerializableExtra(ALL_DATA);
        pickedImages = (ArrayList<Image>) intent.getSerializableExtra(PICK_IMAGE);
        int position = intent.getIntExtra(PHOTO_BEGIN, 0);
        // maxCount defaults to 1 when the extra is absent.
        maxCount = intent.getIntExtra(EXTRA_MAX, 1);
        folderName = intent.getStringExtra(FOLDER_NAME);
        // The folder title is replaced right away by the page counter that updateCurrentPage sets
        // further down.
        setTitle(folderName);

        checkBox = (CheckBox) findViewById(R.id.checkbox);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(3);
        adapter = new ImagePagerAdapter(allImages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new OnPagerChangeAdapgter() {
            @Override
            public void onPageSelected(int position) {
                updateCurrentPage(position);
            }
        });
        // The checkbox has already flipped when onClick runs, so isChecked gives the new state. At
        // the limit, for example maxCount 9 with 9 picked, the tick is undone and a toast shows
        // the maximum, leaving both lists untouched.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewPager.getCurrentItem();
                String positionPath = getPathAt(position);
                if (((CheckBox) v).isChecked()) {
                    if (pickedPaths.size() >= maxCount) {
                        ((CheckBox) v).setChecked(false);
                        String info = String.format("最多只能选择%d张", maxCount);
                        Toast.makeText(MultiImageDetailActivity.this, info, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    addPath(positionPath);
                } else {
                    removePath(positionPath);
                }
                // Runs for both check and uncheck, keeping pickedImages in step with the path
                // change.
                toggleImage(allImages.get(position));
                updateCompleteButton();
            }
        });
        updateCompleteButton();
        // updateCurrentPage is called directly so the checkbox and title match the start page even
        // if no page-change event fires for it.
        viewPager.setCurrentItem(position);
        updateCurrentPage(position);

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked, pressing complete selects the image on screen, so a send
                // never returns an empty image list.
                if (pickedImages.size() == 0) {
                    Image img = allImages.get(viewPager.getCurrentItem());
                    addPath(img.path);
                    toggleImage(img);
                }
                finishWithResult(true);
            }
        });
    }

    /**
     * Membership is decided by Image.equals: an image already present is removed and any other is
     * added.
     */
    private void toggleImage(Image positionImage) {
        if (pickedImages.contains(positionImage)) {
            pickedImages.remove(positionImage);
        } else {
            pickedImages.add(positionImage);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    /**
     * The result code is RESULT_OK even on back, so the caller reads SEND to tell confirm from
     * cancel.
     */
    private void finishWithResult(boolean send) {
        Intent intent = new Intent();
        intent.putExtra(PICK_DATA, pickedPaths);
        intent.putExtra(PICK_IMAGE, pickedImages);
        intent.putExtra(SEND, send);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateCompleteButton() {
        if (pickedPaths.size() > 0) {
            // Example: 2 picked with a maximum of 9 shows 完成(2/9); with none picked only the label
            // shows.
            String msg = String.format("完成(%d/%d)", pickedPaths.size(), maxCount);
            completeButton.setText(msg);
        } else {
            completeButton.setText("完成");
        }
    }

    /**
     * Duplicates are skipped so each path counts once against maxCount.
     */
    private void addPath(String path) {
        if (!containsPath(path)) {
            pickedPaths.add(path);
        }
    }

    private void removePath(String path) {
        pickedPaths.remove(path);
    }

    private boolean containsPath(String path) {
        return pickedPaths.contains(path);
    }

    private void updateCurrentPage(int position) {
        String path = getPathAt(position);
        checkBox.setChecked(containsPath(path));
        // Page numbers are 1-based: position 0 of 12 images shows "   1/12".
        String page = "   " + (position + 1) + "/" + allImages.size();
        setTitle(page);
    }

    private String getPathAt(int position) {
        return allImages.get(position).path;
    }

    /**
     * Adapter over Image objects that passes the base class each item's path.
     */
    private static class ImagePagerAdapter extends LocalImagePagerAdapter {

        public ImagePagerAdapter(ArrayList<Image> pickedPaths) {
            super(pickedPaths);
        }

        @Override
        protected String getImagePath(Object item) {
            return getPath((Image) item);
        }

        protected String getPath(Image item) {
            return item.path;
        }
    }
}
