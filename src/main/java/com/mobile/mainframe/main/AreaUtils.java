/*
 * Stores the app's server-area choice and a few related flags in SharedPreferences, and works out
 * which regional server the publish host currently points to. The area list is kept as a JSON
 * array of Gson-serialized AreaConfig strings under "AREA_LIST". When nothing has been saved, a
 * built-in default list is used instead. getAreaByNet and parsingDomain resolve the publish host
 * by DNS and compare that address with each listed area's domain. The first match is recorded as
 * the "last" and/or "real" selected area, and isCN later reads those two records. AREA_CONFIG is
 * shared static state: getAreaByNet writes it and getCurAppLuaType reads it.
 */
package com.mobile.mainframe.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.vo.AreaConfig;
import com.mobile.init.InitApplication;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class AreaUtils {

    /**
     * Host names per area. Both DNS matching methods resolve SERVER_ADDRESS_PUBLISH and compare it
     * against the others. SERVER_ADDRESS_TEST becomes the test entry's domain when no last
     * selection is stored.
     */
    public static final String SERVER_ADDRESS_TEST = "10.30.50.201";
    public static final String SERVER_ADDRESS_PUBLISH = "publish.area.example";
    public static final String SERVER_ADDRESS_CHINA = "cn.area.example";
    public static final String SERVER_ADDRESS_AMARICA = "us.area.example";
    public static final String SERVER_ADDRESS_EUROPE = "eu.area.example";
    public static final String SERVER_ADDRESS_MUMBAI = "mumbai.area.example";
    public static final String SERVER_ADDRESS_DUBAI = "dubai.area.example";

    public static final int MSG_WHAT_FINISH = 22;
    /**
     * Area matched by the most recent successful getAreaByNet, or null until one succeeds.
     * getCurAppLuaType reads it when choosing a language.
     */
    public static AreaConfig AREA_CONFIG;

    /**
     * Language codes returned by getCurAppLuaType, and the kind of value saveLastLua stores.
     */
    public static final int LUA_CN = 1;
    public static final int LUA_CN_F = 2;
    public static final int LUA_EN = 3;
    public static final int LUA_IR = 4;
    public static final int LUA_IT = 5;
    public static final int LUA_KR = 6;
    public static final int LUA_NL = 7;
    public static final int LUA_RU = 8;
    public static final int LUA_TR = 9;
    public static final int LUA_AE = 10;

    /**
     * Values of AreaConfig.getType(). The DNS matching loops skip AREA_AUTO entries, and in the
     * default list the AREA_AUTO entry carries the publish domain. isCN treats AREA_TEST like
     * AREA_CHINA.
     */
    public static final int AREA_AUTO = 0;
    public static final int AREA_CHINA = 1;
    public static final int AREA_AMARICA = 2;
    public static final int AREA_EUROPE = 3;
    public static final int AREA_MUMBAI = 4;
    public static final int AREA_DUBAI = 5;
    public static final int AREA_KOREA = 6;
    public static final int AREA_TEST = 1000;

    /**
     * Prefers the "real" record and falls back to the "last" one. The result is true for type
     * AREA_CHINA, for type AREA_AUTO whose domain is the China server, or for AREA_TEST. It is
     * false when neither record exists.
     */
    public static boolean isCN() {
        boolean result;
        AreaConfig config = getRealSelectAreaConfig(InitApplication.getInstance());
        if (config == null) {
            config = getLastSelectAreaConfig(InitApplication.getInstance());
            // The null check matters because the last record may be absent. getDomain is only
            // evaluated when the type is AREA_AUTO.
            result = config != null && (config.getType() == AREA_CHINA || (config.getType() == AREA_AUTO && config.getDomain().equals(SERVER_ADDRESS_CHINA)));
            result = result || (config != null && config.getType() == AREA_TEST);
        } else {
            result = config.getType() == AREA_CHINA || (config.getType() == AREA_AUTO && config.getDomain().equals(SERVER_ADDRESS_CHINA));
            result = result || config.getType() == AREA_TEST;
        }
        return result;
    }

    /**
     * Matches on the default locale's string form. "zh_CN" and forms such as "zh_CN_#Hans" match,
     * while plain "zh" or "zh_TW" do not.
     */
    public static boolean isZhCN() {
        Locale locale = Locale.getDefault();
        boolean isChina = false;
        if (locale.toString().contains("zh_CN")) {
            isChina = true;
        }
        return isChina;
    }

    /**
     * Returns -1 when the publish host does not resolve, -2 when no non-auto area resolves to the
     * same address, and 0 on a match. It performs one blocking DNS lookup per non-auto entry until
     * a match is found.
     */
    public static int getAreaByNet(Context context) {
        // 域名解析
        String publishIP = getInetAddress(SERVER_ADDRESS_PUBLISH);
        // getInetAddress returns "" rather than null for an unknown host, so trim cannot throw and
        // the empty check catches the lookup failure.
        publishIP = publishIP.trim();
        if ("".equals(publishIP)) {
            return -1;
        }
        boolean result = false;
        ArrayList<AreaConfig> configs = getAreaConfigs(context);
        for (AreaConfig config : configs) {
            // Every AREA_AUTO entry met before a match is written as the last selection. With the
            // default list the auto entry comes first, so it becomes the base that the matching
            // branch below reads back.
            if (config.getType() == AREA_AUTO) {
                saveLastSelectAreaConfig(context, config);
                continue;
            }
            if (publishIP.equals(getInetAddress(config.getDomain()).trim())) {
                // Only tls and domain are copied onto the stored record; its type and name stay.
                // Example with the default list: the auto entry was saved first, so a match on the
                // China server yields type AREA_AUTO with the China domain, which isCN reports as
                // China.
                AreaConfig oldConfig = getLastSelectAreaConfig(context);
                if (oldConfig == null)
                    oldConfig = new AreaConfig();
                oldConfig.setTls(config.getTls());
                oldConfig.setDomain(config.getDomain());
                saveLastSelectAreaConfig(context, oldConfig);
                // The real record is written unless the matched entry's domain is the publish host
                // itself.
                if (!SERVER_ADDRESS_PUBLISH.equals(oldConfig.getDomain()))
                    saveRealSelectAreaConfig(InitApplication.getInstance(), oldConfig);
                AREA_CONFIG = oldConfig;
                result = true;
                break;
            }
        }
        if (result)
            return 0;
        else
            return -2;
    }

    /**
     * Runs the same DNS match as getAreaByNet, with the same return codes. It stores the matched
     * entry whole, including its own type, as the real record only, and leaves the last record and
     * AREA_CONFIG untouched.
     */
    public static int parsingDomain(Context context) {
        // 域名解析
        String publishIP = getInetAddress(SERVER_ADDRESS_PUBLISH);
        publishIP = publishIP.trim();
        if ("".equals(publishIP)) {
            return -1;
        }
        boolean result = false;
        ArrayList<AreaConfig> configs = getAreaConfigs(context);
        for (AreaConfig config : configs) {
            if (config.getType() == AREA_AUTO) {
                continue;
            }
            if (publishIP.equals(getInetAddress(config.getDomain()).trim())) {
                saveRealSelectAreaConfig(InitApplication.getInstance(), config);
                result = true;
                break;
            }
        }
        if (result)
            return 0;
        else
            return -2;
    }

    /**
     * Returns the text IP of the address the resolver gives for host, or "" when the host is
     * unknown. Callers compare these strings directly, so a host resolving to several addresses
     * matches only on the one returned first.
     */
    public static String getInetAddress(String host) {
        String ipAddress = "";
        InetAddress address = null;
        try {
            address = InetAddress.getByName(host);
            ipAddress = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return ipAddress;
        }
        return ipAddress;
    }

    /**
     * Launch counter in the "AREA" preference file; it reads 0 when never stored.
     */
    public static int startUpTimes(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        return preferences.getInt("TIMES", 0);
    }

    /**
     * Increments by reading then writing. apply() updates the in-memory preferences at once, so a
     * following startUpTimes sees the new count even before the disk write finishes.
     */
    public static void startUpTimesAdd(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int time = startUpTimes(context);
        editor.putInt("TIMES", time + 1);
        editor.apply();
    }

    /**
     * -1 means no language has been saved yet.
     */
    public static int getLastLua(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AREA_LUA", Context.MODE_PRIVATE);
        return preferences.getInt("LUA", -1);
    }

    public static void saveLastLua(Context context, int lua) {
        SharedPreferences preferences = context.getSharedPreferences("AREA_LUA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("LUA", lua);
        editor.apply();
    }

    /**
     * Returns null when nothing was saved or when "" was saved. saveLastSelectAreaConfig(null)
     * stores "", so passing null there clears this record.
     */
    public static AreaConfig getLastSelectAreaConfig(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        String json = preferences.getString("SELECT_AREA", "");
        if ("".equals(json))
            return null;
        else
            return new Gson().fromJson(json, AreaConfig.class);
    }

    /**
     * A null config is stored as "", which getLastSelectAreaConfig reads back as null.
     */
    public static void saveLastSelectAreaConfig(Context context, AreaConfig config) {
        String json = "";
        if (config != null)
            json = new Gson().toJson(config);
        SharedPreferences preferences = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("SELECT_AREA", json);
        editor.apply();
    }

    /**
     * Defaults to 1 when unset. It lives in its own "AREA_TLS" file, apart from the tls values
     * carried by AreaConfig entries.
     */
    public static int getLocalTLSConfig(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AREA_TLS", Context.MODE_PRIVATE);
        return preferences.getInt("AREA_TLS", 1);
    }

    public static void saveLocalTLSConfig(Context context, int tls) {
        SharedPreferences preferences = context.getSharedPreferences("AREA_TLS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("AREA_TLS", tls);
        editor.apply();
    }

    /**
     * Same storage scheme as the last record, under "REAL_AREA". Only the DNS matching methods
     * write it in this file; isCN reads it first.
     */
    public static AreaConfig getRealSelectAreaConfig(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        String json = preferences.getString("REAL_AREA", "");
        if ("".equals(json))
            return null;
        else
            return new Gson().fromJson(json, AreaConfig.class);
    }

    public static void saveRealSelectAreaConfig(Context context, AreaConfig config) {
        String json = "";
        if (config != null)
            json = new Gson().toJson(config);
        SharedPreferences preferences = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("REAL_AREA", json);
        editor.apply();
    }

    /**
     * When "AREA_LIST" is unset, the built-in defaults are returned without being saved. Each
     * array element is a JSON string holding one Gson AreaConfig, the same shape saveAreaConfigs
     * writes. On a malformed array, entries parsed before the error are kept and the rest are
     * dropped.
     */
    public static ArrayList<AreaConfig> getAreaConfigs(Context context) {
        ArrayList<AreaConfig> result = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        String json = preferences.getString("AREA_LIST", "");
        if ("".equals(json)) {
            return getOldAreaConfigs(context);
        }
        try {
            JSONArray array = new JSONArray(json);
            String arr;
            for (int i = 0; i < array.length(); i++) {
                arr = array.getString(i);
                AreaConfig config = new Gson().fromJson(arr, AreaConfig.class);
                result.add(config);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Replaces the whole stored list. Element order is kept, and that order decides which area
     * wins when several resolve to the publish address.
     */
    public static void saveAreaConfigs(Context context, ArrayList<AreaConfig> configs) {
        JSONArray array = new JSONArray();
        for (AreaConfig config : configs) {
            array.put(new Gson().toJson(config));
        }
        SharedPreferences preferences = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("AREA_LIST", array.toString());
        editor.apply();
    }

    /**
     * The first matching branch wins. Chinese outside TW gives LUA_CN and zh_TW gives LUA_CN_F.
     * After that, a current area on the China server forces English regardless of locale. Only
     * then is the language code checked, and unlisted languages get English. Example: a Russian
     * locale with AREA_CONFIG on the China domain returns LUA_EN, not LUA_RU.
     */
    public static int getCurAppLuaType() {
        Locale locale = Locale.getDefault();
        int languageType;
        if (locale.getLanguage().equals("zh") && !locale.getCountry().equals("TW")) {
            languageType = LUA_CN;
        } else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("TW")) {
            languageType = LUA_CN_F;
        } else if (AreaUtils.AREA_CONFIG != null && AreaUtils.AREA_CONFIG.getDomain().equals(AreaUtils.SERVER_ADDRESS_CHINA)) {
            languageType = LUA_EN;
        } else if (locale.getLanguage().equals("en")) {
            languageType = LUA_EN;
        } else if (locale.getLanguage().equals("fa")) {
            languageType = LUA_IR;
        } else if (locale.getLanguage().equals("it")) {
            languageType = LUA_IT;
        } else if (locale.getLanguage().equals("ko")) {
            languageType = LUA_KR;
        } else if (locale.getLanguage().equals("nl")) {
            languageType = LUA_NL;
        } else if (locale.getLanguage().equals("ru")) {
            languageType = LUA_RU;
        } else if (locale.getLanguage().equals("tr")) {
            languageType = LUA_TR;
        } else if (locale.getLanguage().equals("ar")) {
            languageType = LUA_AE;
        } else {
            languageType = LUA_EN;
        }
        return languageType;
    }

    /**
     * Default list: an auto entry on the publish host, five regional entries and a test entry.
     * China and America use tls 0, the other regions use 1. Names come from string resources, so
     * context must be able to load resources.
     */
    public static ArrayList<AreaConfig> getOldAreaConfigs(Context context) {
        ArrayList<AreaConfig> areas = new ArrayList<>();
        AreaConfig config = new AreaConfig();
        config.setDomain(SERVER_ADDRESS_PUBLISH);
        config.setTls(1);
        config.setType(AREA_AUTO);
        config.setAreaName(context.getResources().getString(R.string.area_notice_area_auto));
        areas.add(config);

        config = new AreaConfig();
        config.setDomain(SERVER_ADDRESS_CHINA);
        config.setTls(0);
        config.setType(AREA_CHINA);
        config.setAreaName(context.getResources().getString(R.string.area_notice_area_china));
        areas.add(config);

        config = new AreaConfig();
        config.setDomain(SERVER_ADDRESS_AMARICA);
        config.setTls(0);
        config.setType(AREA_AMARICA);
        config.setAreaName(context.getResources().getString(R.string.area_notice_area_amarica));
        areas.add(config);

        config = new AreaConfig();
        config.setDomain(SERVER_ADDRESS_EUROPE);
        config.setTls(1);
        config.setType(AREA_EUROPE);
        config.setAreaName(context.getResources().getString(R.string.area_notice_area_europe));
        areas.add(config);

        config = new AreaConfig();
        config.setDomain(SERVER_ADDRESS_MUMBAI);
        config.setTls(1);
        config.setType(AREA_MUMBAI);
        config.setAreaName(context.getResources().getString(R.string.area_notice_area_bombay));
        areas.add(config);

        config = new AreaConfig();
        config.setDomain(SERVER_ADDRESS_DUBAI);
        config.setTls(1);
        config.setType(AREA_DUBAI);
        config.setAreaName(context.getResources().getString(R.string.area_notice_area_dubai));
        areas.add(config);

        // The test entry reuses the domain of the last selected area, falling back to
        // SERVER_ADDRESS_TEST only when no last record is stored.
        String ip;
        AreaConfig areaConfig = getLastSelectAreaConfig(context);
        if (areaConfig == null) {
            ip = SERVER_ADDRESS_TEST;
        } else {
            ip = areaConfig.getDomain();
        }
        config = new AreaConfig();
        config.setDomain(ip);
        config.setTls(0);
        config.setType(AREA_TEST);
        config.setAreaName(context.getResources().getString(R.string.area_notice_area_test));
        areas.add(config);

        return areas;
    }

    /**
     * Returns "" when no start-area domain has been saved.
     */
    public static String getAppStartAreaDomain(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        return preferences.getString("APP_START_AREA", "");
    }

    public static void saveAppStartAreaDomain(Context context, String areaDomain) {
        SharedPreferences preferences = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("APP_START_AREA", areaDomain);
        editor.apply();
    }

    /**
     * Returns false when unset; the flag is kept in its own "AREA_LOGOUT" file.
     */
    public static boolean isNeedLogout(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AREA_LOGOUT", Context.MODE_PRIVATE);
        return preferences.getBoolean("LOGOUT", false);
    }

    public static void setLogout(Context context, boolean logout) {
        SharedPreferences preferences = context.getSharedPreferences("AREA_LOGOUT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("LOGOUT", logout);
        editor.apply();
    }
}
