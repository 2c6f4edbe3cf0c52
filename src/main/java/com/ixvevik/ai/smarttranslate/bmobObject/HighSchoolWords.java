/*
 * Holds one word row with a Letter column and a word column, both plain strings with no
 * validation.
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 HighSchoolWords：字段名即列名
public class HighSchoolWords extends BmobObject {

    private String Letter;
    private String word;

    public String getLetter() {
        return Letter;
    }

    public void setLetter(String Letter) {
        this.Letter = Letter;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
