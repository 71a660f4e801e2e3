// 替身：厂商的授权服务器与企业的 ERP 服务器 (stand-in for the vendor's licence server and the company's ERP server)
package stubserver;

import com.dorlara.framework.data.dataset.DataColumn;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.data.dataset.DbNull;
import com.dorlara.framework.net.http.SealineHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 两个服务器在 127.0.0.1 的同一端口：发往 www.vendor.example:9080 的请求经 http.proxyHost 到达这里，
 * 由厂商角色回答，直接发来的由 ERP 角色用 H2 中的数据回答。
 */
public class StubServers {
    private static final String VENDOR_HOST = "www.vendor.example";
    // 厂商的企业登记：企业名称/企业代码
    private static final String COMPANY = "示范混凝土公司/SF001";
    private static final String[] COLORS = {"#3F9FE0", "#F0A030", "#5CB85C", "#E74C3C", "#9B59B6", "#1ABC9C"};
    private static final String[] LOOKUPS = {"工程清单", "强度等级", "浇注方式", "坍落度", "外加剂"};
    private static final String FLAGS = "%s 审批, %s 审核, %s 弃审, FALSE 强制修改, FALSE 选中";
    // 列表：名称 -> {表, 状态列, 日期列, 制单人列, 查询}
    private static final Map<String, String[]> LISTS = Map.of(
            "订单", new String[]{"OrderTable", "OrderState", "CreateDate", "Creator",
                    "SELECT ID, ProjectName 标题, ProjectAddress 内容一, '委托单位:' || EntrustingUnit 内容二, '强度等级:' || StrengthGrade 内容三, "
                            + "'计划方量:' || PlanVolume 内容四, '浇注部位:' || PourPart 内容五, '制单人:' || Creator 内容六, OrderState 状态, " + FLAGS + " FROM OrderTable"},
            "工程信息", new String[]{"ProjectTable", null, "CreateDate", null,
                    "SELECT ID, ProjectName 标题, ProjectAddress 内容一, ProjectPart 内容二, EntrustingUnit 内容三, Recipient || ' ' || Contact 内容四, "
                            + "Coordinate 内容五, Creator 内容六, 0 状态, " + FLAGS + " FROM ProjectTable"},
            "任务通知单", new String[]{"任务通知单", "状态", "制单日期", null,
                    "SELECT ID, 工程名称 标题, 工程地点 内容一, 委托单位 内容二, 强度等级 || ' ' || 浇注方式 || ' ' || 坍落度 内容三, '方量:' || 方量 内容四, "
                            + "浇注部位 内容五, '制单人:' || 制单人 内容六, 状态, " + FLAGS + " FROM 任务通知单"});
    // 审批操作：单据类型+操作 -> {新状态, 允许的条件}
    private static final Map<String, String[]> OPS = Map.of(
            "订单审批", new String[]{"2", "OrderState = 1"}, "订单审核", new String[]{"3", "OrderState = 2"},
            "订单弃审", new String[]{"1", "OrderState IN (2, 3)"}, "任务通知单审核", new String[]{"1", "状态 = 0"},
            "任务通知单审批", new String[]{"3", "状态 = 1"}, "任务通知单弃审", new String[]{"0", "状态 IN (1, 3)"});
    private static final String ORDERS = "'订单号:' || 订单号 订单名称, '工程:' || 工程名称 工程名称, '部位:' || 工程部位 工程部位, ";
    private static final String ORDERS_FROM = "'方量:' || 方量 方量, 状态 FROM 任务单订单 WHERE 用户ID = ? AND 制单日期 BETWEEN ? AND ? ORDER BY 制单日期 DESC";

    private static HttpServer s_server = null;
    private static Connection s_conn = null;

    /** 启动两个服务器，并让 JVM 经它代理厂商的地址 */
    public static synchronized void start() throws Exception {
        if (s_server != null)
            return;
        s_conn = DriverManager.getConnection("jdbc:h2:mem:erp;DATABASE_TO_UPPER=FALSE;DB_CLOSE_DELAY=-1");
        reset();
        s_server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        s_server.createContext("/", StubServers::handle);
        s_server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s_server.getAddress().getPort()));
    }

    /** 数据库恢复为种子数据 */
    public static synchronized void reset() throws SQLException {
        try (Statement st = s_conn.createStatement()) {
            st.execute("DROP ALL OBJECTS");
            st.execute("RUNSCRIPT FROM 'classpath:/erp.sql' CHARSET 'UTF-8'");
        }
    }

    /** 企业认证给出的 ERP 地址 */
    public static String erpUrl() {
        return "http://127.0.0.1:" + s_server.getAddress().getPort() + "/MobileServices.ashx";
    }

    private static synchronized void handle(HttpExchange ex) throws java.io.IOException {
        Object reply;
        try {
            JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Map<String, String> w = new HashMap<>();
            JSONObject where = req.optJSONObject("where");
            for (Iterator<String> it = where == null ? null : where.keys(); it != null && it.hasNext(); ) {
                String k = it.next();
                w.put(k, where.isNull(k) ? null : where.get(k).toString());
            }
            JSONObject data = req.optJSONObject("data");
            String type = req.getString("type"), name = req.getString("name"), host = ex.getRequestHeaders().getFirst("Host");
            if (host != null && host.startsWith(VENDOR_HOST))
                reply = vendor(type + "/" + name, w);
            else
                reply = erp(type, name, w, data == null ? null : SealineHttp.fromJson(data));
        } catch (Exception e) {
            reply = new DataSet("服务器错误:" + e.getMessage());
        }
        byte[] body = (reply instanceof DataSet ? SealineHttp.toJson((DataSet) reply).toString() : reply.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (reply instanceof DataSet ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object vendor(String op, Map<String, String> w) {
        if (op.equals("系统/企业认证"))
            return COMPANY.equals(w.get("企业名称") + "/" + w.get("企业代码")) ? erpUrl() : "";
        return op.equals("系统/用户认证") ? new DataSet("10000") : new DataSet("不支持的请求:" + op);
    }

    private static DataSet erp(String type, String name, Map<String, String> w, DataSet d) throws SQLException {
        switch (type + "/" + name) {
            case "系统/登录":
                return login(w);
            case "订单/编辑":
                save(d.getTables().getAt(0), "新增".equals(w.get("Flag")) ? null : "ID");
                return new DataSet("OK");
            case "编辑/删除":
                columns(w.get("表名"));
                for (String id : w.get("单据ID").split(","))
                    update("DELETE FROM " + q(w.get("表名")) + " WHERE ID = ?", id.trim());
                return new DataSet("OK");
            case "统计/订单":
                return stats(w);
            case "订单/基础数据":
                return lookups(table("订单号", "SELECT 'DD' || LPAD(COALESCE(MAX(ID), 0) + 1, 4, '0') 订单号 FROM 任务单订单"));
            case "订单/详细信息":
                DataTable dt = table("任务单订单", "SELECT * FROM 任务单订单 WHERE 订单号 = ? AND 用户ID = ?", w.get("订单号"), w.get("用户ID"));
                return dt.getRows().getCount() == 0 ? new DataSet("订单不存在") : lookups(dt);
            case "订单/订单查询":
                return ds("OK", table(name, "SELECT " + ORDERS + "'强度:' || 强度等级 强度等级, FORMATDATETIME(制单日期, 'MM-dd HH:mm') 制单日期, "
                        + ORDERS_FROM, w.get("用户ID"), w.get("开始时间"), w.get("结束时间")));
            case "订单/明细查询":
                return ds("OK", table(name, "SELECT " + ORDERS + "'地点:' || 工程地点 工程地点, '强度:' || 强度等级 强度等级, '浇注:' || 浇注方式 浇注方式, "
                        + "'坍落度:' || 坍落度 坍落度, '外加剂:' || 外加剂 外加剂, " + ORDERS_FROM, w.get("用户ID"), w.get("开始时间"), w.get("结束时间")));
            case "订单/订单提交":
            case "订单/订单修改":
            case "订单/订单撤销":
                return new DataSet(save(d.getTables().getAt(0), name.equals("订单提交") ? null : "订单号") > 0 ? "SUCCESS" : "订单不存在");
        }
        switch (type) {
            case "列表":
                return ds("OK", list(name, w, null));
            case "查询":
                return query(d);
            case "审批":
                return approve(name, w);
            case "报表":
                return ds("OK", rows(report(name), name, w));
            case "图表":
                return chart(name, w);
        }
        return new DataSet("不支持的请求:" + type + "/" + name);
    }

    private static DataSet login(Map<String, String> w) throws SQLException {
        DataTable user = table("用户", "SELECT ID 用户ID, 工地ID, 用户姓名 FROM 用户 WHERE 用户名称 = ? AND 用户密码 = ?", w.get("用户名称"), w.get("用户密码"));
        if (user.getRows().getCount() == 0)
            return new DataSet("PasswordError");
        DataSet ds = ds("OK", user, table("权限", "SELECT 权限名称 FROM 权限 WHERE 用户ID = ?", user.getValue(0, "用户ID")));
        for (DataRow dr : table("", "SELECT DISTINCT 分组 FROM 报表清单 WHERE 分组 LIKE '报表-%' OR 分组 LIKE '图表-%' ORDER BY 分组").getRows())
            ds.getTables().add(table(dr.getValue(0).toString(), "SELECT 表名称, 图标, 背景色, 类型, 查询周期, 可选条件 FROM 报表清单 WHERE 分组 = ? ORDER BY ID", dr.getValue(0)));
        return ds;
    }

    // 列表行：按 ID 取一行，或按列表类型/期间取多行
    private static DataTable list(String name, Map<String, String> w, Object id) throws SQLException {
        String[] l = LISTS.get(name);
        if (l == null)
            throw new SQLException("无此列表:" + name);
        String[] ops = {"审批", "审核", "弃审"};
        for (int i = 0; i < ops.length; i++)
            ops[i] = OPS.containsKey(name + ops[i]) ? "(" + OPS.get(name + ops[i])[1] + ")" : "FALSE";
        String sql = String.format(l[4], (Object[]) ops) + " WHERE ";
        List<Object> p = new ArrayList<>();
        if (id != null) {
            sql += "ID = ?";
            p.add(id);
        } else if ("审批".equals(w.get("列表类型")) && OPS.containsKey(name + "审批")) {
            sql += OPS.get(name + "审批")[1];
        } else {
            sql += l[2] + " BETWEEN ? AND ?";
            p.add(w.get("开始时间"));
            p.add(w.get("结束时间"));
            if (l[3] != null && ("1".equals(w.get("只看自己")) || "提交".equals(w.get("列表类型")))) {
                sql += " AND " + l[3] + " = ?";
                p.add(w.get("用户名称"));
            }
        }
        return table(name, sql + " ORDER BY ID DESC", p.toArray());
    }

    private static DataSet approve(String name, Map<String, String> w) throws SQLException {
        String bill = w.get("单据类型");
        String[] l = LISTS.get(bill), op = OPS.get(bill + name);
        if (l == null || op == null)
            return new DataSet("不支持" + bill + name);
        if (update("UPDATE " + l[0] + " SET " + l[1] + " = " + op[0] + " WHERE ID = ? AND " + op[1], w.get("单据ID")) == 0)
            return new DataSet("当前状态不能" + name);
        return ds("OK", list(bill, w, w.get("单据ID")));
    }

    // 查询/<表>：主表按 ID 取所问的列，其余为外键表（无列即全部列）
    private static DataSet query(DataSet d) throws SQLException {
        DataSet ds = new DataSet("OK");
        for (DataTable t : d.getTables()) {
            Map<String, Integer> cols = columns(t.getTableName());
            List<String> asked = new ArrayList<>();
            for (DataColumn c : t.getColumns()) {
                if (cols.containsKey(c.getColumnName()))
                    asked.add(q(c.getColumnName()));
            }
            String sql = "SELECT " + (asked.isEmpty() ? "*" : String.join(", ", asked)) + " FROM " + q(t.getTableName());
            if (t.getTableName().equals(d.getName()) && t.getRows().getCount() > 0)
                ds.getTables().add(table(t.getTableName(), sql + " WHERE ID = ?", t.getRows().getAt(0).getValue("ID")));
            else
                ds.getTables().add(table(t.getTableName(), sql + " ORDER BY ID"));
        }
        return ds;
    }

    // 新增（key 为 null，跳过 ID）或按 key 修改一行；"Now" 为当前时间
    private static int save(DataTable t, String key) throws SQLException {
        Map<String, Integer> cols = columns(t.getTableName());
        DataRow dr = t.getRows().getAt(0);
        List<String> names = new ArrayList<>();
        List<Object> p = new ArrayList<>();
        for (DataColumn c : t.getColumns()) {
            String n = c.getColumnName();
            if (!cols.containsKey(n) || n.equals("ID") || n.equals(key))
                continue;
            Object v = dr.getValue(n);
            names.add(q(n));
            p.add("Now".equals(v) ? new Timestamp(System.currentTimeMillis()) : "".equals(v) && cols.get(n) != Types.VARCHAR ? null : v);
        }
        if (key == null)
            return update("INSERT INTO " + q(t.getTableName()) + "(" + String.join(", ", names) + ") VALUES (?" + ", ?".repeat(names.size() - 1) + ")", p.toArray());
        p.add(dr.getValue(key));
        return update("UPDATE " + q(t.getTableName()) + " SET " + String.join(" = ?, ", names) + " = ? WHERE " + q(key) + " = ?", p.toArray());
    }

    private static DataSet stats(Map<String, String> w) throws SQLException {
        String period = String.valueOf(w.get("时间段")), user = w.get("用户ID"), fmt = "MM-dd";
        LocalDate end = LocalDate.now(), begin = end.minusDays(6);
        if (period.contains("年")) {
            begin = end.withDayOfYear(1);
            fmt = "yyyy-MM";
        } else if (period.contains("月")) {
            begin = end.withDayOfMonth(1);
        } else if (period.contains("昨")) {
            begin = end = end.minusDays(1);
        } else if (period.contains("今") || period.contains("日") || period.contains("天")) {
            begin = end;
        }
        String from = " FROM 任务单订单 WHERE 用户ID = ? AND 状态 <> 2 AND ";
        return ds("OK", table("orderCount", "SELECT '昨天' 日期, COUNT(*) 订单数" + from + "CAST(制单日期 AS DATE) = DATEADD('DAY', -1, CURRENT_DATE)"
                        + " UNION ALL SELECT '今天', COUNT(*)" + from + "CAST(制单日期 AS DATE) = CURRENT_DATE"
                        + " UNION ALL SELECT '本月', COUNT(*)" + from + "FORMATDATETIME(制单日期, 'yyyy-MM') = FORMATDATETIME(CURRENT_DATE, 'yyyy-MM')", user, user, user),
                table("barData", "SELECT FORMATDATETIME(制单日期, '" + fmt + "') 日期, SUM(方量) 数量" + from
                        + "CAST(制单日期 AS DATE) BETWEEN ? AND ? GROUP BY 日期 ORDER BY MIN(制单日期)", user, Date.valueOf(begin), Date.valueOf(end)));
    }

    private static DataSet lookups(DataTable first) throws SQLException {
        DataSet ds = ds("OK", first);
        for (String l : LOOKUPS)
            ds.getTables().add(table(l, "SELECT * FROM " + l + " ORDER BY ID"));
        return ds;
    }

    // 报表清单中该名称的一行，没有时报错
    private static DataTable report(String name) throws SQLException {
        DataTable def = table("", "SELECT 语句, 可选条件, 类型 FROM 报表清单 WHERE 表名称 = ?", name);
        if (def.getRows().getCount() == 0)
            throw new SQLException("无此报表:" + name);
        return def;
    }

    // 报表的语句，参数为开始、结束时间；可选条件（第三段为字段）给出时按其过滤
    private static DataTable rows(DataTable def, String name, Map<String, String> w) throws SQLException {
        String sql = def.getValue(0, "语句").toString();
        String[] cond = def.getValue(0, "可选条件").toString().split(";");
        String field = cond.length > 2 ? cond[2] : "", value = w.get(field);
        if (value == null || value.isEmpty())
            return table(name, sql, w.get("开始时间"), w.get("结束时间"));
        try (PreparedStatement ps = s_conn.prepareStatement(sql)) {
            boolean known = false;
            for (int i = 1; i <= ps.getMetaData().getColumnCount(); i++)
                known |= ps.getMetaData().getColumnLabel(i).equals(field);
            if (!known)
                throw new SQLException("无此字段:" + field);
        }
        return table(name, "SELECT * FROM (" + sql + ") T WHERE " + q(field) + " = ?", w.get("开始时间"), w.get("结束时间"), value);
    }

    // 图表：语句的第一列为标签，其余每列一个序列（饼图只用第一个数值列）
    private static DataSet chart(String name, Map<String, String> w) throws SQLException {
        DataTable def = report(name), src = rows(def, name, w);
        String type = def.getValue(0, "类型").toString();
        DataSet ds = new DataSet(type);
        DataTable renderer = props(ds, "Renderer", "ChartTitle", name, "ShowTitle", "true", "LabelsTextSize", "12",
                "LegendTextSize", "12", "Margin", "20,30,20,10", "LabelsColor", "#333333");
        List<DataRow> data = new ArrayList<>();
        for (DataRow dr : src.getRows()) {
            if (!DbNull.isDbNull(dr.getValue(1)))
                data.add(dr);
        }
        if (data.isEmpty())
            return ds;
        if (type.equals("PIE")) {
            DataTable pie = add(ds, new DataTable(name), "Title", String.class, "Value", Double.class, "Color", String.class);
            for (int i = 0; i < data.size(); i++)
                row(pie, data.get(i).getValue(0).toString(), data.get(i).getValue(1), COLORS[i % COLORS.length]);
            return ds;
        }
        StringBuilder labels = new StringBuilder();
        double max = 1;
        for (int c = 1; c < src.getColumns().getCount(); c++) {
            String series = src.getColumns().getAt(c).getColumnName();
            DataTable s = add(ds, new DataTable(series), "X", Integer.class, "Y", Double.class);
            props(ds, "Renderer:" + series, "Color", COLORS[(c - 1) % COLORS.length]);
            for (int i = 0; i < data.size(); i++) {
                Object y = data.get(i).getValue(c);
                double v = DbNull.isDbNull(y) ? 0 : ((Number) y).doubleValue();
                row(s, i + 1, v);
                max = Math.max(max, v);
                if (c == 1)
                    labels.append(i == 0 ? "" : ",").append(data.get(i).getValue(0));
            }
        }
        row(renderer, "XLabelName", labels.toString());
        row(renderer, "AxisMinMax", "0," + data.size() + ",0," + (long) Math.ceil(max * 1.2));
        row(renderer, "ShowLegend", "true");
        return ds;
    }

    private static DataTable props(DataSet ds, String name, String... kv) {
        DataTable t = add(ds, new DataTable(name), "Property", String.class, "Value", String.class);
        for (int i = 0; i < kv.length; i += 2)
            row(t, kv[i], kv[i + 1]);
        return t;
    }

    private static DataTable add(DataSet ds, DataTable t, Object... columns) {
        for (int i = 0; i < columns.length; i += 2)
            t.getColumns().add((String) columns[i], (String) columns[i], (Class<?>) columns[i + 1]);
        ds.getTables().add(t);
        return t;
    }

    private static void row(DataTable t, Object... values) {
        DataRow dr = t.getRows().add();
        for (int i = 0; i < values.length; i++)
            dr.setValue(i, values[i]);
    }

    private static DataSet ds(String name, DataTable... tables) {
        DataSet ds = new DataSet(name);
        for (DataTable t : tables)
            ds.getTables().add(t);
        return ds;
    }

    // 表（或视图）的列名及类型，表不存在时报错：请求中的表名、列名都先经此核对
    private static Map<String, Integer> columns(String table) throws SQLException {
        Map<String, Integer> cols = new LinkedHashMap<>();
        try (ResultSet rs = s_conn.getMetaData().getColumns(null, "PUBLIC", table, null)) {
            while (rs.next()) {
                if (rs.getString("TABLE_NAME").equals(table))
                    cols.put(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"));
            }
        }
        if (cols.isEmpty())
            throw new SQLException("无此表:" + table);
        return cols;
    }

    private static String q(String name) {
        return "\"" + name + "\"";
    }

    private static PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement ps = s_conn.prepareStatement(sql);
        for (int i = 0; i < params.length; i++)
            ps.setObject(i + 1, DbNull.isDbNull(params[i]) ? null : params[i]);
        return ps;
    }

    private static int update(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(sql, params)) {
            return ps.executeUpdate();
        }
    }

    // 查询结果转为 DataTable：整数 Integer，小数 Double，布尔 Boolean，其余（日期为 yyyy-MM-dd HH:mm:ss）String
    private static DataTable table(String name, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            DataTable t = new DataTable(name);
            for (int i = 1; i <= md.getColumnCount(); i++) {
                int type = md.getColumnType(i);
                Class<?> c = type == Types.INTEGER || type == Types.BIGINT || type == Types.SMALLINT || type == Types.TINYINT ? Integer.class
                        : type == Types.DOUBLE || type == Types.FLOAT || type == Types.REAL || type == Types.DECIMAL || type == Types.NUMERIC ? Double.class
                        : type == Types.BOOLEAN ? Boolean.class : String.class;
                t.getColumns().add(md.getColumnLabel(i), md.getColumnLabel(i), c);
            }
            while (rs.next()) {
                DataRow dr = t.getRows().add();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    Object v = rs.getObject(i);
                    Class<?> c = t.getColumns().getAt(i - 1).getDataType();
                    dr.setValue(i - 1, v == null ? null : c == Integer.class ? (Object) ((Number) v).intValue()
                            : c == Double.class ? (Object) ((Number) v).doubleValue()
                            : v instanceof java.util.Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(v)
                            : c == Boolean.class ? v : v.toString());
                }
            }
            return t;
        }
    }
}
