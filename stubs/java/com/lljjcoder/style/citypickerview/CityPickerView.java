/*
 * Stands in for the city picker's CityPickerView (com.lljjcoder), which no registry serves. The
 * library loads its province/city data in init; here the data is a small built-in list (with the
 * administrative division codes as ids) that JDCityPicker shows, so init has nothing to load.
 */
package com.lljjcoder.style.citypickerview;

import android.content.Context;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {

    /** Province code, province name, then city code and name pairs. */
    private static final String[][] PROVINCES = {
            {"110000", "北京市", "110100", "北京市"},
            {"120000", "天津市", "120100", "天津市"},
            {"310000", "上海市", "310100", "上海市"},
            {"320000", "江苏省", "320100", "南京市", "320200", "无锡市", "320500", "苏州市"},
            {"330000", "浙江省", "330100", "杭州市", "330200", "宁波市", "330300", "温州市"},
            {"370000", "山东省", "370100", "济南市", "370200", "青岛市"},
            {"420000", "湖北省", "420100", "武汉市", "420500", "宜昌市"},
            {"440000", "广东省", "440100", "广州市", "440300", "深圳市", "440400", "珠海市"},
            {"510000", "四川省", "510100", "成都市", "510700", "绵阳市"},
    };

    public void init(Context context) {
    }

    public static List<ProvinceBean> getProvinces() {
        List<ProvinceBean> result = new ArrayList<>();
        for (String[] row : PROVINCES) {
            result.add(new ProvinceBean(row[0], row[1]));
        }
        return result;
    }

    public static List<CityBean> getCities(ProvinceBean province) {
        List<CityBean> result = new ArrayList<>();
        for (String[] row : PROVINCES) {
            if (row[0].equals(province.getId())) {
                for (int i = 2; i + 1 < row.length; i += 2) {
                    result.add(new CityBean(row[i], row[i + 1]));
                }
            }
        }
        return result;
    }
}
