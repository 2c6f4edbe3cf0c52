/*
 * Starts the system speech recognizer for Chinese or English speech and passes the best recognized
 * sentence to BDApiTransResultActivity for translation. Each button stores its from/to language
 * pair in fields before launching recognition. onActivityResult reads those fields, so the pair
 * chosen by the last button press travels with the result.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixvevik.ai.smarttranslate.R;

import java.util.ArrayList;

/**
 * 实时语音翻译：说话（系统语音识别），识别出的文字交给翻译结果页翻译
 */
public class VoiceTranslateActivity extends Activity {

    /**
     * 语音识别Intent的活动请求码
     */
    private static final int RECOGNIZE_SPEECH_CODE = 1000;

    /**
     * 本次说话的语言和要翻译成的语言
     */
    private String fromLanguage = "zh", toLanguage = "en";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_translate);

        // 说中文，翻译成英文
        findViewById(R.id.speak_chinese_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // zh-CN is the recognizer locale; zh and en are the codes handed to the
                // translation page.
                startRecognize("zh", "en", "zh-CN");
            }
        });

        // 说英文，翻译成中文
        findViewById(R.id.speak_english_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRecognize("en", "zh", "en-US");
            }
        });
    }

    /**
     * 打开系统语音识别
     */
    private void startRecognize(String from, String to, String speechLanguage) {
        // Stored before launching because the result arrives later in onActivityResult, which has
        // no other way to know which button started it.
        fromLanguage = from;
        toLanguage = to;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, speechLanguage);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说话");
        try {
            // Throws ActivityNotFoundException on devices without a recognizer; it is caught
            // below, so the tap only shows a toast.
            startActivityForResult(intent, RECOGNIZE_SPEECH_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有找到语音识别程序", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed recognition returns a code other than RESULT_OK and is ignored
        // without a message.
        if (resultCode == RESULT_OK && requestCode == RECOGNIZE_SPEECH_CODE && data != null) {
            // 第一条是识别把握最大的结果
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first entry is used; an empty list or a blank first result shows the retry
            // toast.
            if (results != null && results.size() > 0 && !TextUtils.isEmpty(results.get(0))) {
                Intent intent = new Intent(this, BDApiTransResultActivity.class);
                intent.putExtra("HTML_FROM_LANGUAGE", fromLanguage);
                intent.putExtra("HTML_TO_LANGUAGE", toLanguage);
                intent.putExtra("HTML_FROM_TRANSLATE_CONTENT", results.get(0));
                startActivity(intent);
            } else {
                Toast.makeText(this, "没有识别到说话内容，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
