/*
 * Maps one row of a Bmob table; its single string column is read and written only through this
 * getter and setter.
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 AliPayInfo：字段名即列名
public class AliPayInfo extends BmobObject {

    private String RSA_PRIVATE;

    public String getRSA_PRIVATE() {
        return RSA_PRIVATE;
    }

    public void setRSA_PRIVATE(String RSA_PRIVATE) {
        this.RSA_PRIVATE = RSA_PRIVATE;
    }
}
