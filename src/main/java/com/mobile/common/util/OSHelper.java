package com.mobile.common.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Static helpers that detect the device ROM family from system properties and cache the resulting
 * channel string in bound.
 */
public final class OSHelper {


    public static String bound = "";

    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";


    public static boolean isFlyme() {
        try {
            final Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * Returns the cached bound when it is non-empty; otherwise resolves it again, so an empty
     * result is recomputed on every call.
     */
    public static String getBound() {
        if (null != bound && !"".equals(bound)) {
            return bound;
        }

        ARouterInterface routerInterfaceManager =
                (ARouterInterface) ARouter
                        .getInstance()
                        .build("/app/ARouterInterfaceManager")
                        .navigation();

        // App type 7 selects the "e_" prefixed channel names; any other type gets the plain names.
        // EMUI is checked before MIUI, so a device reporting both maps to huawei.
        if (routerInterfaceManager.getAppType() != 7) {
            if (isEMUI()) {
                bound = "huawei";
                return "huawei";
            }

            if (isMIUI()) {
                bound = "xiaomi";
                return "xiaomi";

            }
        } else {
            if (isEMUI()) {
                bound = "e_huawei";
                return "e_huawei";
            }

            if (isMIUI()) {
                bound = "e_xiaomi";
                return "e_xiaomi";
            }
        }


        // Neither ROM detected: cache the empty string, which the check at the top treats as not
        // cached.
        bound = "";
        return "";
    }


    /**
     * Reads the EMUI version property through the hidden SystemProperties.get; any reflection
     * failure is logged and counts as not EMUI.
     */
    public static boolean isEMUI() {
        String versionCode = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getDeclaredMethod("get", String.class);
            versionCode = (String) method.invoke(systemProperties, KEY_EMUI_VERSION_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (versionCode != null && !"".equals(versionCode)) {
            return true;
        }

        return false;
    }

    /**
     * Same reflective lookup, keyed on the MIUI version name; an empty or missing value means not
     * MIUI.
     */
    public static boolean isMIUI() {
        String versionCode = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getDeclaredMethod("get", String.class);
            versionCode = (String) method.invoke(systemProperties, KEY_MIUI_VERSION_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (versionCode != null && !"".equals(versionCode)) {
            return true;
        }

        return false;
    }

    /**
     * 获取ROM 版本号
     */
    public static Double getEMUIVersion() {

        // Any failure, including an unparsable version, falls through to 0.0.
        try {

            String versionCode = null;
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getDeclaredMethod("get", String.class);
            versionCode = (String) method.invoke(systemProperties, KEY_EMUI_VERSION_CODE);

            if (!TextUtils.isEmpty(versionCode)) {
                String[] strs = versionCode.split("_");

                // Keeps the text after the last underscore, then joins everything after the first
                // dot into the fraction, e.g. "EmotionUI_10.1.0" gives "10.10" and 10.1.
                String version = strs[strs.length - 1];
                String[] versionStr = version.split("\\.");
                version = versionStr[0] + ".";
                for (int i = 1; i < versionStr.length; i++) {
                    version = version + versionStr[i];
                }

                return Double.valueOf(version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    /**
     * True when at least one of the given keys is present in build.prop; an unreadable file or an
     * empty argument list gives false.
     */
    private static boolean isPropertiesExist(String... properties) {
        if (properties == null || properties.length == 0) {
            return false;
        }
        try {
            final BuildProperties prop = BuildProperties.newInstance();
            for (String property : properties) {
                if (prop.getProperty(property) != null) {
                    return true;
                }
            }
        } catch (final IOException e) {
            return false;
        }
        return false;
    }

    /**
     * Read-only view of the system build.prop, loaded once per instance in the constructor.
     */
    private static final class BuildProperties {

        private final Properties properties;

        private BuildProperties() throws IOException {
            properties = new Properties();
            properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
        }

        public boolean containsKey(final Object key) {
            return properties.containsKey(key);
        }

        public boolean containsValue(final Object value) {
            return properties.containsValue(value);
        }

        public Set<Map.Entry<Object, Object>> entrySet() {
            return properties.entrySet();
        }

        public String getProperty(final String name) {
            return properties.getProperty(name);
        }

        public String getProperty(final String name, final String defaultValue) {
            return properties.getProperty(name, defaultValue);
        }

        public boolean isEmpty() {
            return properties.isEmpty();
        }

        public Enumeration<Object> keys() {
            return properties.keys();
        }

        public Set<Object> keySet() {
            return properties.keySet();
        }

        public int size() {
            return properties.size();
        }

        public Collection<Object> values() {
            return properties.values();
        }

        public static BuildProperties newInstance() throws IOException {
            return new BuildProperties();
        }
    }
}
