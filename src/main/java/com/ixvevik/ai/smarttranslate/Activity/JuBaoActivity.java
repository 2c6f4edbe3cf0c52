/*
 * Collects a report from two text fields and sends it on a worker thread, then handles the reply
 * back on the main thread. onCreate binds the views and routes both buttons to onClick. A
 * non-empty report text starts submitSuggestion, which reads both fields again, builds the query
 * and calls HttpHelper.get. The outcome is posted through runOnUiThread, so the Toasts and finish
 * run on the main thread. Only the report text is checked; the contact field may be left blank.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvevik.ai.smarttranslate.MyApplication;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.net.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report form: the user enters report text and an optional contact value, which are sent as query
 * parameters of one GET request. The screen closes once a JSON reply arrives; on an empty or
 * unreadable reply it stays open, so the report can be sent again.
 */
public class JuBaoActivity extends Activity implements View.OnClickListener {

    /**
     * initViews fills these view references during onCreate, and they are null before that;
     * onClick and the worker thread both read them.
     */
    private ImageView backButton = null;
    private EditText suggestEdit = null;
    private EditText qqEdit = null;
    private Button submitButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jubao);
        initViews();
        setupData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    private void setupData() {

    }
    private void initViews() {
        backButton = (ImageView)findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        suggestEdit = (EditText)findViewById(R.id.suggest_edit);
        qqEdit = (EditText)findViewById(R.id.qq_edit);
        submitButton = (Button)findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                finish();
                break;
            }
            case R.id.submit_button: {
                // Only emptiness is checked, so a report made of spaces alone passes and is sent.
                String strSuggest =suggestEdit.getText().toString();
                if (TextUtils.isEmpty(strSuggest)) {
                    Toast.makeText(this, "举报内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                submitSuggestion();

                break;
            }
        }
    }
    private void submitSuggestion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // user input is encoded so that characters like '&' cannot alter the query
                String suggest = Uri.encode(suggestEdit.getText().toString());
                String qq = Uri.encode(qqEdit.getText().toString());
                String url = "https://wxapi.translate.example:8848"
                        + "/gotoPzfyUserSuggest?Suggest="
                        + suggest
                        + "&QQ="
                        + qq
                        + "&key=YOUR_APP_KEY";

                // This blocks on the network, which is why it runs off the main thread; the
                // callback below treats a null or empty reply as a failed request.
                final String response = HttpHelper.get(MyApplication.getContext(), url);
                // Toasts and finish must run on the main thread, so the outcome is posted there,
                // with the final response captured by the inner Runnable.
                JuBaoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty reply means the request failed: the screen stays, so the
                        // report can be sent again.
                        if (TextUtils.isEmpty(response)) {
                            Toast.makeText(JuBaoActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // Any reply that parses as a JSON object counts as success,
                                // whatever it holds; desc defaults to empty text, so the toast
                                // then shows only its prefix.
                                JSONObject root = new JSONObject(response);
                                String desc = root.optString("desc", "");
                                Toast.makeText(JuBaoActivity.this, "提交，" + desc, Toast.LENGTH_SHORT).show();
                                JuBaoActivity.this.finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(JuBaoActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });

            }
        })
                .start();
    }
}
