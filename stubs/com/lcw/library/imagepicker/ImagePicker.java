// Small replacement for the lcw ImagePicker library (not served): the builder; start() opens
// ImagePickerActivity, which lets the system picker choose the images and answers the caller
// with their copied file paths under EXTRA_SELECT_IMAGES.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.utils.ImageLoader;

public class ImagePicker {
    public static final String EXTRA_SELECT_IMAGES = "selectItems";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_MAX_COUNT = "maxCount";

    private static ImagePicker sInstance;
    private String title;
    private int maxCount = 1;
    private ImageLoader imageLoader;

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    /** No effect: the system picker offers its own sources. */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    /** No effect: the system picker is always asked for images (no videos). */
    public ImagePicker showImage(boolean showImage) {
        return this;
    }

    /** No effect: the system picker is always asked for images (no videos). */
    public ImagePicker showVideo(boolean showVideo) {
        return this;
    }

    /** No effect: the system picker is always asked for images (no videos). */
    public ImagePicker setSingleType(boolean singleType) {
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Kept only: the system picker shows its own thumbnails. */
    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
