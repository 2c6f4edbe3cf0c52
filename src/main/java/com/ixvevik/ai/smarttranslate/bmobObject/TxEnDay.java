/*
 * Holds one daily entry as a title string and a content string, with no validation of either.
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 TxEnDay（每日英语，TxEnListsActivity 读取）：字段名即列名
public class TxEnDay extends BmobObject {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
