/*
 * Stands in for the city picker's JDCityConfig (com.lljjcoder), which no registry serves: which
 * levels the picker offers.
 */
package com.lljjcoder.style.cityjd;

public class JDCityConfig {

    /** PRO_CITY: a province, then one of its cities. */
    public enum ShowType {
        PRO_CITY
    }

    private ShowType showType = ShowType.PRO_CITY;

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
