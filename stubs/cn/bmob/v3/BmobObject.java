// Small replacement for the Bmob backend SDK (not served; its cloud can't be had): a row of the
// table named after the subclass. The subclass's fields (column = field name) and objectId,
// createdAt, updatedAt are kept as JSON in <files dir>/bmob/<table>.json; callbacks run on the
// main thread.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BmobObject {
    static final Object LOCK = new Object();
    static final int ERROR_NOT_FOUND = 101;
    static final int ERROR_STORE = 9015;

    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /** Adds this object as a new row; the listener gets the new objectId. */
    public void save(final SaveListener<String> listener) {
        try {
            synchronized (LOCK) {
                JSONArray rows = readTable(getClass());
                JSONObject row = toRow();
                // The id is made locally from a random UUID, whereas Bmob's server assigns object
                // ids.
                String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
                String now = now();
                row.put("objectId", id).put("createdAt", now).put("updatedAt", now);
                rows.put(row);
                writeTable(getClass(), rows);
                objectId = id;
                createdAt = now;
                updatedAt = now;
            }
            final String id = objectId;
            post(() -> listener.done(id, null));
        } catch (final Exception e) {
            post(() -> listener.done(null, asBmob(e)));
        }
    }

    /** Writes the fields of this object that are not null into the row objectId. */
    public void update(String objectId, final UpdateListener listener) {
        try {
            synchronized (LOCK) {
                JSONArray rows = readTable(getClass());
                JSONObject row = rows.optJSONObject(indexOf(rows, objectId));
                JSONObject values = toRow();
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    row.put(key, values.get(key));
                }
                updatedAt = now();
                row.put("updatedAt", updatedAt);
                writeTable(getClass(), rows);
            }
            post(() -> listener.done(null));
        } catch (final Exception e) {
            post(() -> listener.done(asBmob(e)));
        }
    }

    /** Removes the row whose objectId this object holds. */
    public void delete(final UpdateListener listener) {
        try {
            synchronized (LOCK) {
                JSONArray rows = readTable(getClass());
                rows.remove(indexOf(rows, objectId));
                writeTable(getClass(), rows);
            }
            post(() -> listener.done(null));
        } catch (final BmobException e) {
            post(() -> listener.done(e));
        }
    }

    // ---- storage shared with BmobQuery ----

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static BmobException asBmob(Exception e) {
        return e instanceof BmobException ? (BmobException) e : new BmobException(ERROR_STORE, e.toString());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static int indexOf(JSONArray rows, String objectId) throws BmobException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optString("objectId").equals(objectId)) {
                return i;
            }
        }
        throw new BmobException(ERROR_NOT_FOUND, "Object not found: " + objectId);
    }

    private static File tableFile(Class<?> type) throws BmobException {
        if (Bmob.getApplicationContext() == null) {
            throw new BmobException(ERROR_STORE, "Bmob.initialize has not been called");
        }
        // The table here is always the class's simple name; Bmob also lets an object set its own
        // table name.
        return new File(Bmob.getApplicationContext().getFilesDir(), "bmob/" + type.getSimpleName() + ".json");
    }

    static JSONArray readTable(Class<?> type) throws BmobException {
        File file = tableFile(type);
        if (!file.exists()) {
            return new JSONArray();
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            return new JSONArray(text.toString("UTF-8"));
        } catch (Exception e) {
            throw asBmob(e);
        }
    }

    static void writeTable(Class<?> type, JSONArray rows) throws BmobException {
        File file = tableFile(type);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(rows.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            throw asBmob(e);
        }
    }

    /** The subclass's own columns: its instance fields, up to BmobObject. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != BmobObject.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /** The fields of this object that are not null, as a row. */
    private JSONObject toRow() throws BmobException {
        try {
            JSONObject row = new JSONObject();
            for (Field f : columns(getClass())) {
                row.put(f.getName(), f.get(this));
            }
            return row;
        } catch (Exception e) {
            throw asBmob(e);
        }
    }

    static <T> T fromRow(Class<T> type, JSONObject row) throws BmobException {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Field f : columns(type)) {
                if (!row.isNull(f.getName())) {
                    f.set(object, convert(row.get(f.getName()), f.getType()));
                }
            }
            BmobObject base = (BmobObject) object;
            base.objectId = row.optString("objectId");
            base.createdAt = row.optString("createdAt");
            base.updatedAt = row.optString("updatedAt");
            return object;
        } catch (Exception e) {
            throw asBmob(e);
        }
    }

    private static Object convert(Object v, Class<?> t) {
        if (t == String.class) {
            return v.toString();
        }
        if (t == boolean.class || t == Boolean.class) {
            return v instanceof Boolean ? v : Boolean.valueOf(v.toString());
        }
        Number n = v instanceof Number ? (Number) v : Double.valueOf(v.toString());
        if (t == int.class || t == Integer.class) {
            return n.intValue();
        }
        if (t == long.class || t == Long.class) {
            return n.longValue();
        }
        if (t == float.class || t == Float.class) {
            return n.floatValue();
        }
        return n.doubleValue();
    }
}
