/*
 * Shows a paged list of English words read from Bmob tables, choosing the table and filter from
 * two intent extras: an int type, and a string used both as the filter value and as the title.
 * Loads, the loading dialog and speech setup all run through UiHandler as messages keyed by arg1,
 * so refresh and load-more reach loadWords only through it. Results fill word_item_list, the list
 * object given to WordListAdapter. A tap reads a row aloud with the Baidu synthesizer or stops
 * playback. A long press saves the row to a per-user collection, or opens login first.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.hutool.core.util.StrUtil;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.Tools.DialogUtils;
import com.ixvevik.ai.smarttranslate.View.SwipeRefreshView;
import com.ixvevik.ai.smarttranslate.adapter.WordListAdapter;
import com.ixvevik.ai.smarttranslate.preference.UserSession;
import com.ixvevik.ai.smarttranslate.bmobObject.FourLevelWords;
import com.ixvevik.ai.smarttranslate.bmobObject.HighSchoolWords;
import com.ixvevik.ai.smarttranslate.bmobObject.HighWordByClass;
import com.ixvevik.ai.smarttranslate.bmobObject.MiddleWordsByClass;
import com.ixvevik.ai.smarttranslate.bmobObject.UserCollectList;
import com.ixvevik.ai.smarttranslate.bmobObject.XiaoxuWords;
import com.ixvevik.ai.smarttranslate.model.WordItem;

import java.util.ArrayList;
import java.util.List;

// 开始学习：英语单词
public class StudyEnWordsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener, AdapterView.OnItemLongClickListener,
        SpeechSynthesizerListener {
    // 返回键
    private ImageView iv_back = null;
    // 标题
    private TextView tv_title = null;
    // 单词类型
    private int study_type = 0;
    // 单词的字母或类别，同时作为标题
    private String study_word = "";
    // 刷新样式
    private SwipeRefreshView swipe_refresh_list = null;
    // 单词列表
    private ListView lv_word_list = null;
    // 单词显示列表
    private WordListAdapter word_adapter = null;
    // 待显示的单词数组
    private ArrayList<WordItem> word_item_list = null;
    // 当前已加载的页码
    private int currentPageIndex = 1;
    // 语音合成
    private SpeechSynthesizer mSpeechSynthesizer = null;
    // 当前是否正在合成语音
    private boolean isSpeakingNow = false;
    // 消息处理的Handler
    private UiHandler mHandler = null;
    // 加载中提示框
    private Dialog loadDialog = null;

    // 按类型加载单词：
    // study_type:
    // 0. 四级词汇（按字母）
    // 1. 高中词汇（按字母）
    // 2. 高中按类别分类单词
    // 3. 不加载
    // 4. 初中按类别分类单词
    // 5. 小学单词
    // isLoadMore: 是否为加载更多
    private void loadWords(final boolean isLoadMore) {
        // Code 1002 shows the loading dialog before any query runs. Each query callback then posts
        // 1003 before it checks the error, so the dialog is hidden on success and on failure
        // alike.
        Message msgLoad = new Message();
        msgLoad.arg1 = 1002;
        mHandler.sendMessage(msgLoad);
        // 非加载更多：页码重置
        if (!isLoadMore) {
            // A reload starts paging again. The first page is fetched with no skip, so
            // currentPageIndex = 1 means one page of 20 rows is on screen.
            currentPageIndex = 1;
        }
        if (study_type == 0) { // 四级词汇
            BmobQuery<FourLevelWords> query = new BmobQuery<>();
            query.order("createdAt");
            query.addWhereEqualTo("Letter", study_word);
            query.setLimit(20);
            // Load more skips currentPageIndex * 20 rows. With one page loaded the skip is 20. A
            // successful append raises the index to 2, so the next call skips 40.
            if (isLoadMore) { query.setSkip(currentPageIndex * 20); }
            query.findObjects(new FindListener<FourLevelWords>() {
                @Override
                public void done(List<FourLevelWords> list, BmobException e) {
                    Message msgLoadFinish = new Message();
                    msgLoadFinish.arg1 = 1003;
                    mHandler.sendMessage(msgLoadFinish);
                    // On failure the list and adapter are left as they were, and only the message
                    // and error code are logged.
                    if (e == null) {
                        // An empty result changes nothing. A load more past the end leaves the
                        // page index unchanged, and an empty reload does not clear the rows
                        // already shown.
                        if (list.size() > 0) {
                            if (isLoadMore) { currentPageIndex++; }
                            else {
                                // A reload replaces rows only once a non-empty page has arrived,
                                // so the old rows stay visible while the query runs.
                                word_item_list.clear();
                            }
                            // 遍历并添加新的单词
                            for (int i = 0; i < list.size(); i++) {
                                WordItem wordItem = new WordItem();
                                // replace removes every space inside each field, not just at the
                                // ends, so a phrase stored as "ice cream" is shown as "icecream".
                                String word = list.get(i).getWord().replace(" ", "");
                                String word_voice = list.get(i).getVoice().replace(" ", "");
                                String word_chinese = list.get(i).getChinese().replace(" ", "");
                                // Four-level rows join three fields: the word, three spaces, the
                                // pronunciation, a blank line, then the Chinese. For example, word
                                // w, pronunciation p and Chinese c give "w   p\n\nc".
                                wordItem.setContent(word + "   " + word_voice + "\n\n" + word_chinese);
                                word_item_list.add(wordItem);
                            }
                        }
                        // The adapter redraws from the shared list, so the rows added above appear
                        // without handing over a new list.
                        word_adapter.notifyDataSetChanged();
                    } else {
                        Log.e("StudyEnWordsActivity", "失败：" + e.getMessage() + "," + e.getErrorCode());
                    }
                }
            });
        } else if (study_type == 1) { // 高中词汇
            // High-school words filter on the same Letter column as type 0 but show only the word
            // itself.
            BmobQuery<HighSchoolWords> query = new BmobQuery<>();
            query.order("createdAt");
            query.addWhereEqualTo("Letter", study_word);
            query.setLimit(20);
            if (isLoadMore) { query.setSkip(currentPageIndex * 20); }
            query.findObjects(new FindListener<HighSchoolWords>() {
                @Override
                public void done(List<HighSchoolWords> list, BmobException e) {
                    Message msgLoadFinish = new Message();
                    msgLoadFinish.arg1 = 1003;
                    mHandler.sendMessage(msgLoadFinish);
                    if (e == null) {
                        if (list.size() > 0) {
                            if (isLoadMore) { currentPageIndex++; }
                            else {
                                word_item_list.clear();
                            }
                            // 遍历并添加新的单词
                            for (int i = 0; i < list.size(); i++) {
                                WordItem wordItem = new WordItem();
                                String word = list.get(i).getWord().replace(" ", "");
                                wordItem.setContent(word);
                                word_item_list.add(wordItem);
                            }
                        }
                        word_adapter.notifyDataSetChanged();
                    } else {
                        Log.e("StudyEnWordsActivity", "失败：" + e.getMessage() + "," + e.getErrorCode());
                    }
                }
            });
        } else if (study_type == 2) { // 高中按类别分类单词
            BmobQuery<HighWordByClass> query = new BmobQuery<>();
            query.order("createdAt");
            // Class-based words filter on WordClass instead of Letter, with study_word holding the
            // class name.
            query.addWhereEqualTo("WordClass", study_word);
            query.setLimit(20);
            if (isLoadMore) { query.setSkip(currentPageIndex * 20); }
            query.findObjects(new FindListener<HighWordByClass>() {
                @Override
                public void done(List<HighWordByClass> list, BmobException e) {
                    Message msgLoadFinish = new Message();
                    msgLoadFinish.arg1 = 1003;
                    mHandler.sendMessage(msgLoadFinish);
                    if (e == null) {
                        if (list.size() > 0) {
                            if (isLoadMore) { currentPageIndex++; }
                            else {
                                word_item_list.clear();
                            }
                            // 遍历并添加新的单词
                            for (int i = 0; i < list.size(); i++) {
                                WordItem wordItem = new WordItem();
                                String word = list.get(i).getWord().replace(" ", "");
                                wordItem.setContent(word);
                                word_item_list.add(wordItem);
                            }
                        }
                        word_adapter.notifyDataSetChanged();
                    } else {
                        Log.e("StudyEnWordsActivity", "失败：" + e.getMessage() + "," + e.getErrorCode());
                    }
                }
            });
        } else if (study_type == 3) { // 该类型不加载单词
            // This type sends no query, so word_item_list stays empty.
            ;
        } else if (study_type == 4) { // 初中按类别分类单词
            BmobQuery<MiddleWordsByClass> query = new BmobQuery<>();
            query.order("createdAt");
            query.addWhereEqualTo("WordClass", study_word);
            query.setLimit(20);
            if (isLoadMore) { query.setSkip(currentPageIndex * 20); }
            query.findObjects(new FindListener<MiddleWordsByClass>() {
                @Override
                public void done(List<MiddleWordsByClass> list, BmobException e) {
                    Message msgLoadFinish = new Message();
                    msgLoadFinish.arg1 = 1003;
                    mHandler.sendMessage(msgLoadFinish);
                    if (e == null) {
                        if (list.size() > 0) {
                            if (isLoadMore) { currentPageIndex++; }
                            else {
                                word_item_list.clear();
                            }
                            // 遍历并添加新的单词
                            for (int i = 0; i < list.size(); i++) {
                                WordItem wordItem = new WordItem();
                                String word = list.get(i).getWord().replace(" ", "");
                                String word_chinese = list.get(i).getChinese().replace(" ", "");
                                // Middle-school rows show the word, a blank line, then the
                                // Chinese, with no pronunciation.
                                wordItem.setContent(word + "\n\n" + word_chinese);
                                word_item_list.add(wordItem);
                            }
                        }
                        word_adapter.notifyDataSetChanged();
                    } else {
                        Log.e("StudyEnWordsActivity", "失败：" + e.getMessage() + "," + e.getErrorCode());
                    }
                }
            });
        } else if (study_type == 5) { // 小学
            // Primary-school words ignore study_word and page through the whole table in creation
            // order.
            BmobQuery<XiaoxuWords> query = new BmobQuery<>();
            query.order("createdAt");
            query.setLimit(20);
            if (isLoadMore) { query.setSkip(currentPageIndex * 20); }
            query.findObjects(new FindListener<XiaoxuWords>() {
                @Override
                public void done(List<XiaoxuWords> list, BmobException e) {
                    Message msgLoadFinish = new Message();
                    msgLoadFinish.arg1 = 1003;
                    mHandler.sendMessage(msgLoadFinish);
                    if (e == null) {
                        if (list.size() > 0) {
                            if (isLoadMore) { currentPageIndex++; }
                            else {
                                word_item_list.clear();
                            }
                            // 遍历并添加新的单词
                            for (int i = 0; i < list.size(); i++) {
                                WordItem wordItem = new WordItem();
                                String word = list.get(i).getWord().replace(" ", "");
                                wordItem.setContent(word);
                                word_item_list.add(wordItem);
                            }
                        }
                        word_adapter.notifyDataSetChanged();
                    } else {
                        Log.e("StudyEnWordsActivity", "失败：" + e.getMessage() + "," + e.getErrorCode());
                    }
                }
            });
        }
    }

    /**
     * A tap toggles speech. If playback is under way it is stopped; otherwise the row's displayed
     * text is queued for synthesis.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!word_item_list.isEmpty()) {
            // Positions past the last word are ignored, so only rows backed by word_item_list are
            // read.
            if ((word_item_list.size() - 1) < position) { return; }
            WordItem wordItem = word_item_list.get(position);
            // The synthesizer is created by the posted 1004 message, so it stays null until that
            // message runs after onCreate. Until then a tap does nothing.
            if (null != mSpeechSynthesizer) {
                // isSpeakingNow turns true only in onSpeechStart, so a second tap after a batch is
                // queued but before audio begins queues another batch instead of stopping.
                if (isSpeakingNow == true) {
                    mSpeechSynthesizer.stop();
                    isSpeakingNow = false;
                } else {
                    String someWords = wordItem.getContent();
                    if (!TextUtils.isEmpty(someWords)) {
                        List<SpeechSynthesizeBag> bags = new ArrayList<>();
                        // The text is cut into pieces of at most 60 characters, each spoken as its
                        // own utterance. A 130-character entry becomes pieces of 60, 60 and 10
                        // with ids "0", "1" and "2", queued in order by batchSpeak.
                        String[] unitWords = StrUtil.cut(someWords, 60);
                        int idx = 0;
                        for (String word: unitWords) {
                            SpeechSynthesizeBag bag = buildSpeechBag(word, "" + idx);
                            bags.add(bag);
                            idx++;
                        }
                        mSpeechSynthesizer.batchSpeak(bags);
                    }
                }
            }
        }
    }

    /**
     * A long press saves the row's whole displayed text, including pronunciation and Chinese where
     * present, as a UserCollectList record under the current user name.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!word_item_list.isEmpty()) {
            // A position past the end, or a row with empty text, returns false and saves nothing.
            if ((word_item_list.size() - 1) < position) { return false; }
            WordItem wordItem = word_item_list.get(position);
            String content = wordItem.getContent();
            if (TextUtils.isEmpty(content)) {
                return false;
            } else {
                // Login is judged only by a non-empty stored user name. Without one, a toast
                // appears, the login screen opens and nothing is saved.
                if (TextUtils.isEmpty(UserSession.getUserName(StudyEnWordsActivity.this))) {
                    Toast.makeText(StudyEnWordsActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                    // 跳转到登录界面
                    Intent intent = new Intent(StudyEnWordsActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The dialog covers the network save and is dismissed in the callback whatever
                    // the result. A failed save is only logged, with no message to the user.
                    if (null != loadDialog) { loadDialog.show(); }
                    UserCollectList userCollectList = new UserCollectList();
                    userCollectList.setUsername(UserSession.getUserName(StudyEnWordsActivity.this));
                    userCollectList.setContent(content);
                    userCollectList.save(new SaveListener<String>() {
                        @Override
                        public void done(String objectId, BmobException e) {
                            if (e == null) {
                                Toast.makeText(StudyEnWordsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e("StudyEnWordsActivity", "失败：" + e.getMessage() + "," + e.getErrorCode());
                            }
                            if (null != loadDialog && loadDialog.isShowing()) { loadDialog.dismiss(); }
                        }
                    });
                }
            }
        }
        // A handled long press is consumed, so the list does not also deliver a tap (speech).
        return true;
    }

    @Override
    public void onLoadMore() {
        // Loading is handed to the handler as 1001, and the footer indicator is cleared at once,
        // so the loading dialog is the only progress shown.
        Message msgRefresh = new Message();
        msgRefresh.arg1 = 1001;
        mHandler.sendMessage(msgRefresh);
        swipe_refresh_list.setLoading(false);
    }

    @Override
    public void onRefresh() {
        // A pull reloads the first page through message 1000. The spinner is stopped at once and
        // the loading dialog takes its place.
        Message msgRefresh = new Message();
        msgRefresh.arg1 = 1000;
        mHandler.sendMessage(msgRefresh);
        swipe_refresh_list.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so any other id is ignored.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_en_words);

        // initViews must run before initData, which sets the title and the adapter on views looked
        // up here.
        initViews();

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The synthesizer is released and nulled, so a tap arriving after this finds null and does
        // nothing.
        if (null != mSpeechSynthesizer) {
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
        System.gc();
    }

    @Override
    public void onError(String s, SpeechError speechError) {
        Log.e("StudyEnWordsActivity", "onError():: s is " + s);
        Log.e("StudyEnWordsActivity", "onError():: code is " + speechError.code + ", " + speechError.description);
    }

    @Override
    public void onSpeechFinish(String s) {
        Log.i("StudyEnWordsActivity", "onSpeechFinish():: s is " + s);
        // The flag is cleared when an utterance finishes, so the next tap speaks again instead of
        // calling stop.
        isSpeakingNow = false;
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
        Log.i("StudyEnWordsActivity", "onSpeechProgressChanged():: s is " + s + ", i is " + i);
    }

    @Override
    public void onSpeechStart(String s) {
        Log.i("StudyEnWordsActivity", "onSpeechStart():: s is " + s);
        // Set when audio actually starts, which is what makes the next tap stop playback.
        isSpeakingNow = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSpeechSynthesizer != null) {
            // Playback stops whenever the activity leaves the screen. The synthesizer itself is
            // kept for a return and released only in onDestroy.
            mSpeechSynthesizer.stop();
        }
    }

    @Override
    public void onSynthesizeFinish(String s) {
        Log.i("StudyEnWordsActivity", "onSynthesizeFinish():: s is " + s);
    }

    @Override
    public void onSynthesizeStart(String s) {
        Log.i("StudyEnWordsActivity", "onSynthesizeStart():: s is " + s);
    }

    /**
     * Pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Synthesized audio data is not used here; batchSpeak plays the audio itself.
     */
    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {

    }


    private void initViews() {
        // 返回键
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // 标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        // 刷新样式
        swipe_refresh_list = (SwipeRefreshView) findViewById(R.id.swipe_refresh_list);
        swipe_refresh_list.setColorSchemeResources(R.color.color_theme, android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark, android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark, android.R.color.holo_purple);
        // 20 matches the page size that every query in loadWords sets with setLimit.
        swipe_refresh_list.setItemCount(20);
        swipe_refresh_list.measure(0, 0);
        // Both gestures are routed to this activity, which turns them into handler messages.
        swipe_refresh_list.setOnRefreshListener(this);
        swipe_refresh_list.setOnLoadMoreListener(this);
        // 列表
        lv_word_list = (ListView) findViewById(R.id.lv_word_list);
        lv_word_list.setOnItemClickListener(this);
        lv_word_list.setOnItemLongClickListener(this);
    }

    private void initData() {
        // Missing values default to type 0, four-level words, with an empty letter, which also
        // leaves the title blank.
        study_type = getIntent().getExtras().getInt("STUDY_EN_TYPE", 0);
        study_word = getIntent().getExtras().getString("STUDY_EN_WORD", "");
        tv_title.setText(study_word);
        // 加载数据框
        loadDialog = DialogUtils.createLoadingDialog(StudyEnWordsActivity.this, "努力加载中...");
        // 初始化Handler
        mHandler = new UiHandler();
        // 初始化语音合成
        Message msgInitSpeechSynthesizer = new Message();
        msgInitSpeechSynthesizer.arg1 = 1004;
        // This message is queued rather than handled here, so the synthesizer is set up only after
        // onCreate returns.
        mHandler.sendMessage(msgInitSpeechSynthesizer);
        // 初始化单词显示列表
        word_item_list = new ArrayList<>();
        // The list is created and bound before the first loadWords, so the query callback has a
        // list to fill and an adapter to notify.
        word_adapter = new WordListAdapter(StudyEnWordsActivity.this, word_item_list);
        lv_word_list.setAdapter(word_adapter);
        // 加载单词内容
        loadWords(false);
    }

    /**
     * Pairs one text piece with its id, the chunk index given by onItemClick, which identifies the
     * piece in the synthesizer's listener callbacks.
     */
    private SpeechSynthesizeBag buildSpeechBag(String utterance, String utteranceId) {
        SpeechSynthesizeBag speechSynthesizeBag = new SpeechSynthesizeBag();
        speechSynthesizeBag.setText(utterance);
        speechSynthesizeBag.setUtteranceId(utteranceId);
        return speechSynthesizeBag;
    }

    // 处理刷新、加载更多、加载框与语音合成初始化的消息
    private class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1002:
                    // A dialog is not shown for an activity that is already finishing, so a load
                    // started during close does not put a dialog on a closing window.
                    if (!isFinishing()) {
                        if (null != loadDialog) { loadDialog.show(); }
                    }
                    break;
                case 1003:
                    // Dismissal runs only when the dialog is showing, so the 1003 that every query
                    // callback sends is harmless when it is already hidden.
                    if (null != loadDialog && loadDialog.isShowing()) { loadDialog.dismiss(); }
                    break;
                case 1001:
                    // Load-more and reload both end up in loadWords; only the flag differs, which
                    // decides between skip-and-append and reset-and-replace.
                    loadWords(true);
                    break;
                case 1000:
                    loadWords(false);
                    break;
                case 1004:
                    // Sets up the shared synthesizer in a fixed order: context and this activity
                    // as listener, credentials, online authentication, voice parameters, then
                    // initTts.
                    mSpeechSynthesizer = SpeechSynthesizer.getInstance();
                    if (mSpeechSynthesizer != null) {
                        mSpeechSynthesizer.setContext(StudyEnWordsActivity.this);
                        mSpeechSynthesizer.setSpeechSynthesizerListener(StudyEnWordsActivity.this);
                        mSpeechSynthesizer.setAppId("YOUR_TTS_APP_ID");
                        mSpeechSynthesizer.setApiKey("YOUR_TTS_API_KEY", "YOUR_TTS_SECRET_KEY");
                        mSpeechSynthesizer.auth(TtsMode.ONLINE);

                        // Speaker, volume, speed and pitch are passed as strings, as setParam
                        // expects.
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "13");
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "4");
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");

                        // The two arguments set separate gains for the left and right channels.
                        mSpeechSynthesizer.setStereoVolume(0.5f, 0.9f);

                        // The engine is initialised last, after authentication and every parameter
                        // are in place, in the same online mode used for auth.
                        mSpeechSynthesizer.initTts(TtsMode.ONLINE);
                    }
                    break;
            }
        }
    }
}
