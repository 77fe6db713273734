package jet.server2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/** The stand-in server's database, as the tests set it up and read it back (MariaDB at 127.0.0.1:3306). */
public class Server {
    public static final String DB = System.getProperty("ordinix.db", "ordinix");

    static Connection connect(String db) throws Exception {
        Properties p = new Properties();
        p.setProperty("user", "root");
        p.setProperty("password", "");
        return new org.mariadb.jdbc.Driver().connect("jdbc:mariadb://127.0.0.1:3306/" + db, p);
    }

    /** Runs a statement with its parameters on the database; returns the new id of an insert, else the row count. */
    public static long exec(String sql, Object... args) {
        return execIn(DB, sql, args);
    }

    public static long execIn(String db, String sql, Object... args) {
        try (Connection c = connect(db); PreparedStatement ps = c.prepareStatement(sql, java.sql.Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            int n = ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                return keys.next() ? keys.getLong(1) : n;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The first column of the first row, as a string (null when there is no row). */
    public static String value(String sql, Object... args) {
        return valueIn(DB, sql, args);
    }

    public static String valueIn(String db, String sql, Object... args) {
        try (Connection c = connect(db); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Empties the server's tables (ids start again at 1: main reads the company id under a hidden key, the one that also
     * marks a demo company with "2"), then adds a company (expiring in a year unless expired) with one enabled user.
     */
    public static long company(String user, String password, boolean enabled, boolean expired) {
        return company(DB, user, password, enabled, expired);
    }

    /** The same in the given database (the demo pages use DB + "_demo"). */
    public static long company(String db, String user, String password, boolean enabled, boolean expired) {
        for (String t : new String[] {"utenti_aziende", "utenti", "aziende", "categorie", "gruppi_merceologici", "fornitori",
                "articoli", "ordini", "posti", "messaggi_from_azienda"}) execIn(db, "TRUNCATE TABLE " + t);
        long company = execIn(db, "INSERT INTO aziende (CODICE, EMAIL, EMAIL_ORDINI, FLAG_WIZARD, DATA_SCADENZA) VALUES ('ACME', 'acme@example.com',"
                + " 'ordini@example.com', 1, CURDATE() + INTERVAL ? DAY)", expired ? -1 : 365);
        long id = execIn(db, "INSERT INTO utenti (USERNAME, PASSWORD, EMAIL) VALUES (?, ?, 'mario@example.com')", user, password);
        execIn(db, "INSERT INTO utenti_aziende (ID_UTENTE, ID_AZIENDA, ABILITATO) VALUES (?, ?, ?)", id, company, enabled ? 1 : 0);
        return company;
    }
}
