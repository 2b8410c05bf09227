/*
 * On first creation onCreate builds three tables: books, downloaded audio and bookmarks. Each
 * getter then reads a static map keyed by entity class, so all DBHelper instances in the process
 * share one wrapper per entity. The getter also writes the result into its own instance field
 * before returning it.
 */
package com.dorratia.android.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorratia.android.entity.BookMarkEntity;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.util.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Opens dorratia.db through ORMLite and hands out one cached DAO per entity class.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper{
	
	/**
	 * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on devices that hold an
	 * older database.
	 */
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "dorratia.db";

	//数据库所有实体类的操作dao类
	private BookDao bookDao;
	private DownLoadAudioDao downLoadAudioDao;
	private BookMarkDao bookMarkDao;
	
	//在dao不为空时就使用之前那个,否则就创建一个新的
	private static HashMap<Class,BaseDao> cache = new HashMap<Class,BaseDao>();
	
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// Tables are created in this order, and an SQLException stops at the failing table, so the
		// tables after it are not created. The error is only printed, not rethrown.
		try {
			TableUtils.createTable(connectionSource, AppBookEntity.class);
			TableUtils.createTable(connectionSource, DownLoadAudio.class);
			TableUtils.createTable(connectionSource, BookMarkEntity.class);
			LogUtils.d("DBHelper", "onCreate...");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Logs the old and new versions only; existing tables are left as they are.
		LogUtils.d("DBHelper", "onUpgrade...oldVersion="+oldVersion+",newVersion="+newVersion);
	}
	
	@Override
	public void close() {
		super.close();
		
	}
	
	/**
	 * 从缓存取dao，不存在时创建并缓存
	 * @return BookDao
	 * @throws SQLException
	 */
	public BookDao getBookDao() throws SQLException{
		// The cast holds because only getBookDao stores a value under AppBookEntity.class.
		bookDao = (BookDao) cache.get(AppBookEntity.class);
		if(bookDao==null){
			// getDao is ORMLite's helper method; if it throws SQLException, nothing is cached and
			// the exception reaches the caller.
			Dao<AppBookEntity,String> dao = getDao(AppBookEntity.class);
			bookDao = new BookDao(dao);
			cache.put(AppBookEntity.class, bookDao);
		}
		return bookDao;
	}
	/**
	 * 从缓存取dao，不存在时创建并缓存
	 * @return DownLoadAudioDao
	 * @throws SQLException
	 */
	public DownLoadAudioDao getDownLoadAudioDao() throws SQLException{
		downLoadAudioDao = (DownLoadAudioDao) cache.get(DownLoadAudio.class);
		if(downLoadAudioDao==null){
			Dao<DownLoadAudio,String> dao = getDao(DownLoadAudio.class);
			downLoadAudioDao = new DownLoadAudioDao(dao);
			cache.put(DownLoadAudio.class, downLoadAudioDao);
		}
		return downLoadAudioDao;
	}
	/**
	 * 从缓存取dao，不存在时创建并缓存
	 * @return BookMarkDao
	 * @throws SQLException
	 */
	public BookMarkDao getBookMarkDao() throws SQLException{
		bookMarkDao = (BookMarkDao) cache.get(BookMarkEntity.class);
		if(bookMarkDao==null){
			Dao<BookMarkEntity,String> dao = getDao(BookMarkEntity.class);
			bookMarkDao = new BookMarkDao(dao);
			cache.put(BookMarkEntity.class, bookMarkDao);
		}
		return bookMarkDao;
	}
}
