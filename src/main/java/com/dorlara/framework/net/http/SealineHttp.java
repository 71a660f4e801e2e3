/*
 * Sends one JSON request per call to a fixed URL and returns the reply as a DataSet, text or an
 * int. The three public calls all go through post, which builds the request, writes it as UTF-8
 * and returns the body only on HTTP 200. toJson and fromJson map a DataSet to and from a JSON form
 * of names, typed columns and rows as arrays. Network and parse failures end as null or -1 rather
 * than exceptions, so callers must check the result.
 */
package com.dorlara.framework.net.http;

import com.dorlara.framework.data.dataset.DataColumn;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.data.dataset.DbNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 同步访问服务器：POST 一个 JSON 请求，应答为 DataSet 的 JSON 或文本。在工作线程中调用。
 */
public class SealineHttp {
    private final String m_strUrl;

    public SealineHttp(String strUrl) {
        m_strUrl = strUrl;
    }

    /** 应答的 DataSet；连不上服务器或应答不是 DataSet 时为 null */
    public DataSet getServerDataSet(String strVersion, String strType, String strName, Map<String, String> where, DataSet data) {
        String strReply = post(strVersion, strType, strName, null, where, data);
        try {
            // A plain-text reply makes the JSONObject constructor throw, so it also yields null.
            return strReply == null ? null : fromJson(new JSONObject(strReply));
        } catch (Exception e) {
            return null;
        }
    }

    /** 应答的文本；失败时为 null */
    public String getServerString(String strVersion, String strType, String strName, Map<String, String> where, DataSet data) {
        return post(strVersion, strType, strName, null, where, data);
    }

    /** 应答的整数；失败时为 -1 */
    public int sendToServer(String strVersion, String strType, String strName, String strValue, Map<String, String> where, DataSet data) {
        String strReply = post(strVersion, strType, strName, strValue, where, data);
        try {
            // A null reply throws NullPointerException here and is caught like non-numeric text. "
            // 12\n" gives 12 and "OK" gives -1, so a server that answers -1 cannot be told apart
            // from a failure.
            return Integer.parseInt(strReply.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private String post(String strVersion, String strType, String strName, String strValue, Map<String, String> where, DataSet data) {
        HttpURLConnection conn = null;
        try {
            JSONObject request = new JSONObject();
            // Missing version, where and data are sent as explicit JSON nulls so those keys are
            // always present, while value is left out entirely when it is null.
            request.put("version", strVersion == null ? JSONObject.NULL : strVersion);
            request.put("type", strType);
            request.put("name", strName);
            request.put("where", where == null ? JSONObject.NULL : new JSONObject(where));
            if (strValue != null)
                request.put("value", strValue);
            request.put("data", data == null ? JSONObject.NULL : toJson(data));
            // The byte count, not the character count, goes to the fixed-length mode below,
            // because non-ASCII characters take more than one byte in UTF-8.
            byte[] body = request.toString().getBytes(StandardCharsets.UTF_8);

            conn = (HttpURLConnection) new URL(m_strUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Fixed-length mode sends a Content-Length header and requires the write below to
            // supply exactly body.length bytes.
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            // Any status other than 200, including other 2xx codes, counts as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] bytes = new byte[4096];
                for (int n; (n = in.read(bytes)) > 0; )
                    buffer.write(bytes, 0, n);
                // The body is decoded only after all bytes are collected, so a multibyte character
                // split across two reads stays intact.
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Writes {name, tables:[{name, columns:[{name, caption, type}], rows:[[...]]}]}; each row
     * array has one entry per column in column order, with JSON null for DbNull.
     */
    public static JSONObject toJson(DataSet ds) {
        try {
            JSONArray tables = new JSONArray();
            for (DataTable dt : ds.getTables()) {
                JSONArray columns = new JSONArray();
                for (DataColumn column : dt.getColumns()) {
                    columns.put(new JSONObject().put("name", column.getColumnName())
                            .put("caption", column.getCaption()).put("type", typeName(column.getDataType())));
                }
                JSONArray rows = new JSONArray();
                for (DataRow dr : dt.getRows()) {
                    JSONArray row = new JSONArray();
                    for (int i = 0; i < dt.getColumns().getCount(); i++) {
                        Object value = dr.getValue(i);
                        // typeName tags String, Object and every class it does not list as
                        // "string", so an Object column added by DataRow.setValue for a null is
                        // sent as text.
                        String strType = typeName(dt.getColumns().getAt(i).getDataType());
                        if (DbNull.isDbNull(value))
                            row.put(JSONObject.NULL);
                        else
                            row.put(strType.equals("string") ? value.toString() : value);
                    }
                    rows.put(row);
                }
                tables.put(new JSONObject().put("name", dt.getTableName()).put("columns", columns).put("rows", rows));
            }
            return new JSONObject().put("name", ds.getName()).put("tables", tables);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Reads the form toJson writes. A missing tables array gives an empty set, but the set name
     * and each table's name, columns and rows are required, and their absence raises a
     * JSONException wrapped in IllegalArgumentException.
     */
    public static DataSet fromJson(JSONObject json) {
        try {
            DataSet ds = new DataSet(json.getString("name"));
            JSONArray tables = json.optJSONArray("tables");
            for (int t = 0; tables != null && t < tables.length(); t++) {
                JSONObject table = tables.getJSONObject(t);
                DataTable dt = new DataTable(table.getString("name"));
                JSONArray columns = table.getJSONArray("columns");
                String[] strTypes = new String[columns.length()];
                for (int c = 0; c < columns.length(); c++) {
                    JSONObject column = columns.getJSONObject(c);
                    // A column with no type tag is read as text, and a missing caption becomes
                    // null, which DataColumn replaces with the name.
                    strTypes[c] = column.optString("type", "string");
                    dt.getColumns().add(column.getString("name"), column.optString("caption", null), typeClass(strTypes[c]));
                }
                JSONArray rows = table.getJSONArray("rows");
                for (int r = 0; r < rows.length(); r++) {
                    JSONArray row = rows.getJSONArray(r);
                    DataRow dr = dt.getRows().add();
                    for (int c = 0; c < strTypes.length; c++)
                        dr.setValue(c, toValue(row.opt(c), strTypes[c]));
                }
                ds.getTables().add(dt);
            }
            return ds;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Converts one JSON cell to its column's type: for "int", 3.9 is truncated to 3 and "7" parses
     * to 7. Unparsable text throws NumberFormatException, which is not a JSONException and so
     * leaves fromJson unwrapped.
     */
    private static Object toValue(Object value, String strType) {
        if (value == null || value == JSONObject.NULL)
            return DbNull.Value;
        switch (strType) {
            case "int":
                return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
            case "double":
                return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
            case "bool":
                // Any text other than "true", in any letter case, becomes false.
                return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
            default:
                return value.toString();
        }
    }

    /**
     * Only Integer maps to "int"; any other Number such as Long or Float maps to "double", so a
     * Long comes back from fromJson as a Double.
     */
    private static String typeName(Class<?> type) {
        if (type == Integer.class)
            return "int";
        if (type != null && Number.class.isAssignableFrom(type))
            return "double";
        return type == Boolean.class ? "bool" : "string";
    }

    /**
     * The inverse of typeName for the four tags; an unknown tag gives String.
     */
    private static Class<?> typeClass(String strType) {
        switch (strType) {
            case "int":
                return Integer.class;
            case "double":
                return Double.class;
            case "bool":
                return Boolean.class;
            default:
                return String.class;
        }
    }
}
