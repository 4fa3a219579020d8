// Stand-in for the B4A SQL library (SQL and its Cursor wrapper), written from this app's callers; runs on android.database.sqlite.SQLiteDatabase.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

public class SQL {
	private SQLiteDatabase db;

	public void Initialize(String dir, String fileName, boolean createIfNecessary) {
		db = SQLiteDatabase.openDatabase(File.Combine(dir, fileName), null,
				createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READWRITE);
	}

	public boolean IsInitialized() {
		return db != null;
	}

	public void ExecNonQuery(String statement) {
		db.execSQL(statement);
	}

	/** Runs the statement with the list's items bound to its ? placeholders in order (null binds NULL). */
	public void ExecNonQuery2(String statement, List args) {
		db.execSQL(statement, args.getObject().toArray());
	}

	public Cursor ExecQuery(String query) {
		return db.rawQuery(query, null);
	}

	public Cursor ExecQuery2(String query, String[] args) {
		return db.rawQuery(query, args);
	}

	/** The first column of the first row as text, or null when there is no row or the value is NULL. */
	public String ExecQuerySingleResult(String query) {
		try (Cursor c = db.rawQuery(query, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	public void BeginTransaction() {
		db.beginTransaction();
	}

	public void TransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void EndTransaction() {
		db.endTransaction();
	}

	public static class CursorWrapper {
		private Cursor cursor;

		public void setObject(Cursor c) {
			cursor = c;
		}

		public int getRowCount() {
			return cursor.getCount();
		}

		public void setPosition(int row) {
			cursor.moveToPosition(row);
		}

		public String GetString(String column) {
			return cursor.getString(cursor.getColumnIndexOrThrow(column));
		}

		public long GetLong(String column) {
			return cursor.getLong(cursor.getColumnIndexOrThrow(column));
		}

		public int GetInt(String column) {
			return cursor.getInt(cursor.getColumnIndexOrThrow(column));
		}

		public void Close() {
			cursor.close();
		}
	}
}
