/*
 * Loads the bundled text asset pzfy_yszc.txt as UTF-8 into a TextView and offers a back button.
 * The layout comes from getLayoutId, so a subclass can reuse the same loading with another layout,
 * provided that layout has the same view ids.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.R;

import java.io.IOException;
import java.io.InputStream;

import cn.hutool.core.io.IoUtil;

/**
 * 隐私政策：显示 assets/pzfy_yszc.txt 的内容
 */
public class PrivacyPolicyActivity extends Activity {

    /**
     * Override point for subclasses; onCreate calls it before looking up policy_back and
     * policy_text.
     */
    protected int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());

        ImageView backButton = findViewById(R.id.policy_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView policyText = findViewById(R.id.policy_text);
        try (InputStream input = getAssets().open("pzfy_yszc.txt")) {
            policyText.setText(IoUtil.readUtf8(input));
        } catch (IOException e) {
            // On a read error the stack trace is printed and the text view keeps whatever its
            // layout set.
            e.printStackTrace();
        }
    }
}
