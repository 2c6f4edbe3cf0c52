/*
 * Plain serializable holder for one course entry: an object id, a name, a description, a number
 * and a head image URL, all stored as strings with getters and setters. Every field stays null
 * until its setter is called.
 */
package com.ixvevik.ai.smarttranslate.Module;

import java.io.Serializable;

public class EduClassItemModel implements Serializable {

    private String object_id;
    private String class_name;
    private String class_describe;
    /**
     * number is kept as a String, so any counting or sorting needs an explicit parse.
     */
    private String number;
    private String head_url;

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_describe() {
        return class_describe;
    }

    public void setClass_describe(String class_describe) {
        this.class_describe = class_describe;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }
}
