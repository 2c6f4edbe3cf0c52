/*
 * Feedback row holding the suggestion text and a QQ string, persisted through the BmobObject base
 * class.
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 UserSuggest：字段名即列名
public class UserSuggest extends BmobObject {

    private String suggest;
    private String QQ;

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }
}
