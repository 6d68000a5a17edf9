/*
 * Stores team and player records in a local SQLite database with two tables, each keyed by an
 * integer _id and looked up by its NAME text column. A caller builds the helper with a Context,
 * calls open() before any query, insert or delete, and calls close() when done. The insert methods
 * copy only present, non-empty values from a string map into ContentValues, so keys that are
 * missing from the map leave NULL in the row. Lookups return a Cursor over every matching row, and
 * the caller must close it. Deletes report whether any row was removed.
 */
package polaris.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class teamDbHelper {

	private static String DB_NAME = "team.db";
	/**
	 * Raising this value makes onUpgrade drop and recreate both tables on an existing database, so
	 * every stored row is lost.
	 */
	private static int DB_VERSION = 2;
	private static String TB_TEAM_DETAIL = "teamInfo";
	private static String TB_PLAYER_DETAIL = "playerInfo";

	/**
	 * NAME has no UNIQUE constraint, so inserting the same name twice makes two rows, and name
	 * lookups and deletes then act on both.
	 */
	private final static String DATABASE_CREATE_TEAMINFO =
			"create table " + TB_TEAM_DETAIL + " ("
				+ "_id"							+ " INTEGER PRIMARY KEY,"		//球队信息列表
				+ "NAME" 						+ " TEXT NOT NULL,"				//球队名称
				+ "CS" 							+ " TEXT," 						//城市
				+ "DQPM"   						+ " TEXT,"						//东（西）部排名
				+ "FQ"      					+ " TEXT,"						//分区
				+ "LB" 							+ " TEXT,"						//联盟
				+ "QC" 							+ " TEXT,"						//全称
				+ "ZGJS" 						+ " TEXT,"						//主场教室
				+ "ZJLCN"    					+ " TEXT,"						//总教练(cn)
				+ "ZJLEN" 						+ " TEXT,"						//总教练(en)
				+ "ZJLSR" 						+ " TEXT,"						//总教练(上任时间)
				+ "ZGRY"  						+ " TEXT,"						//总共荣誉
				+ "FZLS"  						+ " TEXT,"						//历任赛季战绩
				+ "PLAYERSNAME"  				+ " TEXT"						//球队球员名称
				+ ");";

	private final static String DATABASE_CREATE_PLAYERINFO =
			"create table " + TB_PLAYER_DETAIL + " ("
				+ "_id"							+ " INTEGER PRIMARY KEY,"		//球员信息列表
				+ "NAME" 						+ " TEXT NOT NULL,"				//中名
				+ "ENAME" 						+ " TEXT," 						//英名
				+ "TX" 							+ " TEXT,"						//头像
				+ "XH"      					+ " TEXT,"						//序号
				+ "WZ" 							+ " TEXT,"						//位置
				+ "SR" 							+ " TEXT,"						//生日
				+ "NL" 							+ " TEXT,"						//年龄
				+ "CSD" 						+ " TEXT,"						//出生地
				+ "BYXX"    					+ " TEXT,"						//毕业学校
				+ "SG" 							+ " TEXT,"						//身高
				+ "TZ" 							+ " TEXT,"						//体重
				+ "JRNBA" 						+ " TEXT,"						//加入nba
				+ "NBAQL"    					+ " TEXT,"						//nba年龄
				+ "SBQK" 						+ " TEXT,"						//生病情况 
				+ "TSQK" 						+ " TEXT,"						//停赛
				+ "XXQK" 						+ " TEXT,"						//伤病情况
				+ "SJZGF"  						+ " TEXT,"						//生涯总积分
				+ "SYZGF"  						+ " TEXT,"						//赛季战绩
				+ "TEAM"  						+ " TEXT,"						//所属队伍
				+ "URL"  						+ " TEXT"						//球员主页
				+ ");";
	/**
	 * All three stay null until open() runs, and every data method uses sqlDb, so open() must come
	 * first.
	 */
	private Context        context	  = null;
	private DatabaseHelper dbHelper   = null;
	private SQLiteDatabase sqlDb      = null;
	
	/**
	 * Projection for team lookups; its order fixes the cursor's column indexes, e.g. index 1 is
	 * NAME and index 13 is PLAYERSNAME.
	 */
	private String[] TeamDetailColumns =new String[] {
			"_id",
			"NAME",
			"CS",
			"DQPM",
			"FQ",
			"LB",
			"QC",
			"ZGJS",
			"ZJLCN",
			"ZJLEN",
			"ZJLSR",
			"ZGRY",
			"FZLS",
			"PLAYERSNAME"};
	
	/**
	 * Projection for player lookups in table order, so a cursor from getPlayerDetailByName has 21
	 * columns, with TEAM at index 19 and URL at 20.
	 */
	private String[] PlayerDetailColumns =new String[] {
			"_id",
			"NAME",
			"ENAME",
			"TX",
			"XH",
			"WZ",
			"SR",
			"NL",
			"CSD",
			"BYXX",
			"SG",
			"TZ",
			"JRNBA",
			"NBAQL",
			"SBQK",
			"TSQK",
			"XXQK",
			"SJZGF",
			"SYZGF",
			"TEAM",
			"URL"};

	public teamDbHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Static, so it reaches only the static constants; onCreate runs when the database file is
	 * first made, and onUpgrade runs when the stored version is below DB_VERSION.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_TEAMINFO);
			db.execSQL(DATABASE_CREATE_PLAYERINFO);
		}

		/**
		 * Every upgrade discards both tables whatever oldVersion was, then rebuilds the empty
		 * schema through onCreate.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS "+TB_TEAM_DETAIL+";");
			db.execSQL("DROP TABLE IF EXISTS "+TB_PLAYER_DETAIL+";");
			onCreate(db);
		}
	}

	/**
	 * getWritableDatabase creates the file and tables on first use, or upgrades them, before it
	 * returns, and throws if the database cannot be opened.
	 */
	public void open() throws SQLException {
		dbHelper = new DatabaseHelper(context);
		sqlDb = dbHelper.getWritableDatabase();
	}
	
	/**
	 * NAME is matched exactly through a bound parameter, so quotes in name need no escaping;
	 * String.valueOf turns a null name into the text "null", which is then matched as a name.
	 */
	public Cursor  getTeamDetailByName(String name) throws SQLException
	{
		Cursor cur = null;
		cur = sqlDb.query(TB_TEAM_DETAIL, 
						  TeamDetailColumns,
		                  " NAME = ?",
		                  new String[] { String.valueOf(name) },
		                  null,
		                  null,
		                  null);
		return cur;
	}
	
	public Cursor  getPlayerDetailByName(String name) throws SQLException
	{
		Cursor cur = null;
		cur = sqlDb.query(TB_PLAYER_DETAIL, 
						  PlayerDetailColumns,
		                  " NAME = ?",
		                  new String[] { String.valueOf(name) },
		                  null,
		                  null,
		                  null);
		return cur;
	}
	
	/**
	 * The row is built from the map keys that equal column names, and a key holding null or "" is
	 * skipped, so that column stays NULL. If NAME is missing or empty, the NOT NULL constraint
	 * makes insert fail and return -1, so the result is false.
	 */
	public boolean insertTeamDataFromWeb(HashMap<String, String> hm) throws SQLException
	{
		boolean ret = false;
		ContentValues args = new ContentValues();
		
		if (checkInsertColumnEmpty(hm, "NAME"))
		{
			args.put("NAME", hm.get("NAME"));
		}
		if (checkInsertColumnEmpty(hm, "CS"))
		{
			args.put("CS", hm.get("CS"));
		}
		if (checkInsertColumnEmpty(hm, "DQPM"))
		{
			args.put("DQPM", hm.get("DQPM"));
		}
		if (checkInsertColumnEmpty(hm, "FQ"))
		{
			args.put("FQ", hm.get("FQ"));
		}
		if (checkInsertColumnEmpty(hm, "LB"))
		{
			args.put("LB", hm.get("LB"));
		}
		if (checkInsertColumnEmpty(hm, "QC"))
		{
			args.put("QC", hm.get("QC"));
		}
		if (checkInsertColumnEmpty(hm, "ZGJS"))
		{
			args.put("ZGJS", hm.get("ZGJS"));
		}
		if (checkInsertColumnEmpty(hm, "ZJLCN"))
		{
			args.put("ZJLCN", hm.get("ZJLCN"));
		}
		if (checkInsertColumnEmpty(hm, "ZJLEN"))
		{
			args.put("ZJLEN", hm.get("ZJLEN"));
		}
		if (checkInsertColumnEmpty(hm, "ZJLSR"))
		{
			args.put("ZJLSR", hm.get("ZJLSR"));
		}
		if (checkInsertColumnEmpty(hm, "ZGRY"))
		{
			args.put("ZGRY", hm.get("ZGRY"));
		}
		if (checkInsertColumnEmpty(hm, "FZLS"))
		{
			args.put("FZLS", hm.get("FZLS"));
		}
		if (checkInsertColumnEmpty(hm, "PLAYERSNAME"))
		{
			args.put("PLAYERSNAME", hm.get("PLAYERSNAME"));
		}
		// insert returns the new row id, which starts at 1 here, so a result above 0 means a row
		// was written.
		ret = sqlDb.insert(TB_TEAM_DETAIL, null, args) > 0;
		return ret;
	}
	
	/**
	 * Follows the same scheme as insertTeamDataFromWeb over the 20 player columns; _id is never
	 * read from the map, so SQLite assigns it.
	 */
	public boolean insertPlayerDataFromWeb(HashMap<String, String> hm) throws SQLException
	{
		boolean ret = false;
		ContentValues args = new ContentValues();
		
		if (checkInsertColumnEmpty(hm, "NAME"))
		{
			args.put("NAME", hm.get("NAME"));
		}
		if (checkInsertColumnEmpty(hm, "ENAME"))
		{
			args.put("ENAME", hm.get("ENAME"));
		}
		if (checkInsertColumnEmpty(hm, "TX"))
		{
			args.put("TX", hm.get("TX"));
		}
		if (checkInsertColumnEmpty(hm, "XH"))
		{
			args.put("XH", hm.get("XH"));
		}
		if (checkInsertColumnEmpty(hm, "WZ"))
		{
			args.put("WZ", hm.get("WZ"));
		}
		if (checkInsertColumnEmpty(hm, "SR"))
		{
			args.put("SR", hm.get("SR"));
		}
		if (checkInsertColumnEmpty(hm, "NL"))
		{
			args.put("NL", hm.get("NL"));
		}
		if (checkInsertColumnEmpty(hm, "CSD"))
		{
			args.put("CSD", hm.get("CSD"));
		}
		if (checkInsertColumnEmpty(hm, "BYXX"))
		{
			args.put("BYXX", hm.get("BYXX"));
		}
		if (checkInsertColumnEmpty(hm, "SG"))
		{
			args.put("SG", hm.get("SG"));
		}
		if (checkInsertColumnEmpty(hm, "TZ"))
		{
			args.put("TZ", hm.get("TZ"));
		}
		if (checkInsertColumnEmpty(hm, "JRNBA"))
		{
			args.put("JRNBA", hm.get("JRNBA"));
		}
		if (checkInsertColumnEmpty(hm, "NBAQL"))
		{
			args.put("NBAQL", hm.get("NBAQL"));
		}
		if (checkInsertColumnEmpty(hm, "SBQK"))
		{
			args.put("SBQK", hm.get("SBQK"));
		}
		if (checkInsertColumnEmpty(hm, "TSQK"))
		{
			args.put("TSQK", hm.get("TSQK"));
		}
		if (checkInsertColumnEmpty(hm, "XXQK"))
		{
			args.put("XXQK", hm.get("XXQK"));
		}
		if (checkInsertColumnEmpty(hm, "SJZGF"))
		{
			args.put("SJZGF", hm.get("SJZGF"));
		}
		if (checkInsertColumnEmpty(hm, "SYZGF"))
		{
			args.put("SYZGF", hm.get("SYZGF"));
		}
		if (checkInsertColumnEmpty(hm, "TEAM"))
		{
			args.put("TEAM", hm.get("TEAM"));
		}
		if (checkInsertColumnEmpty(hm, "URL"))
		{
			args.put("URL", hm.get("URL"));
		}
		ret = sqlDb.insert(TB_PLAYER_DETAIL, null, args) > 0;
		return ret;
	}

	/**
	 * Returns true only when the key maps to a value that is neither null nor empty, e.g. a
	 * missing key or "" gives false while " " gives true, so values made only of spaces are still
	 * stored.
	 */
	public boolean checkInsertColumnEmpty(HashMap<String, String> hm, String checkColumn)
	{
		String columnValue =hm.get(checkColumn);
		if(columnValue != null && !"".equals(columnValue))
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	/**
	 * Removes every row whose NAME equals name; returns false when none matched.
	 */
	public boolean deleteTeamData(String name) throws SQLException
	{
		return sqlDb.delete(TB_TEAM_DETAIL,
			                " NAME = ?",
			                new String[] { String.valueOf(name) }) > 0;
	}
	
	public boolean deletePlayerData(String name) throws SQLException
	{
		return sqlDb.delete(TB_PLAYER_DETAIL,
			                " NAME = ?",
			                new String[] { String.valueOf(name) }) > 0;
	}
	
	/**
	 * Closes the database that open() obtained, so sqlDb must not be used again until open() runs
	 * once more.
	 */
	public void close()
	{
		dbHelper.close();
	}
}
