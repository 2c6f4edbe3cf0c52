/*
 * Describes one course row with four string columns. number is stored as text, not as a numeric
 * type, so sorting on it as text puts "10" before "9".
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 EduVideoType：字段名即列名
public class EduVideoType extends BmobObject {

    private String video_type;
    private String class_describe;
    private String number;
    private String head_url;

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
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
