/*
 * Holds one country row for the country list, a display name and a flag string; both fields stay
 * null until set.
 */
package com.ixvevik.ai.smarttranslate.Module;

import java.io.Serializable;

public class CountryItem implements Serializable {

    private String countryName;
    private String countryFlag;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryFlag() {
        return countryFlag;
    }

    public void setCountryFlag(String countryFlag) {
        this.countryFlag = countryFlag;
    }
}
