/*
 * Runs the abstract Database operations on Android's SQLite. It opens or creates a private
 * database file under the name held by the base class, runs scripts and single statements, hands
 * back query results through one shared result wrapper, and turns maps of column values into
 * ContentValues for insert and update. Every method except getFile uses the handle that open or
 * openDatabase sets, so one of those must be called first. SQLite errors from opening, closing,
 * executing and querying are rethrown as DatabaseException.
 */
package pl.com.fennoria.speedwaychallengecareer.competitions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AndroidDatabase extends Database {
	
	private Context context;
	/**
	 * Null until open or openDatabase assigns it.
	 */
	private SQLiteDatabase database;
	/**
	 * Created on the first query and kept; every later query returns this same object with the new
	 * cursor handed to it.
	 */
	private CursorResult queryResult;	
	
	public AndroidDatabase(Context context, String name) {
		super(name);
		this.context = context;
	}
	
	@Override
	public File getFile() {
		return context.getDatabasePath(getName());
	}
	
	@Override
	public void open(String sqlScript) throws DatabaseException {
		// openOrCreateDatabase creates the file when it is missing. The version is then set to 22
		// on every call, before any script statement runs.
		database = context.openOrCreateDatabase(getName(), Context.MODE_PRIVATE, null);				
		setVersion(22);
		
		// Statements are split at each semicolon. Blank pieces, such as the whitespace after the
		// final semicolon or the empty piece between ";;", are skipped.
		String[] qryString = sqlScript.split(";");
    	for (String query : qryString) {
    		if (query.trim().length() > 0) {
    			execSql(query);
    		}
    	}
	}
	
	@Override
	public int getVersion() {
		return database.getVersion();
	}
	
	@Override
	public void setVersion(int version) {
		database.setVersion(version);
	}
	
	@Override
	public void openDatabase() throws DatabaseException {
		try {
    		// Unlike open, this needs the file to exist already: OPEN_READWRITE without the create
    		// flag throws SQLiteException for a missing file, which is rethrown here.
    		database = SQLiteDatabase.openDatabase(getFile().getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
    	}
    	catch(SQLiteException ex) {
    		throw new DatabaseException(ex);
    	}
	}
	
	@Override
	public void close() throws DatabaseException {
		// Skipping an already closed handle lets close be called twice without error.
		if(database.isOpen()){
            try {
                database.close();
            }
            catch (SQLiteException ex) {
                throw new DatabaseException(ex);
            }
        }
	}
	
	@Override
	public void execSql(String sqlTxt) throws DatabaseException {
		try {
    		database.execSQL(sqlTxt);
    	}
    	catch(SQLException ex) {
    		throw new DatabaseException(ex);
    	}
	}
	
	@Override
	public ConfigReader query(String sqlTxt) throws DatabaseException {
		if (queryResult == null) {
			queryResult = new CursorResult();
		}
		try {
    		// No selection arguments are passed, so sqlTxt must carry its values inline.
    		Cursor cursor = database.rawQuery(sqlTxt, null);
    		queryResult.setCursor(cursor);
    	}
    	catch(SQLiteException ex) {
    		throw new DatabaseException(ex);
    	}
    	return queryResult;
	}
	

	@Override
	public int insert(String table, HashMap<String, Object> key) {
		ContentValues values = new ContentValues();
		
		// Integer and Float values keep their numeric type. Every other type is stored as its
		// toString text, so a Long 3 becomes "3".
		for(Map.Entry<String, Object> entry : key.entrySet()) {
			Object val = entry.getValue();

			if (val instanceof Integer) {
				values.put(entry.getKey(), (Integer) val);
			} else if (val instanceof Float) {
				values.put(entry.getKey(), (Float) val);
			} else {
				values.put(entry.getKey(), val.toString());
			}
		}
		
		// SQLiteDatabase.insert returns the new row id as a long, or -1 on failure; the id is
		// narrowed to int.
		int id = (int)database.insert(table, null, values);
		return id;
	}
	
	@Override
	public boolean isOpen() {
		return database.isOpen();
	}
	
	@Override
	public void beginTransaction() {
		database.beginTransaction();
	}
	
	@Override
	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}
	
	@Override
	public void endTransaction() {
		database.endTransaction();
	}
	
	@Override
	public int update(String table, HashMap<String, Object> key, String where) {
		ContentValues values = new ContentValues();
		
		for(Map.Entry<String, Object> entry : key.entrySet()) {
			Object obj = entry.getValue();
			if (obj instanceof Integer) {
				values.put(entry.getKey(), (Integer) obj);
			} else if (obj instanceof Float) {
				values.put(entry.getKey(), (Float) obj);
			} else {
				values.put(entry.getKey(), obj.toString());
			}
		}
		
		// Returns the number of rows changed. With no where arguments, the where text must hold
		// its own literals.
		return database.update(table, values, where, null);
	}
	
	@Override
	public int delete(String table, String where) {
		// Returns the number of rows removed by the given where clause.
		return database.delete(table, where, null);
	}
}
