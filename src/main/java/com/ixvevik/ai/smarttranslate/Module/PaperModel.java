/*
 * Serializable data holder pairing a word with its word_left and word_top integers and a
 * words_type string, all read and written through plain getters and setters.
 */
package com.ixvevik.ai.smarttranslate.Module;

import java.io.Serializable;

public class PaperModel implements Serializable {
    private String word;
    /**
     * Both default to 0, and their setters accept any int without a range check.
     */
    private int word_left,word_top;
    private String words_type;

    public String getWord() { return word; }
    public int getWord_left() { return word_left; }
    public int getWord_top() { return word_top; }
    public String getWords_type() { return words_type; }

    public void setWord(String word) { this.word = word; }
    public void setWord_left(int word_left) { this.word_left = word_left; }
    public void setWord_top(int word_top) { this.word_top = word_top; }
    public void setWords_type(String words_type) { this.words_type = words_type; }
}
