/*
 * Plain pair of a word and its content string with no validation; both fields are null until set.
 */
package com.ixvevik.ai.smarttranslate.model;

public class WordItem {

    private String word;
    private String content;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
