/*
 * Holds one word row tagged with a WordClass string; the capitalized field name differs from the
 * lowercase wordClass used in HighWordClass.
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 HighWordByClass：字段名即列名
public class HighWordByClass extends BmobObject {

    private String WordClass;
    private String word;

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
}
