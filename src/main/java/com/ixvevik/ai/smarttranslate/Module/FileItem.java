/*
 * Serializable string holder for a saved translation file: an id, its content, source and target
 * language, and a save time.
 */
package com.ixvevik.ai.smarttranslate.Module;

import java.io.Serializable;

public class FileItem implements Serializable {

    private String fileId;
    private String fileContent;
    private String language;
    private String toLanguage;
    /**
     * The save time is a String, so ordering by time needs a parse unless the stored format sorts
     * correctly as text.
     */
    private String fileSaveTime;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    public String getFileSaveTime() {
        return fileSaveTime;
    }

    public void setFileSaveTime(String fileSaveTime) {
        this.fileSaveTime = fileSaveTime;
    }
}
