/*
 * Part of the stand-in for the app's cloud web service (see WebService): keeps what the service
 * holds (CloudData's state: every static field that is not a constant) in a file between starts, as
 * a server keeps its data. Only the start uses it; WebService.start itself begins empty.
 */
package webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CloudStore {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private CloudStore() {
    }

    /**
     * CloudData's state: its static fields, but for constants (final fields named as constants, or
     * other than maps and collections).
     */
    private static List<Field> state() {
        List<Field> fields = new ArrayList<>();
        for (Field f : CloudData.class.getDeclaredFields()) {
            int m = f.getModifiers();
            boolean container = Map.class.isAssignableFrom(f.getType()) || Collection.class.isAssignableFrom(f.getType());
            boolean constant = Modifier.isFinal(m) && (!container || f.getName().equals(f.getName().toUpperCase(Locale.ROOT)));
            if (Modifier.isStatic(m) && !f.isSynthetic() && !constant) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** Takes up the state kept in the folder, if any, in place of the service's data. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void load(File folder) throws IOException, ReflectiveOperationException {
        File file = new File(folder, "cloud-data.json");
        if (!file.isFile()) {
            return;
        }
        JsonObject kept = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        synchronized (CloudData.class) {
            for (Field f : state()) {
                JsonElement value = kept.get(f.getName());
                if (value == null) {
                    continue;
                }
                Object read = GSON.fromJson(value, f.getGenericType());
                if (!Modifier.isFinal(f.getModifiers())) {
                    f.set(null, read);
                } else if (f.get(null) instanceof Map) {
                    ((Map) f.get(null)).clear();
                    ((Map) f.get(null)).putAll((Map) read);
                } else {
                    ((Collection) f.get(null)).clear();
                    ((Collection) f.get(null)).addAll((Collection) read);
                }
            }
        }
    }

    /** Keeps the service's state in the folder for the next start. */
    public static void save(File folder) throws IOException, ReflectiveOperationException {
        JsonObject kept = new JsonObject();
        synchronized (CloudData.class) {
            for (Field f : state()) {
                kept.add(f.getName(), GSON.toJsonTree(f.get(null), f.getGenericType()));
            }
        }
        folder.mkdirs();
        Files.write(new File(folder, "cloud-data.json").toPath(), kept.toString().getBytes(StandardCharsets.UTF_8));
    }
}
