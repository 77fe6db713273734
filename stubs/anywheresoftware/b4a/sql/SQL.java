// Stand-in for the B4A SQL library: a SQLite database (android.database.sqlite) and its cursor wrapper.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL {
    private SQLiteDatabase db;

    public void Initialize(String dir, String fileName, boolean createIfNecessary) {
        db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE | (createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : 0));
    }

    public boolean IsInitialized() {
        return db != null && db.isOpen();
    }

    public void Close() {
        if (db != null) db.close();
    }

    public void ExecNonQuery(String statement) {
        db.execSQL(statement);
    }

    /** The statement with its ? parameters bound to the list's values (strings, numbers, byte[] blobs, null). */
    public void ExecNonQuery2(String statement, List args) {
        db.execSQL(statement, args.getObject().toArray());
    }

    public Cursor ExecQuery(String query) {
        return db.rawQuery(query, null);
    }

    public Cursor ExecQuery2(String query, String[] args) {
        return db.rawQuery(query, args);
    }

    /** The first column of the first row, or null when there is no row or the value is NULL. */
    public String ExecQuerySingleResult(String query) {
        return ExecQuerySingleResult2(query, null);
    }

    public String ExecQuerySingleResult2(String query, String[] args) {
        try (Cursor c = db.rawQuery(query, args)) {
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        }
    }

    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
        public void setPosition(int position) {
            getObject().moveToPosition(position);
        }

        public int getPosition() {
            return getObject().getPosition();
        }

        public int getRowCount() {
            return getObject().getCount();
        }

        public String GetString(String column) {
            return getObject().getString(index(column));
        }

        public int GetInt(String column) {
            return getObject().getInt(index(column));
        }

        public Double GetDouble(String column) {
            return getObject().getDouble(index(column));
        }

        public byte[] GetBlob(String column) {
            return getObject().getBlob(index(column));
        }

        public void Close() {
            getObject().close();
        }

        /** The column's index; names match as SQL names do, whatever their case. */
        private int index(String column) {
            Cursor c = getObject();
            int i = c.getColumnIndex(column);
            for (int j = 0; i < 0 && j < c.getColumnCount(); j++) {
                if (c.getColumnName(j).equalsIgnoreCase(column)) i = j;
            }
            if (i < 0) throw new IllegalArgumentException("No column " + column);
            return i;
        }
    }
}
