/*
 * Single-column Bmob row holding one word string, read and written through the BmobObject base
 * class.
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 XiaoxuWords：字段名即列名
public class XiaoxuWords extends BmobObject {

    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
