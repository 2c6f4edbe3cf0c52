/*
 * Holds one word row with its WordClass, the word and its chinese text, all strings; WordClass
 * keeps its capital first letter.
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 MiddleWordsByClass：字段名即列名
public class MiddleWordsByClass extends BmobObject {

    private String WordClass;
    private String word;
    private String chinese;

    public String getWordClass() {
        return WordClass;
    }

    public void setWordClass(String WordClass) {
        this.WordClass = WordClass;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }
}
