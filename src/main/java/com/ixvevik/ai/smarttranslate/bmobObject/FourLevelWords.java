/*
 * Holds one vocabulary row with four string columns: Letter, word, voice and chinese. Letter keeps
 * its capital first letter as the column name, and its accessors are getLetter and setLetter.
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 FourLevelWords：字段名即列名
public class FourLevelWords extends BmobObject {

    private String Letter;
    private String word;
    private String voice;
    private String chinese;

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

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }
}
