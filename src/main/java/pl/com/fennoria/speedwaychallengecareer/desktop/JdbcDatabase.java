/*
 * Implements the Database contract over an SQLite file through JDBC, with one Connection field
 * that all the SQL methods share. Either open (set the version, then run a script) or openDatabase
 * (connect to a file that must already exist) has to run first, since the rest dereference that
 * connection. Queries are copied whole into a RowsReader so that their statements close at once.
 * Insert and update bind values as parameters, while table names, column names and where clauses
 * go into the SQL text as given. Transactions turn auto-commit off and then commit or roll back
 * when they end.
 */
package pl.com.fennoria.speedwaychallengecareer.desktop;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;

/**
 * Database over an SQLite file through JDBC, with the same contract as AndroidDatabase: a script
 * is split on ";", the version is SQLite's user_version, and insert and update take their values
 * as parameters.
 */
public class JdbcDatabase extends Database {
	private final File file;
	/**
	 * Null until open or openDatabase connects, so a SQL method called before either of them fails
	 * with NullPointerException.
	 */
	private Connection connection;
	/**
	 * Reset to false by beginTransaction and set to true by setTransactionSuccessful;
	 * endTransaction reads it to choose between commit and rollback.
	 */
	private boolean transactionSuccessful;

	public JdbcDatabase(File file, String name) {
		super(name);
		this.file = file;
	}

	@Override
	public File getFile() {
		return file;
	}

	@Override
	public void open(String sqlScript) throws DatabaseException {
		connect();
		// The version is written before any script statement runs, so it is already in place if a
		// later statement throws.
		setVersion(22);
		// The script may use ';' only to end statements, because a semicolon inside a quoted
		// string would also split it. Whitespace-only pieces, such as the one after the final ';',
		// are skipped.
		for (String query : sqlScript.split(";")) {
			if (query.trim().length() > 0) {
				execSql(query);
			}
		}
	}

	private void connect() throws DatabaseException {
		try {
			// Each call opens a new connection to the file's absolute path and stores it in the
			// shared field.
			connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
		} catch (SQLException ex) {
			throw new DatabaseException(ex);
		}
	}

	@Override
	public int getVersion() {
		try {
			ConfigReader reader = query("PRAGMA user_version");
			int version = reader.moveToFirst() ? reader.getInt(0) : 0;
			reader.close();
			return version;
		} catch (DatabaseException ex) {
			return 0;
		}
	}

	@Override
	public void setVersion(int version) {
		try {
			execSql("PRAGMA user_version = " + version);
		} catch (DatabaseException ex) {
			// The int is joined into the SQL text. Failures become IllegalStateException because
			// this method declares no checked exception.
			throw new IllegalStateException(ex);
		}
	}

	@Override
	public void openDatabase() throws DatabaseException {
		// Unlike open, this needs an existing file and runs no script and no version change.
		if (!file.exists()) {
			throw new DatabaseException("No database file: " + file);
		}
		connect();
	}

	@Override
	public void close() throws DatabaseException {
		try {
			// A database that was never opened has a null connection, so close does nothing in
			// that case.
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException ex) {
			throw new DatabaseException(ex);
		}
	}

	@Override
	public void execSql(String sqlTxt) throws DatabaseException {
		try (Statement statement = connection.createStatement()) {
			statement.execute(sqlTxt);
		} catch (SQLException ex) {
			throw new DatabaseException(ex);
		}
	}

	@Override
	public ConfigReader query(String sqlTxt) throws DatabaseException {
		// The ResultSet closes when this block exits, so RowsReader must copy every row in its
		// constructor; reading the rows lazily would hit a closed result set.
		try (Statement statement = connection.createStatement();
			 ResultSet resultSet = statement.executeQuery(sqlTxt)) {
			return new RowsReader(resultSet);
		} catch (SQLException ex) {
			throw new DatabaseException(ex);
		}
	}

	@Override
	public int insert(String table, HashMap<String, Object> key) {
		ArrayList<Object> values = new ArrayList<>();
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		// Columns and '?' marks are built in the same pass of the map, so the n-th column matches
		// the n-th value. For {name, age} this gives INSERT INTO t (name, age) VALUES (?, ?), in
		// whatever order the HashMap yields.
		for (Map.Entry<String, Object> entry : key.entrySet()) {
			columns.append(columns.length() > 0 ? ", " : "").append(entry.getKey());
			marks.append(marks.length() > 0 ? ", " : "").append('?');
			values.add(entry.getValue());
		}
		String sql = "INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")";
		try (PreparedStatement statement = prepare(sql, values)) {
			statement.executeUpdate();
			try (ResultSet ids = connection.createStatement().executeQuery("SELECT last_insert_rowid()")) {
				// The new row id is read on the same connection right after the insert; -1 if no
				// row comes back.
				return ids.next() ? ids.getInt(1) : -1;
			}
		} catch (SQLException ex) {
			// Any SQLException, whether from preparing, inserting or reading the id, is turned
			// into -1 instead of an exception.
			return -1;
		}
	}

	private PreparedStatement prepare(String sql, ArrayList<Object> values) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		// JDBC parameters are numbered from 1, hence i + 1. A null map value throws
		// NullPointerException at toString, which escapes insert and update because they catch
		// only SQLException.
		for (int i = 0; i < values.size(); i++) {
			Object value = values.get(i);
			// As on Android, numbers other than Integer and Float are stored through toString.
			statement.setObject(i + 1, value instanceof Integer || value instanceof Float ? value : value.toString());
		}
		return statement;
	}

	@Override
	public boolean isOpen() {
		try {
			// A connection that was never made counts as closed, and so does an error while
			// asking.
			return connection != null && !connection.isClosed();
		} catch (SQLException ex) {
			return false;
		}
	}

	@Override
	public void beginTransaction() {
		try {
			// Turning auto-commit off starts the transaction. The flag is reset so that an earlier
			// success mark cannot commit this transaction.
			connection.setAutoCommit(false);
			transactionSuccessful = false;
		} catch (SQLException ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Override
	public void setTransactionSuccessful() {
		transactionSuccessful = true;
	}

	/** Commits when the transaction was marked successful, else rolls it back. */
	@Override
	public void endTransaction() {
		try {
			if (transactionSuccessful) {
				connection.commit();
			} else {
				connection.rollback();
			}
			// Auto-commit is restored after either outcome, so later statements commit one by one
			// again.
			connection.setAutoCommit(true);
		} catch (SQLException ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Override
	public int update(String table, HashMap<String, Object> key, String where) {
		ArrayList<Object> values = new ArrayList<>();
		StringBuilder columns = new StringBuilder();
		for (Map.Entry<String, Object> entry : key.entrySet()) {
			// Each column becomes 'name = ?', with its value kept in the same order. For {score:
			// 7} and where "id = 3" this gives UPDATE t SET score = ? WHERE id = 3.
			columns.append(columns.length() > 0 ? ", " : "").append(entry.getKey()).append(" = ?");
			values.add(entry.getValue());
		}
		// The where clause is pasted into the SQL unbound, and a null where updates every row of
		// the table.
		String sql = "UPDATE " + table + " SET " + columns + (where != null ? " WHERE " + where : "");
		try (PreparedStatement statement = prepare(sql, values)) {
			return statement.executeUpdate();
		} catch (SQLException ex) {
			// A failure returns 0, the same result as a where clause that matched no row.
			return 0;
		}
	}

	@Override
	public int delete(String table, String where) {
		try (Statement statement = connection.createStatement()) {
			// As in update, a null where removes every row; the result is the number of rows
			// deleted, or 0 on error.
			return statement.executeUpdate("DELETE FROM " + table + (where != null ? " WHERE " + where : ""));
		} catch (SQLException ex) {
			return 0;
		}
	}

	/**
	 * The rows of one query, read at once so that the statement can be closed; columns are found
	 * by name or by index, and values convert the way Android's cursor converts them.
	 */
	private static class RowsReader implements ConfigReader {
		private final ArrayList<String> columns = new ArrayList<>();
		private final ArrayList<Object[]> rows = new ArrayList<>();
		/**
		 * -1 means before the first row, where value() throws IndexOutOfBoundsException, so
		 * callers must move to a row first.
		 */
		private int position = -1;

		RowsReader(ResultSet resultSet) throws SQLException {
			int count = resultSet.getMetaData().getColumnCount();
			for (int i = 1; i <= count; i++) {
				// Labels are kept in result order, so index(key) maps a name to the same slot as
				// in the row arrays.
				columns.add(resultSet.getMetaData().getColumnLabel(i));
			}
			while (resultSet.next()) {
				Object[] row = new Object[count];
				for (int i = 0; i < count; i++) {
					// Each cell keeps whatever object the driver returns; the getters convert it
					// later.
					row[i] = resultSet.getObject(i + 1);
				}
				rows.add(row);
			}
		}

		private Object value(int index) {
			return rows.get(position)[index];
		}

		private int index(String key) {
			// Matching is exact and case-sensitive, and indexOf returns the first match, so a
			// repeated label reaches only its first column by name.
			int index = columns.indexOf(key);
			if (index < 0) {
				throw new IllegalArgumentException("column '" + key + "' does not exist");
			}
			return index;
		}

		private static double number(Object value) {
			if (value instanceof Number) {
				// A Number converts directly. Text is parsed, so "12.5" gives 12.5, while null and
				// unparsable text both give 0.
				return ((Number) value).doubleValue();
			}
			try {
				return value == null ? 0 : Double.parseDouble(value.toString());
			} catch (NumberFormatException ex) {
				return 0;
			}
		}

		@Override
		public boolean isLoaded() {
			// Always true, because every row was copied in the constructor.
			return true;
		}

		@Override
		public int getInt(String key) {
			return getInt(index(key));
		}

		@Override
		public int getInt(int index) {
			Object value = value(index);
			// A Number is truncated through intValue, so a stored 3.9 reads as 3. Text goes
			// through number, so "7" gives 7 and "abc" gives 0.
			return value instanceof Number ? ((Number) value).intValue() : (int) number(value);
		}

		@Override
		public String getString(int index) {
			Object value = value(index);
			// Null stays null; any other value becomes its toString, so an integer 5 reads as "5".
			return value == null ? null : value.toString();
		}

		@Override
		public void reload() {
			// This only rewinds; it does not run the query again, and after close no rows are
			// left.
			position = -1;
		}

		@Override
		public float getFloat(String key) {
			return (float) number(value(index(key)));
		}

		@Override
		public long getLong(String key) {
			Object value = value(index(key));
			return value instanceof Number ? ((Number) value).longValue() : (long) number(value);
		}

		@Override
		public String getString(String key) {
			return getString(index(key));
		}

		@Override
		public boolean isEmpty() {
			return rows.isEmpty();
		}

		@Override
		public boolean moveToFirst() {
			// Position becomes 0 even with no rows, so the false result is the caller's signal not
			// to read.
			position = 0;
			return !rows.isEmpty();
		}

		@Override
		public boolean moveToNext() {
			// From the initial -1 this reaches the first row. Past the end, position equals
			// rows.size(), so loops must stop on false.
			position++;
			return position < rows.size();
		}

		@Override
		public void close() {
			// Clearing the rows makes isEmpty true and moveToFirst false from then on; the column
			// list is kept.
			rows.clear();
		}
	}
}
