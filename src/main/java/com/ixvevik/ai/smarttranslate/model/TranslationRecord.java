/*
 * Plain record of one translation: the source text with its language and the target text with its
 * language. All fields start null, and nothing checks that the languages match the texts.
 */
package com.ixvevik.ai.smarttranslate.model;

public class TranslationRecord {

    private String sourceText;
    private String fromLanguage;
    private String toLanguage;
    private String targetText;

    public String getSourceText() {
        return sourceText;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    public String getTargetText() {
        return targetText;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }
}
