/*
 * Reuses the policy screen's text loading and back button, and only swaps in its own layout
 * through getLayoutId.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import com.ixvevik.ai.smarttranslate.R;

/**
 * 用户须知：与隐私政策显示同一份政策文字
 */
public class UserConcealActivity extends PrivacyPolicyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_conceal;
    }
}
