// Small replacement for the Bmob backend SDK (not served; its cloud can't be had): reads the rows
// that BmobObject.save wrote, with where-equal filters, order ("-" = descending, keys separated by
// commas), skip and limit. The row type is the listener's type argument; callbacks run on the
// main thread.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {
    private final Map<String, Object> where = new LinkedHashMap<>();
    private String order;
    /**
     * Rows are unbounded by default in this stub, while Bmob returns only 10 rows unless setLimit
     * says otherwise.
     */
    private int limit = Integer.MAX_VALUE;
    private int skip;

    public void addWhereEqualTo(String key, Object value) {
        where.put(key, value);
    }

    public void order(String order) {
        this.order = order;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    /**
     * This stub reads the table saved on this device, then filters, sorts and pages it on the
     * calling thread before posting the result; Bmob sends the query to its server and answers
     * asynchronously.
     */
    public void findObjects(final FindListener<T> listener) {
        try {
            Class<T> type = rowType(listener);
            final List<JSONObject> rows = new ArrayList<>();
            JSONArray table;
            synchronized (BmobObject.LOCK) {
                table = BmobObject.readTable(type);
            }
            for (int i = 0; i < table.length(); i++) {
                if (matches(table.getJSONObject(i))) {
                    rows.add(table.getJSONObject(i));
                }
            }
            if (order != null) {
                // a stable sort: rows that tie keep the order they were saved in (newest first
                // when the first key is descending)
                if (order.trim().startsWith("-")) {
                    Collections.reverse(rows);
                }
                Collections.sort(rows, (a, b) -> compareRows(a, b));
            }
            final List<T> list = new ArrayList<>();
            for (int i = skip; i < rows.size() && list.size() < limit; i++) {
                list.add(BmobObject.fromRow(type, rows.get(i)));
            }
            BmobObject.post(() -> listener.done(list, null));
        } catch (final Exception e) {
            BmobObject.post(() -> listener.done(null, BmobObject.asBmob(e)));
        }
    }

    /**
     * The id is looked up among rows saved locally rather than on the Bmob server, and any lookup
     * failure reaches the listener as a BmobException.
     */
    public void getObject(String objectId, final QueryListener<T> listener) {
        try {
            Class<T> type = rowType(listener);
            JSONObject row;
            synchronized (BmobObject.LOCK) {
                JSONArray table = BmobObject.readTable(type);
                row = table.getJSONObject(BmobObject.indexOf(table, objectId));
            }
            final T object = BmobObject.fromRow(type, row);
            BmobObject.post(() -> listener.done(object, null));
        } catch (final Exception e) {
            BmobObject.post(() -> listener.done(null, BmobObject.asBmob(e)));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> rowType(Object listener) throws BmobException {
        if (!(listener.getClass().getGenericSuperclass() instanceof ParameterizedType)) {
            throw new BmobException(BmobObject.ERROR_STORE, "listener has no row type argument");
        }
        return (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }

    private boolean matches(JSONObject row) {
        for (Map.Entry<String, Object> condition : where.entrySet()) {
            if (compareValues(row.opt(condition.getKey()), condition.getValue()) != 0) {
                return false;
            }
        }
        return true;
    }

    private int compareRows(JSONObject a, JSONObject b) {
        for (String key : order.split(",")) {
            key = key.trim();
            boolean descending = key.startsWith("-");
            String column = descending ? key.substring(1) : key;
            int c = compareValues(a.opt(column), b.opt(column));
            if (c != 0) {
                return descending ? -c : c;
            }
        }
        return 0;
    }

    private static int compareValues(Object x, Object y) {
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : -1) : 1;
        }
        if (x instanceof Number && y instanceof Number) {
            return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        }
        return x.toString().compareTo(y.toString());
    }
}
