// Stand-in for the app's PHP server (db_read.php, db_write.php, img_update.php, db_login_azienda[_v2].php under server/controllers[_debug]/), over MariaDB,
// and for the outside e-mail domain check that checkemail gets (/v1/<domain>, the other host run.sh maps here).
package phpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the pages the app posts to. The body of every POST is plain text: the SQL to run (read and write
 * pages), "CSEP|ASEP<id>SEP<base64 PNG>" (img_update.php) or user name and password joined (login pages).
 * server/controllers/ uses the database phpserver.db, server/controllers_debug/ the database phpserver.demodb.
 * Answers, as the callers read them: read pages a JSON array of row objects (column label -> value as a string,
 * SQL NULL as JSON null; a repeated label keeps the last value) or "query_ko" when the SQL fails; write pages
 * [{"ESITO":"<new id of an insert, else the affected row count>"}] or [{"ESITO":"-1"}] when the SQL fails;
 * "connection_ko" on any page when the database cannot be reached.
 * System properties: phpserver.addr (127.0.0.1), phpserver.port (443), phpserver.keystore + phpserver.storepass (PKCS12 key store with the
 * host's key), phpserver.jdbc (jdbc:mariadb://127.0.0.1:3306/), phpserver.dbuser (root), phpserver.dbpass (""),
 * phpserver.db (ordinix), phpserver.demodb (ordinix_demo), phpserver.tavolidb (ordinix_tavoli),
 * phpserver.schema (stubs/phpserver/schema.sql).
 */
public class PhpServer {
    static final String JDBC = System.getProperty("phpserver.jdbc", "jdbc:mariadb://127.0.0.1:3306/");
    static final String DB = System.getProperty("phpserver.db", "ordinix");
    static final String DEMODB = System.getProperty("phpserver.demodb", "ordinix_demo");
    static final String TAVOLIDB = System.getProperty("phpserver.tavolidb", "ordinix_tavoli");
    static final String[] PAGES = {"db_read.php", "db_write.php", "img_update.php", "db_login_azienda.php", "db_login_azienda_v2.php"};
    static volatile boolean schemaDone;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("phpserver.port", "443"));
        char[] pass = System.getProperty("phpserver.storepass", "").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("phpserver.keystore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("phpserver.addr", "127.0.0.1"), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (String folder : new String[] {"controllers", "controllers_debug"}) {
            String db = folder.equals("controllers") ? DB : DEMODB;
            for (String page : PAGES) {
                server.createContext("/server/" + folder + "/" + page, ex -> handle(ex, db, page));
            }
        }
        server.createContext("/v1/", PhpServer::mailCheck);
        server.setExecutor(Executors.newCachedThreadPool());
        try {
            ensureSchema();
        } catch (SQLException e) {
            System.err.println("phpserver: database not reachable yet: " + e.getMessage());
        }
        server.start();
        System.out.println("phpserver: listening on " + server.getAddress());
    }

    static void handle(HttpExchange ex, String db, String page) throws IOException {
        String answer;
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            ensureSchema();
            try (Connection c = connect(db)) {
                switch (page) {
                    case "db_read.php": answer = read(c, body); break;
                    case "db_write.php": answer = write(c, body); break;
                    case "img_update.php": answer = imgUpdate(c, body); break;
                    default: answer = login(c, body); break;
                }
            }
        } catch (SQLException e) {
            answer = "connection_ko";
        } catch (RuntimeException e) {
            answer = "query_ko";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The e-mail domain check: the domain is the rest of the path. The answer is a JSON object whose "code"
     * checkemail reads: "01" for a well formed domain (labels of letters, digits and inner hyphens, a last label
     * of two or more letters), "02" for any other text.
     */
    static void mailCheck(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String domain = ex.getRequestURI().getPath().substring("/v1/".length());
        boolean ok = domain.matches("(?i)([a-z0-9]([a-z0-9-]*[a-z0-9])?\\.)+[a-z]{2,}");
        byte[] out = ("{\"code\":\"" + (ok ? "01" : "02") + "\"}").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Makes the databases anew from schema.sql once the database answers: each start of the server begins empty. */
    static synchronized void ensureSchema() throws SQLException {
        if (schemaDone) return;
        String text;
        try {
            text = new String(Files.readAllBytes(Paths.get(System.getProperty("phpserver.schema", "stubs/phpserver/schema.sql"))),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("schema.sql not readable", e);
        }
        int cut = text.indexOf("\n-- @tavoli");
        for (String db : new String[] {DB, DEMODB, TAVOLIDB}) {
            try (Connection c = connect(""); Statement st = c.createStatement()) {
                st.execute("DROP DATABASE IF EXISTS `" + db + "`");
                st.execute("CREATE DATABASE `" + db + "`");
            }
            try (Connection c = connect(db); Statement st = c.createStatement()) {
                for (String sql : statements(db.equals(TAVOLIDB) ? text.substring(cut) : text.substring(0, cut))) {
                    st.execute(sql);
                }
            }
        }
        schemaDone = true;
    }

    static Connection connect(String db) throws SQLException {
        return DriverManager.getConnection(JDBC + db, System.getProperty("phpserver.dbuser", "root"),
                System.getProperty("phpserver.dbpass", ""));
    }

    static List<String> statements(String text) {
        StringBuilder sb = new StringBuilder();
        for (String line : text.split("\n")) {
            if (!line.trim().startsWith("--")) sb.append(line).append('\n');
        }
        List<String> list = new ArrayList<>();
        for (String s : sb.toString().split(";")) {
            if (!s.isBlank()) list.add(s.trim());
        }
        return list;
    }

    static String read(Connection c, String sql) throws SQLException {
        List<Map<String, String>> rows = new ArrayList<>();
        try (Statement st = c.createStatement()) {
            if (st.execute(sql)) {
                try (ResultSet rs = st.getResultSet()) {
                    ResultSetMetaData md = rs.getMetaData();
                    while (rs.next()) {
                        Map<String, String> row = new LinkedHashMap<>();
                        for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i), rs.getString(i));
                        rows.add(row);
                    }
                }
            }
        } catch (SQLException e) {
            if (!c.isValid(2)) throw e;
            return "query_ko";
        }
        return json(rows);
    }

    static String write(Connection c, String sql) throws SQLException {
        String esito;
        try (Statement st = c.createStatement()) {
            st.execute(sql, Statement.RETURN_GENERATED_KEYS);
            esito = String.valueOf(Math.max(st.getUpdateCount(), 0));
            try (ResultSet keys = st.getGeneratedKeys()) {
                if (keys.next() && keys.getLong(1) != 0) esito = keys.getString(1);
            }
        } catch (SQLException e) {
            if (!c.isValid(2)) throw e;
            esito = "-1";
        }
        return esito(esito);
    }

    static String esito(String value) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("ESITO", value);
        return json(List.of(row));
    }

    /** "CSEP<id>SEP<base64>" stores the image on categorie row <id>, "ASEP<id>SEP<base64>" on articoli row <id>. */
    static String imgUpdate(Connection c, String body) throws SQLException {
        String[] parts = body.split("SEP", 3);
        String table = parts[0].equals("C") ? "categorie" : parts[0].equals("A") ? "articoli" : null;
        if (table == null || parts.length != 3 || !parts[1].trim().matches("\\d+")) return esito("-1");
        try (PreparedStatement ps = c.prepareStatement("UPDATE " + table + " SET LOGO = ? WHERE ID = ?")) {
            ps.setString(1, parts[2].trim());
            ps.setLong(2, Long.parseLong(parts[1].trim()));
            return esito(String.valueOf(ps.executeUpdate()));
        }
    }

    /**
     * The body is user name and password joined with nothing between them (main.java's separator is a hidden
     * empty string), so every user whose USERNAME is a prefix of the body is a candidate and the one whose
     * USERNAME + PASSWORD equals the body is the match. The answer is one row: EMAIL (user found), PASSWORD
     * (password right), ABILITATO (utenti_aziende row enabled), FLAG_SCADENZA (aziende.DATA_SCADENZA not past)
     * as 1/0, and the company's columns (ID_AZIENDA, CODICE, ...) for a matched user. main reads the company id
     * under a key it hides (Get("")), so the id is answered under that key too: the form the client reads.
     */
    static String login(Connection c, String body) throws SQLException {
        int userId = 0;
        boolean found = false;
        try (PreparedStatement ps = c.prepareStatement("SELECT ID, USERNAME, PASSWORD FROM utenti"
                + " WHERE CHAR_LENGTH(USERNAME) > 0 AND BINARY LEFT(?, CHAR_LENGTH(USERNAME)) = BINARY USERNAME")) {
            ps.setString(1, body);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    found = true;
                    if (userId == 0 && rs.getString(3) != null && body.equals(rs.getString(2) + rs.getString(3))) userId = rs.getInt(1);
                }
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("EMAIL", found ? "1" : "0");
        row.put("PASSWORD", userId != 0 ? "1" : "0");
        row.put("ABILITATO", "0");
        row.put("FLAG_SCADENZA", "0");
        String[] keys = {"ID_AZIENDA", "CODICE", "FLAG_WIZARD", "FLAG_USCITA_MENU_JE_DEFAULT", "MAX_QRCODE",
                "PWD_POSTO", "DESC_POSTO", "TIPO_SCAD_PWD", "TIPO_SCAD_POSTO", "EMAIL_ORDINI"};
        for (String k : keys) row.put(k, k.startsWith("ID_") || k.startsWith("TIPO_") || k.startsWith("FLAG_") ? "0" : null);
        if (userId != 0) {
            try (PreparedStatement ps = c.prepareStatement("SELECT ua.ABILITATO = 1,"
                    + " COALESCE(a.DATA_SCADENZA >= CURDATE(), 0), ua.ID_AZIENDA, a.CODICE, a.FLAG_WIZARD,"
                    + " a.FLAG_USCITA_MENU_JE_DEFAULT, a.MAX_QRCODE, a.PWD_POSTO, a.DESC_POSTO, a.TIPO_SCAD_PWD,"
                    + " a.TIPO_SCAD_POSTO, a.EMAIL_ORDINI FROM utenti_aziende ua JOIN aziende a ON a.ID = ua.ID_AZIENDA"
                    + " WHERE ua.ID_UTENTE = ? ORDER BY ua.ABILITATO = 1 DESC, ua.ID_AZIENDA LIMIT 1")) {
                ps.setInt(1, userId);
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {
                        row.put("ABILITATO", rs.getInt(1) == 1 ? "1" : "0");
                        row.put("FLAG_SCADENZA", rs.getInt(2) == 1 ? "1" : "0");
                        for (int i = 0; i < keys.length; i++) row.put(keys[i], rs.getString(i + 3));
                        row.put("", row.get("ID_AZIENDA"));
                    }
                }
            }
        }
        return json(List.of(row));
    }

    static String json(List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            if (sb.length() > 1) sb.append(',');
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, String> e : row.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                quote(sb, e.getKey()).append(':');
                if (e.getValue() == null) sb.append("null"); else quote(sb, e.getValue());
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    static StringBuilder quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"');
    }
}
