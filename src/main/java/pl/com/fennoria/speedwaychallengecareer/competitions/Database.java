/*
 * Base for the game's database access. It stores the database name and obtains, through a supplied
 * factory, either the shared database under a fixed name or a career database named by game id. It
 * offers file checks and two schema probes built on the abstract query method. Subclasses supply
 * the file location and all SQL, version and transaction work.
 */
package pl.com.fennoria.speedwaychallengecareer.competitions;

import java.io.File;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.others.DatabaseFactory;

public abstract class Database {
	private String name;
	
	protected Database(String name) {
		this.name = name;
	}
	
	public static Database open(DatabaseFactory df) {
		// The shared database always uses this one name, unlike the per-game names in openCareer.
		String dbName = "SpeedwayChallenge";
    	Database database;    	    	     
    	database = df.createDatabase(dbName);
		return database;
	}
	
	public static Database openCareer(DatabaseFactory df, int gameID) {
    	// Each game id gets its own name; gameID 7 gives "SpeedwayChallengeCareer_7".
    	String dbName = "SpeedwayChallengeCareer_" + gameID;
    	Database database;    	    	        	
    	database = df.createDatabase(dbName);
		return database;
	}
	
	public String getName() {
		return name;
	}
	
	public abstract File getFile();
	
	public boolean exists2() {
		return getFile().exists();
	}

	public boolean deleteFile() {
		// Returns false both when there is no file and when the delete fails.
		boolean deleted = false;
		File dbFile = getFile();
		if (dbFile.exists()) {
			deleted = dbFile.delete();
		}
		return deleted;
	}
	
	public abstract void open(String sqlScript) throws DatabaseException;
	
	public abstract int getVersion();
	
	public abstract void setVersion(int version);
	
	public abstract void openDatabase() throws DatabaseException;
	
	public abstract void close() throws DatabaseException;
	
	public abstract void execSql(String sqlTxt) throws DatabaseException;
	
	public abstract ConfigReader query(String sqlTxt) throws DatabaseException;
	
	public boolean tableExists(String tableName) throws DatabaseException {
		boolean exists = false;
		// tableName is put between single quotes as given, so it must not contain a quote itself.
		// moveToFirst is true only when sqlite_master has a matching table row.
		String sql = "SELECT * FROM sqlite_master WHERE type='table' AND name='" + tableName + "'";
		ConfigReader rs = query(sql);
		exists = rs.moveToFirst();
		rs.close();
		return exists;
	}
	
	public boolean columnExists(String tableName, String columnName) throws DatabaseException {
		String sql = "PRAGMA table_info( " + tableName + " )";
		boolean exists = false;
		ConfigReader query = query(sql);
		// Scans the table_info rows until a name matches. The match uses equals, so it is
		// case-sensitive. An unknown table gives no rows and so returns false.
		if (query.moveToFirst()) {
			do {
				// column 1 of table_info holds the column name
				if (query.getString(1).equals(columnName)) {
					exists = true;
					break;
				}
			} while (query.moveToNext());
		}
		return exists;
	}
	
	public abstract int insert(String table, HashMap<String, Object> key);
	
	public abstract boolean isOpen();
	
	public abstract void beginTransaction();
	
	public abstract void setTransactionSuccessful();
	
	public abstract void endTransaction();
	
	public abstract int update(String table, HashMap<String, Object> key, String where);
	
	public abstract int delete(String table, String where);
}
