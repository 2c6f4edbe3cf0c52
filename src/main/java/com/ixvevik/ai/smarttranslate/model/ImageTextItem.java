/*
 * Plain pair of a text string and an image file path with no validation; both are null until set.
 */
package com.ixvevik.ai.smarttranslate.model;

public class ImageTextItem {

    private String text;
    private String imagePath;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
