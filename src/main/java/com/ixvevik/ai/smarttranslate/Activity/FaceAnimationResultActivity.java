/*
 * Displays the image file whose path arrives in the PREFERENCES_GLOBAL_ANIMATION_IMAGE extra,
 * decoded at full size into a single ImageView.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.ixvevik.ai.smarttranslate.R;

/**
 * 全局动画结果页：显示选中的图片
 */
public class FaceAnimationResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_animation_result);
        String imagePath = getIntent().getStringExtra("PREFERENCES_GLOBAL_ANIMATION_IMAGE");
        ImageView imageView = findViewById(R.id.animation_image);
        // decodeFile returns null for a missing or unreadable path, which leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }
}
