/*
 * Plain data holder pairing a username with a content string, stored and read through the
 * BmobObject base class it extends.
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 UserCollectList：字段名即列名
public class UserCollectList extends BmobObject {

    private String username;
    private String content;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
