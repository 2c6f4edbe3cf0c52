/*
 * Holds a switch and three per-brand version numbers as nullable boxed columns. The getters turn a
 * missing value into false or 0, so a row without those columns reads as switched off with version
 * 0.
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 MakeMoney：字段名即列名
public class MakeMoney extends BmobObject {

    /**
     * Boxed so that a column can be absent; the getters below supply the defaults.
     */
    private Boolean UseNow;
    private Integer HuaWeiVersion;
    private Integer ViVoVersion;
    private Integer OPPOVersion;

    public boolean isUseNow() {
        return UseNow != null && UseNow;
    }

    public void setUseNow(boolean UseNow) {
        this.UseNow = UseNow;
    }

    public int getHuaWeiVersion() {
        return HuaWeiVersion == null ? 0 : HuaWeiVersion;
    }

    public void setHuaWeiVersion(int HuaWeiVersion) {
        this.HuaWeiVersion = HuaWeiVersion;
    }

    public int getViVoVersion() {
        return ViVoVersion == null ? 0 : ViVoVersion;
    }

    public void setViVoVersion(int ViVoVersion) {
        this.ViVoVersion = ViVoVersion;
    }

    public int getOPPOVersion() {
        return OPPOVersion == null ? 0 : OPPOVersion;
    }

    public void setOPPOVersion(int OPPOVersion) {
        this.OPPOVersion = OPPOVersion;
    }
}
