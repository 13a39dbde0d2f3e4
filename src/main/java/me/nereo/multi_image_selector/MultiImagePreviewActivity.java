/*
 * Previews a list of chosen image paths in a pager and lets the user delete them one at a time.
 * startPreview launches it with the list and a start page. onCreate builds the pager, and each
 * delete shortens the list, rebuilds the adapter and steps back one page. Back, or deleting the
 * last path, returns the remaining list under "select_result" with RESULT_OK.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.example.imageselector.R;

import java.util.ArrayList;

import me.nereo.multi_image_selector.adapter.LocalImagePagerAdapter;
import me.nereo.multi_image_selector.listener.OnPagerChangeAdapgter;
import me.nereo.multi_image_selector.view.HackyViewPager;

public class MultiImagePreviewActivity extends AppCompatActivity {

    /**
     * The keys are private, so startPreview is the way to launch this screen with data.
     */
    private static final String PICK_DATA = "PICK_DATA";
    private static final String START_POSITION = "START_POSITION";

    private ViewPager viewPager;
    private Toolbar toolbar;
    private ArrayList<String> pickedPaths;
    private int startPosition;
    private ImagePagerAdapter adapter;

    /**
     * Does nothing for a null or empty list. Results arrive with the given request code.
     */
    public static void startPreview(Activity activity, ArrayList<String> selectedPaths, int startPosition, int requestCode) {
        if (selectedPaths != null && selectedPaths.size() != 0) {
            Intent intent = new Intent(activity, MultiImagePreviewActivity.class);
            intent.putExtra(PICK_DATA, selectedPaths);
            intent.putExtra(START_POSITION, startPosition);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * A single path opens at page 0 with the fixed request code 9568, which the caller's result
     * handling must match; a null or empty path does nothing.
     */
    public static void startPreview(Activity activity, String selectedPath) {
        if (!TextUtils.isEmpty(selectedPath)) {
            ArrayList<String> selectedPaths = new ArrayList<>();
            selectedPaths.add(selectedPath);
            Intent intent = new Intent(activity, MultiImagePreviewActivity.class);
            intent.putExtra(PICK_DATA, selectedPaths);
            intent.putExtra(START_POSITION, 0);
            activity.startActivityForResult(intent, 9568);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.NO_ACTIONBAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        Intent intent = getIntent();
        pickedPaths = (ArrayList<String>) intent.getSerializableExtra(PICK_DATA);
        startPosition = intent.getIntExtra(START_POSITION, 0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(3);
        setSupportActionBar(toolbar);

        adapter = new ImagePagerAdapter(pickedPaths);
        viewPager.setAdapter(adapter);
        // Deleting the only path clears the list and finishes at once. Otherwise the current path
        // is removed, a new adapter is set over the shortened list, and the page moves back one.
        // Example: with three paths on page 2, two remain, page 1 is shown and the title reads
        // 2/2. Deleting on page 0 stays on page 0, which now shows the former second image.
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickedPaths.size() == 1) {
                    pickedPaths.clear();
                    finishWithResult();
                } else {
                    int currentItem = viewPager.getCurrentItem();
                    int selectedItem = currentItem;
                    pickedPaths.remove(selectedItem);
                    adapter = new ImagePagerAdapter(pickedPaths);
                    viewPager.setAdapter(adapter);
                    if (selectedItem > 0) {
                        selectedItem -= 1;
                    } else {
                        selectedItem = 0;
                    }
                    viewPager.setCurrentItem(selectedItem);
                    updateTitle();
                }
            }
        });
        viewPager.addOnPageChangeListener(new OnPagerChangeAdapgter() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });

        viewPager.setCurrentItem(startPosition);
        updateTitle();
    }

    private void updateTitle() {
        // Shows the 1-based current page over the remaining count, for example 1/3.
        String page = viewPager.getCurrentItem() + 1 + "/" + pickedPaths.size();
        setTitle(page);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * The result code is always RESULT_OK, and the list is empty if every path was deleted.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("select_result", pickedPaths);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Items are already path strings, so getPath returns them unchanged.
     */
    private static class ImagePagerAdapter extends LocalImagePagerAdapter {

        public ImagePagerAdapter(ArrayList<String> pickedPaths) {
            super(pickedPaths);
        }

        @Override
        protected String getImagePath(Object item) {
            return getPath((String) item);
        }

        protected String getPath(String item) {
            return item;
        }
    }
}
