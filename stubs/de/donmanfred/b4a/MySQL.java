// Stand-in for the de.donmanfred MySQL library: a MariaDB JDBC client working on a background thread, raising events.
package de.donmanfred.b4a;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Events (eventName_...): Status(connected, reconnecting, retriesLeft), QueryResult(rows, meta),
 * BatchResult(updateCounts, meta), OnSQLError(meta). Each row is a Map.MyMap column label -> value;
 * meta holds "TaskID" (and "RecordCount" for a query, "Error" for an error). The work runs in call order.
 */
public class MySQL {
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });
    private BA ba;
    private String eventName, url;
    private final Properties login = new Properties();
    private boolean autoReconnect;
    private Connection connection;

    /**
     * Connects to database on host ("host" or "host:port") and raises Status(connected, false, 0).
     * autoReconnect: check_connection connects again when the link is down. The last flag (the callers
     * always pass true) is not used here.
     */
    public void Initialize(BA ba, String eventName, String host, String user, String password, String database,
                           boolean autoReconnect, boolean unused) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        this.url = "jdbc:mariadb://" + host + "/" + database;
        login.setProperty("user", user);
        login.setProperty("password", password);
        this.autoReconnect = autoReconnect;
        worker.execute(() -> {
            close();
            raise(ba, "_status", connect(), false, 0);
        });
    }

    private boolean connect() {
        try {
            connection = new org.mariadb.jdbc.Driver().connect(url, login);
            return true;
        } catch (SQLException e) {
            ba.setLastException(e);
            return false;
        }
    }

    private void close() {
        try {
            if (connection != null) connection.close();
        } catch (SQLException e) {
            // already closed
        }
        connection = null;
    }

    /**
     * When the link is down: with autoReconnect connects again and raises Status(connected, !connected, 0)
     * (reconnecting = the link was lost and is still down), else raises Status(false, false, 0).
     */
    public void check_connection() {
        worker.execute(() -> {
            try {
                if (connection != null && connection.isValid(5)) return;
            } catch (SQLException e) {
                // not valid
            }
            close();
            boolean ok = autoReconnect && connect();
            raise(ba, "_status", ok, autoReconnect && !ok, 0);
        });
    }

    /** Runs the query; raises QueryResult(rows, {TaskID, RecordCount}) or OnSQLError. */
    public void QueryASync(BA ba, String query, String taskId) {
        worker.execute(() -> {
            try (Statement st = open().createStatement(); ResultSet rs = st.executeQuery(query)) {
                ResultSetMetaData md = rs.getMetaData();
                List rows = new List();
                rows.Initialize();
                while (rs.next()) {
                    Map.MyMap row = new Map.MyMap();
                    for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i), rs.getObject(i));
                    rows.Add(row);
                }
                Map meta = meta(taskId);
                meta.Put("RecordCount", rows.getSize());
                raise(ba, "_queryresult", rows, meta);
            } catch (SQLException e) {
                error(ba, taskId, e);
            }
        });
    }

    /** Runs the statements as one batch; raises BatchResult(update counts, {TaskID}) or OnSQLError. */
    public void ExecuteBatchASync(BA ba, List statements, String taskId) {
        final Object[] sql = statements.getObject().toArray();
        worker.execute(() -> {
            try (Statement st = open().createStatement()) {
                for (Object s : sql) st.addBatch(String.valueOf(s));
                List counts = new List();
                counts.Initialize();
                for (int n : st.executeBatch()) counts.Add(n);
                raise(ba, "_batchresult", counts, meta(taskId));
            } catch (SQLException e) {
                error(ba, taskId, e);
            }
        });
    }

    private Connection open() throws SQLException {
        if (connection == null) throw new SQLException("Not connected to " + url);
        return connection;
    }

    private static Map meta(String taskId) {
        Map m = new Map();
        m.Initialize();
        m.Put("TaskID", taskId);
        return m;
    }

    private void error(BA ba, String taskId, SQLException e) {
        ba.setLastException(e);
        Map m = meta(taskId);
        m.Put("Error", e.getMessage());
        raise(ba, "_onsqlerror", m);
    }

    private void raise(BA ba, String event, Object... params) {
        ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, false, params);
    }
}
