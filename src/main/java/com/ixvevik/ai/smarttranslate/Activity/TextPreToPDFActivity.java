/*
 * Takes text from an edit field and, when the save button is pressed, writes it to a PDF through
 * Tools.createPDFFile on a background thread. The result is then reported on the UI thread. An
 * empty return means failure and shows a toast; otherwise the returned string is shown in a
 * confirm dialog whose button closes it.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.Tools;
import com.ixvevik.ai.smarttranslate.dialog.ConfirmDialogs;

/**
 * 文字转PDF：输入文字，保存为 PDF 文件（Documents/MTTPDFFile）
 */
public class TextPreToPDFActivity extends Activity implements View.OnClickListener {

    private EditText contentEdit = null;
    /**
     * Kept as a field so the dialog's own click listener can reach the dialog and dismiss it.
     */
    private Dialog tipsDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texttopdf);
        contentEdit = findViewById(R.id.pdf_content_edit);
        findViewById(R.id.save_pdf_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text is read on the UI thread before the worker starts, so the background thread
        // never touches the view.
        final String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "转换内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        //在子线程中生成文件，结果回到主线程提示
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String ret = Tools.createPDFFile(TextPreToPDFActivity.this, content);
                // Toasts and dialogs must be created on the UI thread, so the result is posted
                // back with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(ret)) {
                            Toast.makeText(TextPreToPDFActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            tipsDialog = ConfirmDialogs.show(TextPreToPDFActivity.this, ret, null, R.string.button_cancel,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            tipsDialog.dismiss();
                                        }
                                    }, R.string.button_sure);
                        }
                    }
                });
            }
        }).start();
    }
}
