/*
 * Stands in for the city picker's JDCityPicker (com.lljjcoder), which no registry serves: a plain
 * two-step list dialog over the small built-in list of provinces and cities in CityPickerView
 * that hands the chosen pair to the listener, or onCancel when the dialog is dismissed.
 */
package com.lljjcoder.style.cityjd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.citypickerview.CityPickerView;

import java.util.List;

public class JDCityPicker {

    private Context context;
    private JDCityConfig config = new JDCityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * This stub keeps the config but never reads it, so the picker always offers a province and
     * then a city; the library's picker reads the config's show type to choose which levels it
     * offers.
     */
    public void setConfig(JDCityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final List<ProvinceBean> provinces = CityPickerView.getProvinces();
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getName();
        }
        new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCities(provinces.get(which));
                    }
                })
                .setOnCancelListener(cancelListener())
                .show();
    }

    private void showCities(final ProvinceBean province) {
        final List<CityBean> cities = CityPickerView.getCities(province);
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        new AlertDialog.Builder(context)
                .setTitle(province.getName())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSelected(province, cities.get(which), null);
                        }
                    }
                })
                .setOnCancelListener(cancelListener())
                .show();
    }

    private DialogInterface.OnCancelListener cancelListener() {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
    }
}
