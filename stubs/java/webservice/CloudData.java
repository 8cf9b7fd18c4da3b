/*
 * Part of the stand-in for the app's cloud web service (see WebService): what the service keeps
 * and how each /wsp2p/rest path the app calls answers from it, and what the cloud side of the
 * native SDK's calls holds (accounts and their devices, the published app release and server
 * notice, the firmware catalogue). Every answer is {"ret": code,
 * "content": ...} with ret 0 on success, -1 for a missing or unknown item, -10 for a channel that
 * is already shared and -16 for a phone whose login authorisation was cancelled.
 */
package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

final class CloudData {

    static final String IMAGE_PATH = "/wsp2p/image/";

    /** The SIP server the public list names for every share (the native SDK stand-in's server id). */
    static final String SIP_SERVER_ID = "1";

    private static final int RET_OK = 0;
    private static final int RET_FAILED = -1;
    private static final int RET_ALREADY_SHARED = -10;
    private static final int RET_NO_AUTH = -16;

    /** The categories a public share is filed under: oid, English name, Chinese name. */
    private static final String[][] SHARE_TYPES = {
            {"1", "Scenery", "风景"},
            {"2", "Street", "街景"},
            {"3", "Pets", "宠物"},
            {"4", "Other", "其他"},
    };

    /** The service areas: type, host name, English name, Chinese name. */
    private static final Object[][] AREAS = {
            {0, "publish.area.example", "Automatic", "自动"},
            {1, "cn.area.example", "China", "中国"},
            {2, "us.area.example", "America", "美洲"},
            {3, "eu.area.example", "Europe", "欧洲"},
            {4, "mumbai.area.example", "Mumbai", "孟买"},
            {5, "dubai.area.example", "Dubai", "迪拜"},
    };

    private static final class Share {
        String hostId;
        int channelNum;
        String shareName;
        String username;
        String password;
        String typeId;
        long shareEndTime;
        byte[] image;
    }

    private static final class LoginDevice {
        String strId;
        String userId;
        String phoneUUID;
        String phoneName = "";
        String phoneModel = "";
        String phoneSysVersion = "";
        String phoneAppVersion = "";
        int phoneType;
        int loginTime;
        long lastLoginTime;
    }

    /** Shares by "hostId-channelNum", oldest first. */
    private static final Map<String, Share> shares = new LinkedHashMap<>();
    /** Login devices by userId, then by strId. */
    private static final Map<String, Map<String, LoginDevice>> loginDevices = new HashMap<>();
    /** "userId/phoneUUID" of phones whose login authorisation was cancelled. */
    private static final Set<String> cancelledPhones = new HashSet<>();
    /** Smart cameras that came online, by the phone that set them up. */
    private static final Map<String, JsonObject> smartCameras = new HashMap<>();
    /** Recorded sounds uploaded for the devices to fetch, by their full name on the FTP side. */
    private static final Map<String, byte[]> uploads = new HashMap<>();
    /** Phones registered for alarm pushes: the account (userId) by the phone's push token. */
    private static final Map<String, String> pushRegistrations = new HashMap<>();
    private static int nextDeviceId = 1;

    /** A cloud account: its password (from its registration, a reset, a change or its first sign-in), and its devices (the SDK's host JSON) by id. */
    private static final class Account {
        String password = "";
        Map<String, String> devices = new LinkedHashMap<>();
    }

    /** A firmware release of the catalogue: the device type it is for (0: every type) and its parts' versions. */
    private static final class Firmware {
        int devType;
        String version;
        String ieVersion;
        String wgVersion;
        String uiVersion;
    }

    /** Cloud accounts by userId. */
    private static final Map<String, Account> accounts = new HashMap<>();
    /** The backups of accounts' device lists (the local settings' cloud sync), a JSON array of hosts by account. */
    private static final Map<String, String> hostBackups = new HashMap<>();
    /** The app release published for download, "version|text" (start setting CLOUD_APP); null: none. */
    private static String appRelease;
    /** The server notice, "status|title|text" with status 1 (the service stops) or 2 (start setting CLOUD_NOTICE); null: none. */
    private static String serverNotice;
    /** The firmware catalogue: releases newer than the firmware the stand-in devices come with. */
    private static final List<Firmware> firmware = new ArrayList<>();

    private CloudData() {
    }

    static synchronized void reset() {
        shares.clear();
        loginDevices.clear();
        cancelledPhones.clear();
        smartCameras.clear();
        uploads.clear();
        pushRegistrations.clear();
        nextDeviceId = 1;
        accounts.clear();
        hostBackups.clear();
        appRelease = null;
        serverNotice = null;
        firmware.clear();
        Firmware release = new Firmware();
        release.version = "V1.1.0";
        release.ieVersion = "IE_V1.1.0";
        release.wgVersion = "WG_V3.2.1_20210301";
        release.uiVersion = "UI_V1.1.0";
        firmware.add(release);
    }

    /** The answer to one request, or null for a path the service does not have. */
    static synchronized JsonObject answer(String path, Map<String, String> fields, Map<String, byte[]> files, String baseUrl) {
        switch (path) {
            case "/wsp2p/rest/system/getAreaConfig":
                return getAreaConfig(fields);
            case "/wsp2p/rest/public/getShareTypeList":
                return getShareTypeList();
            case "/wsp2p/rest/public/getShareHostsLimit":
                return getShareHostsLimit(fields, baseUrl);
            case "/wsp2p/rest/public/getShareStatusByHostIdList":
                return getShareStatusByHostIdList(fields);
            case "/wsp2p/rest/public/shareChannelEx":
                return shareChannel(fields, files);
            case "/wsp2p/rest/public/shareChannelForPt":
                return shareChannelPicture(fields, files);
            case "/wsp2p/rest/public/shareChannelModify":
                return shareChannelModify(fields);
            case "/wsp2p/rest/public/shareChannelModifyPassword":
                return shareChannelModifyPassword(fields);
            case "/wsp2p/rest/public/shareChannelCancel":
                return shareChannelCancel(fields);
            case "/wsp2p/rest/device/getSmartCameraHost":
                return getSmartCameraHost(fields);
            case "/wsp2p/rest/user/checkCanLogin":
                return checkCanLogin(fields);
            case "/wsp2p/rest/user/getUserLoginDevices":
                return getUserLoginDevices(fields);
            case "/wsp2p/rest/user/deleteLoginDevice":
                return deleteLoginDevice(fields);
            case "/wsp2p/rest/resetPasswordForphone":
                return resetPasswordForPhone(fields);
            case "/wsp2p/rest/alarm/registerPush":
                return registerPush(fields);
            case "/file/uploadFileToFtp":
                return uploadFileToFtp(fields, files);
            default:
                return null;
        }
    }

    /** The uploaded picture named "hostId-channelNum.jpg", or null. */
    static synchronized byte[] image(String name) {
        if (!name.endsWith(".jpg")) {
            return null;
        }
        Share share = shares.get(name.substring(0, name.length() - 4));
        return share == null || !active(share) ? null : share.image;
    }

    static synchronized void recordLogin(String userId, String phoneUUID, String phoneName, String phoneModel,
                                         String phoneSysVersion, String phoneAppVersion, int phoneType) {
        LoginDevice device = loginDevice(userId, phoneUUID);
        device.phoneName = nonNull(phoneName);
        device.phoneModel = nonNull(phoneModel);
        device.phoneSysVersion = nonNull(phoneSysVersion);
        device.phoneAppVersion = nonNull(phoneAppVersion);
        device.phoneType = phoneType;
        device.loginTime++;
        device.lastLoginTime = System.currentTimeMillis();
        cancelledPhones.remove(userId + "/" + phoneUUID);
    }

    static synchronized boolean isCancelled(String userId, String phoneUUID) {
        return cancelledPhones.contains(userId + "/" + phoneUUID);
    }

    static synchronized void smartCameraOnline(String phoneId, String qrCode, String devAddress, int port) {
        JsonObject camera = new JsonObject();
        camera.addProperty("qrCode", qrCode);
        camera.addProperty("devAddress", devAddress);
        camera.addProperty("port", port);
        smartCameras.put(phoneId, camera);
    }

    /** The account userId's password, from its registration, a reset, a change or its first sign-in (an account may begin with it): the cloud keeps it. */
    static synchronized void signedIn(String userId, String password) {
        account(userId).password = nonNull(password);
    }

    /** True when the cloud knows the account userId by another password. */
    static synchronized boolean passwordRefused(String userId, String password) {
        Account account = accounts.get(userId);
        return account != null && !account.password.isEmpty() && !account.password.equals(password);
    }

    /** The devices of the account (host JSON), or null for an account the cloud does not know or another password. */
    static synchronized List<String> devicesOf(String userId, String password) {
        Account account = accounts.get(userId);
        return account == null || !account.password.equals(password) ? null : new ArrayList<>(account.devices.values());
    }

    /**
     * Sync and bind: the phone's hosts (host JSON by id) are kept as the account's devices, and the
     * account's devices that the phone lacks are answered.
     */
    static synchronized List<String> syncDevices(String userId, Map<String, String> phoneHosts) {
        Account account = account(userId);
        List<String> missing = new ArrayList<>();
        for (Map.Entry<String, String> device : account.devices.entrySet()) {
            if (!phoneHosts.containsKey(device.getKey())) {
                missing.add(device.getValue());
            }
        }
        account.devices.putAll(phoneHosts);
        return missing;
    }

    static synchronized void removeDevice(String userId, String hostId) {
        Account account = accounts.get(userId);
        if (account != null) {
            account.devices.remove(hostId);
        }
    }

    /** Keeps the account's device list (a JSON array of hosts); null drops it. */
    static synchronized void backUpHosts(String account, String hosts) {
        if (hosts == null) {
            hostBackups.remove(account);
        } else {
            hostBackups.put(account, hosts);
        }
    }

    static synchronized String hostBackup(String account) {
        return hostBackups.get(account);
    }

    /** The published app release as {version, text}, or null; the start setting CLOUD_APP publishes one ("" takes it back). */
    static synchronized String[] appRelease() {
        appRelease = setting("CLOUD_APP", appRelease);
        String[] release = appRelease == null ? null : appRelease.split("\\|", 2);
        return release == null || release[0].trim().isEmpty() ? null
                : new String[] {release[0].trim(), release.length > 1 ? release[1] : ""};
    }

    /** The server notice as {status, title, text}, or null; the start setting CLOUD_NOTICE gives one ("" takes it back). */
    static synchronized String[] serverNotice() {
        serverNotice = setting("CLOUD_NOTICE", serverNotice);
        String[] notice = serverNotice == null ? null : serverNotice.split("\\|", 3);
        return notice == null || notice.length < 3 || !("1".equals(notice[0].trim()) || "2".equals(notice[0].trim())) ? null
                : new String[] {notice[0].trim(), notice[1], notice[2]};
    }

    /** The value of a start setting (a system property, else an environment variable), or the value kept when it is not given. */
    private static String setting(String name, String kept) {
        String value = System.getProperty(name, System.getenv(name));
        return value == null ? kept : value.isEmpty() ? null : value;
    }

    /**
     * The newest release of the catalogue for the device type whose kernel version is newer than
     * the given one, as {version, IE version, WG version, UI version}; null when there is none.
     */
    static synchronized String[] newerFirmware(int devType, String version) {
        Firmware newest = null;
        for (Firmware release : firmware) {
            if ((release.devType == 0 || release.devType == devType) && newer(release.version, newest == null ? version : newest.version)) {
                newest = release;
            }
        }
        return newest == null ? null : new String[] {newest.version, newest.ieVersion, newest.wgVersion, newest.uiVersion};
    }

    /** Whether version a is after b, comparing their numbers in turn ("V1.10.0" after "V1.9.2"). */
    private static boolean newer(String a, String b) {
        String[] x = nonNull(a).replaceAll("[^0-9.]", "").split("\\.");
        String[] y = nonNull(b).replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = toInt(i < x.length ? x[i] : null, 0) - toInt(i < y.length ? y[i] : null, 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static Account account(String userId) {
        Account account = accounts.get(userId);
        if (account == null) {
            account = new Account();
            accounts.put(userId, account);
        }
        return account;
    }

    private static JsonObject getAreaConfig(Map<String, String> fields) {
        // luaType 1 and 2 are the Chinese app languages (AreaUtils.LUA_CN, LUA_CN_F).
        String luaType = nonNull(fields.get("luaType"));
        boolean chinese = "1".equals(luaType) || "2".equals(luaType);
        JsonArray areaList = new JsonArray();
        for (Object[] area : AREAS) {
            JsonObject item = new JsonObject();
            item.addProperty("type", (Integer) area[0]);
            item.addProperty("domainName", (String) area[1]);
            item.addProperty("areaName", (String) (chinese ? area[3] : area[2]));
            item.addProperty("tls", 0);
            areaList.add(item);
        }
        JsonObject content = new JsonObject();
        content.add("areaList", areaList);
        return ok(content);
    }

    private static JsonObject getShareTypeList() {
        JsonArray types = new JsonArray();
        for (String[] type : SHARE_TYPES) {
            JsonObject item = new JsonObject();
            item.addProperty("oid", type[0]);
            item.addProperty("name", type[1]);
            item.addProperty("nameCN", type[2]);
            types.add(item);
        }
        JsonObject content = new JsonObject();
        content.add("types", types);
        return ok(content);
    }

    /** The public list, newest share first; typeId "default" (or none) lists every type. */
    private static JsonObject getShareHostsLimit(Map<String, String> fields, String baseUrl) {
        String typeId = nonNull(fields.get("typeId"));
        int index = toInt(fields.get("index"), 0);
        int limit = toInt(fields.get("limit"), 20);
        List<Share> listed = new ArrayList<>();
        for (Share share : shares.values()) {
            if (active(share) && (typeId.isEmpty() || "default".equals(typeId) || typeId.equals(share.typeId))) {
                listed.add(0, share);
            }
        }
        JsonArray channels = new JsonArray();
        for (int i = Math.max(0, index); i < listed.size() && i < index + limit; i++) {
            Share share = listed.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("hostId", share.hostId);
            item.addProperty("channelNum", share.channelNum);
            item.addProperty("username", share.username);
            item.addProperty("password", share.password);
            item.addProperty("shareName", share.shareName);
            item.addProperty("typeId", share.typeId);
            item.addProperty("shareEndTime", share.shareEndTime);
            item.addProperty("sipServerId", SIP_SERVER_ID);
            item.addProperty("imgUrl", share.image == null ? "" : baseUrl + IMAGE_PATH + urlEncode(key(share.hostId, share.channelNum)) + ".jpg");
            channels.add(item);
        }
        JsonObject content = new JsonObject();
        content.add("channels", channels);
        return ok(content);
    }

    /** The shares of the hosts in ids ("id:id:..."), grouped by host; hosts with none are left out. */
    private static JsonObject getShareStatusByHostIdList(Map<String, String> fields) {
        JsonArray hostList = new JsonArray();
        for (String hostId : nonNull(fields.get("ids")).split(":")) {
            JsonArray channels = new JsonArray();
            for (Share share : shares.values()) {
                if (active(share) && share.hostId.equals(hostId)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("hostId", share.hostId);
                    item.addProperty("channelNum", share.channelNum);
                    item.addProperty("shareName", share.shareName);
                    item.addProperty("username", share.username);
                    item.addProperty("typeId", share.typeId);
                    item.addProperty("shareEndTime", share.shareEndTime);
                    channels.add(item);
                }
            }
            if (channels.size() > 0) {
                JsonObject host = new JsonObject();
                host.addProperty("hostId", hostId);
                host.add("channels", channels);
                hostList.add(host);
            }
        }
        JsonObject content = new JsonObject();
        content.add("hostList", hostList);
        return ok(content);
    }

    /** A new public share of one channel for shareDuration days, with its picture. */
    private static JsonObject shareChannel(Map<String, String> fields, Map<String, byte[]> files) {
        String hostId = fields.get("hostId");
        int channelNum = toInt(fields.get("channelNum"), -1);
        if (isEmpty(hostId) || channelNum < 0 || isEmpty(fields.get("shareName"))) {
            return ret(RET_FAILED);
        }
        Share existing = shares.get(key(hostId, channelNum));
        if (existing != null && active(existing)) {
            return ret(RET_ALREADY_SHARED);
        }
        Share share = new Share();
        share.hostId = hostId;
        share.channelNum = channelNum;
        share.shareName = fields.get("shareName");
        share.username = nonNull(fields.get("username"));
        share.password = nonNull(fields.get("password"));
        share.typeId = nonNull(fields.get("typeId"));
        share.shareEndTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(toInt(fields.get("shareDuration"), 3));
        share.image = files.get("file");
        shares.remove(key(hostId, channelNum));
        shares.put(key(hostId, channelNum), share);
        return ret(RET_OK);
    }

    /** A new picture for a shared channel. */
    private static JsonObject shareChannelPicture(Map<String, String> fields, Map<String, byte[]> files) {
        Share share = activeShare(fields);
        if (share == null || files.get("file") == null) {
            return ret(RET_FAILED);
        }
        share.image = files.get("file");
        return ret(RET_OK);
    }

    private static JsonObject shareChannelModify(Map<String, String> fields) {
        Share share = activeShare(fields);
        if (share == null) {
            return ret(RET_FAILED);
        }
        if (fields.containsKey("shareName")) {
            share.shareName = fields.get("shareName");
        }
        if (fields.containsKey("typeId")) {
            share.typeId = fields.get("typeId");
        }
        return ret(RET_OK);
    }

    /**
     * The device user's password changed: the shares of that host made under that user name take
     * the new (encrypted, as sent) password that viewers sign in with.
     */
    private static JsonObject shareChannelModifyPassword(Map<String, String> fields) {
        String hostId = fields.get("hostId");
        String username = fields.get("username");
        String newPassword = fields.get("newPassword");
        if (isEmpty(hostId) || isEmpty(username) || newPassword == null) {
            return ret(RET_FAILED);
        }
        for (Share share : shares.values()) {
            if (share.hostId.equals(hostId) && share.username.equals(username)) {
                share.password = newPassword;
            }
        }
        return ret(RET_OK);
    }

    /** channels: [{"hostId": id, "channels": [channelNum, ...]}, ...] */
    private static JsonObject shareChannelCancel(Map<String, String> fields) {
        List<String> keys = new ArrayList<>();
        try {
            for (JsonElement hostElement : JsonParser.parseString(nonNull(fields.get("channels"))).getAsJsonArray()) {
                JsonObject host = hostElement.getAsJsonObject();
                String hostId = host.get("hostId").getAsString();
                for (JsonElement channel : host.getAsJsonArray("channels")) {
                    keys.add(key(hostId, channel.getAsInt()));
                }
            }
        } catch (RuntimeException e) {
            return ret(RET_FAILED);
        }
        if (keys.isEmpty()) {
            return ret(RET_FAILED);
        }
        for (String key : keys) {
            shares.remove(key);
        }
        return ret(RET_OK);
    }

    /** The smart camera set up from this phone, once it is online; an empty content until then. */
    private static JsonObject getSmartCameraHost(Map<String, String> fields) {
        JsonObject camera = smartCameras.get(nonNull(fields.get("phoneId")));
        return ok(camera == null ? new JsonObject() : camera);
    }

    /**
     * A device's forgotten password: the real service has the device (named by its QR code) reset
     * it once the reserved phone number or email is given; this plain stand-in answers a new one.
     */
    private static JsonObject resetPasswordForPhone(Map<String, String> fields) {
        if (isEmpty(fields.get("qrcode")) || (isEmpty(fields.get("phoneNum")) && isEmpty(fields.get("email")))) {
            return ret(RET_FAILED);
        }
        JsonObject content = new JsonObject();
        content.addProperty("password", String.format(Locale.ROOT, "%06d", new java.util.Random().nextInt(1000000)));
        return ok(content);
    }

    /** A phone whose authorisation was cancelled may not stay signed in; any other is listed. */
    private static JsonObject checkCanLogin(Map<String, String> fields) {
        String userId = fields.get("userId");
        String phoneUUID = fields.get("deviceUUID");
        if (isEmpty(userId) || isEmpty(phoneUUID)) {
            return ret(RET_FAILED);
        }
        if (cancelledPhones.contains(userId + "/" + phoneUUID)) {
            return ret(RET_NO_AUTH);
        }
        LoginDevice device = loginDevice(userId, phoneUUID);
        if (device.lastLoginTime == 0) {
            device.lastLoginTime = System.currentTimeMillis();
        }
        return ret(RET_OK);
    }

    private static JsonObject getUserLoginDevices(Map<String, String> fields) {
        String userId = fields.get("userId");
        if (isEmpty(userId)) {
            return ret(RET_FAILED);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        JsonArray content = new JsonArray();
        Map<String, LoginDevice> devices = loginDevices.get(userId);
        if (devices != null) {
            for (LoginDevice device : devices.values()) {
                JsonObject item = new JsonObject();
                item.addProperty("strId", device.strId);
                item.addProperty("userId", device.userId);
                item.addProperty("phoneUUID", device.phoneUUID);
                item.addProperty("phoneName", device.phoneName);
                item.addProperty("phoneType", device.phoneType);
                item.addProperty("phoneModel", device.phoneModel);
                item.addProperty("phoneSysVersion", device.phoneSysVersion);
                item.addProperty("phoneAPPVersion", device.phoneAppVersion);
                item.addProperty("lastLoginTime", format.format(new Date(device.lastLoginTime)));
                item.addProperty("loginTime", device.loginTime);
                content.add(item);
            }
        }
        JsonObject answer = ret(RET_OK);
        answer.add("content", content);
        return answer;
    }

    /**
     * Cancels the login authorisation of the account's device strId, asked from the phone
     * phoneUUID (which must itself still be authorised). That phone may then no longer sign in.
     */
    private static JsonObject deleteLoginDevice(Map<String, String> fields) {
        String userId = fields.get("userId");
        String strId = fields.get("strId");
        String phoneUUID = fields.get("phoneUUID");
        if (isEmpty(userId) || isEmpty(strId) || isEmpty(phoneUUID)) {
            return ret(RET_FAILED);
        }
        if (cancelledPhones.contains(userId + "/" + phoneUUID)) {
            return ret(RET_NO_AUTH);
        }
        Map<String, LoginDevice> devices = loginDevices.get(userId);
        LoginDevice device = devices == null ? null : devices.remove(strId);
        if (device == null) {
            return ret(RET_FAILED);
        }
        cancelledPhones.add(userId + "/" + device.phoneUUID);
        return ret(RET_OK);
    }

    /** registType 1 registers the push token for the account's alarms, 2 takes it off. */
    private static JsonObject registerPush(Map<String, String> fields) {
        String tokenId = fields.get("tokenId");
        if (isEmpty(tokenId)) {
            return ret(RET_FAILED);
        }
        if ("1".equals(fields.get("registType")) && !isEmpty(fields.get("userId"))) {
            pushRegistrations.put(tokenId, fields.get("userId"));
        } else {
            pushRegistrations.remove(tokenId);
        }
        return ret(RET_OK);
    }

    private static LoginDevice loginDevice(String userId, String phoneUUID) {
        Map<String, LoginDevice> devices = loginDevices.get(userId);
        if (devices == null) {
            devices = new LinkedHashMap<>();
            loginDevices.put(userId, devices);
        }
        for (LoginDevice device : devices.values()) {
            if (device.phoneUUID.equals(phoneUUID)) {
                return device;
            }
        }
        LoginDevice device = new LoginDevice();
        device.strId = String.valueOf(nextDeviceId++);
        device.userId = userId;
        device.phoneUUID = phoneUUID;
        devices.put(device.strId, device);
        return device;
    }

    /**
     * A recorded sound for the devices (multipart field "files[]", name in the query's fileName):
     * kept under its full name, which goes back with the FTP account the device fetches it with.
     */
    private static JsonObject uploadFileToFtp(Map<String, String> fields, Map<String, byte[]> files) {
        String fileName = fields.get("fileName");
        byte[] file = files.get("files[]");
        if (isEmpty(fileName) || file == null || file.length == 0) {
            return ret(RET_FAILED);
        }
        String fullName = "/voice/" + (uploads.size() + 1) + "/" + fileName;
        uploads.put(fullName, file);
        JsonObject content = new JsonObject();
        content.addProperty("fullName", fullName);
        content.addProperty("ftpUser", "voice");
        content.addProperty("ftpPassword", Integer.toHexString(java.util.Arrays.hashCode(file)));
        return ok(content);
    }

    private static Share activeShare(Map<String, String> fields) {
        String hostId = fields.get("hostId");
        int channelNum = toInt(fields.get("channelNum"), -1);
        Share share = hostId == null ? null : shares.get(key(hostId, channelNum));
        return share != null && active(share) ? share : null;
    }

    private static boolean active(Share share) {
        return share.shareEndTime > System.currentTimeMillis();
    }

    private static String key(String hostId, int channelNum) {
        return hostId + "-" + channelNum;
    }

    private static JsonObject ret(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", code);
        return answer;
    }

    private static JsonObject ok(JsonObject content) {
        JsonObject answer = ret(RET_OK);
        answer.add("content", content);
        return answer;
    }

    private static int toInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
