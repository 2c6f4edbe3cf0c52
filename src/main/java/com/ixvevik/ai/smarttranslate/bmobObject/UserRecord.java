/*
 * Translation history row for one user: the user name, the translated result text, and the source
 * and target language strings, persisted through the BmobObject base class.
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 UserRecord：字段名即列名
public class UserRecord extends BmobObject {

    /**
     * Spelled userName here while UserInfo uses username; each spelling is its table's column
     * name, so renaming one changes which column it maps to.
     */
    private String userName;
    private String resultContent;
    private String language;
    private String toLanguage;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getResultContent() {
        return resultContent;
    }

    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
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
}
