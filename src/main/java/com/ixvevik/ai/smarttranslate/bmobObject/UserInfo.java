/*
 * Account row holding a username, a password string and a member flag, persisted through the
 * BmobObject base class.
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 UserInfo：字段名即列名
public class UserInfo extends BmobObject {

    private String username;
    private String password;
    private Boolean member;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * member is a boxed Boolean, so a row without that column reads as null, and isMember maps
     * null to false.
     */
    public boolean isMember() {
        return member != null && member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }
}
