/*
 * Stands in for the app's cloud web service (the /wsp2p/rest paths on AppMacro.WEB_SERVICE_URL and
 * the area hosts on port 7000), which can't be had: a small working replacement on this machine.
 * It keeps what the app sends (public shares and their pictures, the phones an account is signed in
 * on) in memory and answers from it in the JSON the app parses (CloudData). Sign-in itself goes
 * through the native SDK's stand-in, which may report it here with recordLogin; the SDK stand-in
 * also asks here for what the cloud holds behind its own calls (accounts' devices, the published
 * app release and server notice, the firmware catalogue).
 *
 * Start and stop: WebService.start(port) (0 = a free port; returns the port bound on 127.0.0.1,
 * with empty data) and WebService.stop(). The app reaches it when java.net's proxy settings point
 * at it: http.proxyHost=127.0.0.1, http.proxyPort=<port>. Every plain-HTTP address the code names
 * (the private IP in AppMacro, the example hosts, their ports) then lands here; the request line
 * keeps the original address, and only the path is read.
 */
package webservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebService {

    private static HttpServer server;

    private WebService() {
    }

    /** Starts the service on 127.0.0.1 with empty data; port 0 takes a free port. Returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        CloudData.reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", WebService::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * For the sign-in stand-in: the account userId signed in on this phone. The phone is listed (or
     * refreshed) among the account's login devices, and a cancelled authorisation of it is lifted.
     */
    public static void recordLogin(String userId, String phoneUUID, String phoneName, String phoneModel,
                                   String phoneSysVersion, String phoneAppVersion, int phoneType) {
        CloudData.recordLogin(userId, phoneUUID, phoneName, phoneModel, phoneSysVersion, phoneAppVersion, phoneType);
    }

    /**
     * For the sign-in stand-in: true when the account cancelled this phone's login authorisation,
     * so that a sign-in by password from it must first be verified with a code.
     */
    public static boolean isCancelled(String userId, String phoneUUID) {
        return CloudData.isCancelled(userId, phoneUUID);
    }

    /**
     * For a device stand-in: a smart camera set up from the phone phoneId has come online, which is
     * what getSmartCameraHost answers that phone from then on.
     */
    public static void smartCameraOnline(String phoneId, String qrCode, String devAddress, int port) {
        CloudData.smartCameraOnline(phoneId, qrCode, devAddress, port);
    }

    /** For the sign-in stand-in: the account userId's password (its registration, a reset, a change or its first sign-in), which the cloud account keeps. */
    public static void accountSignedIn(String userId, String password) {
        CloudData.signedIn(userId, password);
    }

    /** For the sign-in stand-in: true when the cloud knows the account userId by another password. */
    public static boolean passwordRefused(String userId, String password) {
        return CloudData.passwordRefused(userId, password);
    }

    /** For the sync stand-in: the account's devices as a JSON array of hosts, or null (unknown account, another password). */
    public static String accountDevices(String userId, String password) {
        List<String> devices = CloudData.devicesOf(userId, password);
        return devices == null ? null : "[" + String.join(",", devices) + "]";
    }

    /**
     * For the sync-and-bind stand-in: the phone's hosts (a JSON array of hosts with their "id")
     * become the account's devices; answers those of the account that the phone lacks, as a JSON array.
     */
    public static String syncDevices(String userId, String hostsJson) {
        Map<String, String> hosts = new LinkedHashMap<>();
        for (JsonElement host : JsonParser.parseString(hostsJson).getAsJsonArray()) {
            hosts.put(host.getAsJsonObject().get("id").getAsString(), host.toString());
        }
        return "[" + String.join(",", CloudData.syncDevices(userId, hosts)) + "]";
    }

    /** For the SDK stand-in: a device deleted by a signed-in phone leaves the account. */
    public static void removeDevice(String userId, String hostId) {
        CloudData.removeDevice(userId, hostId);
    }

    /** For the device-list backup stand-in: keeps the account's list (a JSON array of hosts); null drops it. */
    public static void backUpHosts(String account, String hosts) {
        CloudData.backUpHosts(account, hosts);
    }

    /** For the device-list backup stand-in: the account's list as it was backed up, or null. */
    public static String hostBackup(String account) {
        return CloudData.hostBackup(account);
    }

    /** For the version-check stand-in: the published app release, {version, text}, or null. */
    public static String[] latestApp() {
        return CloudData.appRelease();
    }

    /** For the server-state stand-in: the server notice, {status, title, text}, or null. */
    public static String[] serverNotice() {
        return CloudData.serverNotice();
    }

    /** For the firmware-check stand-in: the catalogue's newer release, {version, IE, WG, UI versions}, or null. */
    public static String[] newerFirmware(int devType, String version) {
        return CloudData.newerFirmware(devType, version);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(CloudData.IMAGE_PATH)) {
                byte[] image = CloudData.image(path.substring(CloudData.IMAGE_PATH.length()));
                send(exchange, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
                return;
            }
            Map<String, String> fields = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType, fields, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            JsonObject answer = CloudData.answer(path, fields, files, "http://" + host);
            if (answer == null) {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseForm(String form, Map<String, String> fields) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, String> fields,
                                       Map<String, byte[]> files) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 2 > body.length || (body[partStart] == '-' && body[partStart + 1] == '-')) {
                break;
            }
            partStart += 2; // the line break after the delimiter
            int next = indexOf(body, delimiter, partStart);
            int headerEnd = indexOf(body, headEnd, partStart);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            int contentStart = headerEnd + headEnd.length;
            int contentEnd = next - 2; // the line break before the next delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = headerValue(headers, "name");
            if (name != null) {
                if (headerValue(headers, "filename") != null) {
                    files.put(name, content);
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    /** The quoted value of key="..." in a part's Content-Disposition header. */
    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int from = i + marker.length();
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
