/*
 * Builds CommentLists, EduVideoContent and EduVideoType rows for the education-video tests and
 * stores them through Bmob's save, so that an activity started afterwards finds them when it
 * queries. It also reads and taps ListView rows by asking the adapter for a freshly built view.
 * breakTable replaces the JSON file that holds one table under the app's files directory. The next
 * query or save of that table then fails.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.ixvevik.ai.smarttranslate.bmobObject.CommentLists;
import com.ixvevik.ai.smarttranslate.bmobObject.EduVideoContent;
import com.ixvevik.ai.smarttranslate.bmobObject.EduVideoType;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** What the education-video tests share: rows saved into the Bmob stand-in first, and list rows as shown. */
final class EduRows {

    /**
     * Only static helpers, so there are no instances.
     */
    private EduRows() {
    }

    static void save(BmobObject... rows) {
        // Every row's save is started before the looper is drained. The listener is empty, so
        // outcomes are never reported here, and callers check rows through what the screens show.
        for (BmobObject row : rows) {
            row.save(new SaveListener<String>() {
                @Override
                public void done(String objectId, BmobException e) {
                }
            });
        }
        // Drains the main looper once after all saves are started, so callbacks posted there run
        // before the caller starts an activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the stand-in's table unreadable, so that the next query or save of it fails. */
    static void breakTable(Class<? extends BmobObject> table) throws Exception {
        // One file per BmobObject subclass, named after its simple name: CommentLists maps to
        // bmob/CommentLists.json.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bmob/" + table.getSimpleName() + ".json");
        // Creates the bmob directory in case no row has been stored yet. The result is ignored
        // because the directory may already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // FileOutputStream truncates by default, so rows already stored in the table are
            // replaced, not kept.
            out.write("not json".getBytes("UTF-8"));
        }
    }

    static String text(ListView list, int position, int id) {
        // With a null convertView the adapter inflates and binds a new row each call, so the text
        // is what the adapter binds for that position, not what is on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tap(ListView list, int position) {
        // The item id passed is the position itself, so an item-click listener sees position and
        // id as equal.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static EduVideoType eduClass(String name) {
        EduVideoType row = new EduVideoType();
        row.setVideo_type(name);
        row.setClass_describe(name + "的简介");
        // The count is stored as a string.
        row.setNumber("12");
        return row;
    }

    static EduVideoContent video(String eduClass, String title) {
        EduVideoContent row = new EduVideoContent();
        row.setVideo_type(eduClass);
        row.setVideo_title(title);
        row.setVideo_url("https://video.example/" + title + ".mp4");
        row.setVideo_image_url("https://video.example/" + title + ".jpg");
        return row;
    }

    static CommentLists comment(String videoId, String name, String content) {
        CommentLists row = new CommentLists();
        // The video id goes into objectDetailId, which links a comment to one video.
        row.setObjectDetailId(videoId);
        row.setUsername(name);
        row.setCommentContent(content);
        return row;
    }
}
