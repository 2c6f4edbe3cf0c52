/*
 * Holds one class name per row in a single wordClass string column.
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 HighWordClass：字段名即列名
public class HighWordClass extends BmobObject {

    private String wordClass;

    public String getWordClass() {
        return wordClass;
    }

    public void setWordClass(String wordClass) {
        this.wordClass = wordClass;
    }
}
