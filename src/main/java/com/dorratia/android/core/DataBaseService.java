/*
 * Wraps the OrmLite DAOs held by a DBHelper to store books, bookmarks and downloaded-audio
 * records, and builds bookmarks from a book plus one of its audio items. Every data method first
 * calls getHelper, which stores the helper from OpenHelperManager in the shared helper field, then
 * takes the DAO it needs from that helper. Errors thrown by the DAO and query-builder calls are
 * caught inside the method that makes them, so callers get null, false, 0 or no change instead of
 * an exception. saveBook and saveBookMark keep one row per book id by updating an existing row.
 * For a new id they first drop the earliest row once ten or more are stored. The note* methods sit
 * on top of these and record the current playback position and track into the book's bookmark.
 */
package com.dorratia.android.core;

import android.content.Context;
import android.util.Log;

import com.dorratia.android.core.db.BookDao;
import com.dorratia.android.core.db.BookMarkDao;
import com.dorratia.android.core.db.DBHelper;
import com.dorratia.android.core.db.DownLoadAudioDao;
import com.dorratia.android.entity.AudioBaseEntity;
import com.dorratia.android.entity.BookMarkEntity;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.util.DateManage;
import com.dorratia.android.util.JsonUtil;
import com.dorratia.android.util.LogUtils;
import com.dorratia.android.util.ShareData;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库服务类，提供方法接口，进行增删改查的操作
 */
public class DataBaseService {

	private static final String TAG = "DataBaseService";
	/**
	 * Holds whichever helper getHelper returned last; releaseHelper only clears this reference.
	 */
	private DBHelper helper;
	private Context context;

	/**
	 * Root download directory whose entry names getDownloadBookEntityByBookId treats as book ids;
	 * it is read once, when the class is initialised.
	 */
	private static String audioPath =ShareData.AUDIO_DOWNLOAD_PATH;


	public DataBaseService(Context context) {
		this.context = context;
	}

	// 获取DBHelper
	public DBHelper getHelper() {
		// OpenHelperManager returns the DBHelper for this context, and the field is overwritten on
		// every call.
		helper = OpenHelperManager.getHelper(context, DBHelper.class);
		return helper;
	}

	// 释放DBHelper
	public void releaseHelper() {
		helper = null;
	}

	/**
	 * 根据bookId获取一个图书
	 * @param bookId
	 * @return
	 */
	public AppBookEntity getBookById(String bookId){
		AppBookEntity AppBookEntity = null;
		// If the query throws, the SQLException is logged under TAG and null is returned.
		try {
			DBHelper dbHelper = getHelper();
			BookDao bookDao = dbHelper.getBookDao();
			AppBookEntity = bookDao.queryById(bookId);
		} catch (SQLException e) {
			LogUtils.e(TAG,"getBookById error:"+e);
		}
		return AppBookEntity;
	}



	/**
	 * 添加一条数据
	 * @param bookEntity
	 */
	public void saveBookEntity(AppBookEntity bookEntity){
		try {
			DBHelper dbHelper = getHelper();
			BookDao bookDao = dbHelper.getBookDao();
			// Plain save with no size check; saveBook is the path that keeps the book table capped
			// at ten.
			bookDao.save(bookEntity);
		} catch (SQLException e) {
			Log.d("DataBaseService=============>", "saveBookEntityError");
			e.printStackTrace();
		}
	}

	/**
	 * 添加一条下载数据
	 * @param downloadAudio
	 */
	public void saveDownloadAudio(DownLoadAudio downloadAudio){
		DBHelper dbHelper = getHelper();
		try {
			DownLoadAudioDao downAudioDao = dbHelper.getDownLoadAudioDao();
			downAudioDao.save(downloadAudio);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取图书下的下载音频
	 * @param bookId
	 * @return
     */
	public List<DownLoadAudio> getDownLoadAudioList(String bookId){
		List<DownLoadAudio> DownLoadAudioList = null;
		DBHelper dbHelper = getHelper();
		try {
			DownLoadAudioDao downAudioDao = dbHelper.getDownLoadAudioDao();
			// Filters on column bookId and sorts ascending by audioId. The result stays null, not
			// an empty list, if the query throws.
			QueryBuilder<DownLoadAudio, String> builder = downAudioDao.getDao().queryBuilder();
			Where<DownLoadAudio, String> where = builder.where();
			where.eq("bookId", bookId);
			builder.orderBy("audioId", true);
			DownLoadAudioList = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return DownLoadAudioList;
	}

	/**
	 * 获取所有数据下载数据
	 * @return
     */
	public List<DownLoadAudio> getDownLoadAudioList(){
		List<DownLoadAudio> DownAudiolist = null;
		DBHelper dbHelper = getHelper();
		try {
			DownLoadAudioDao downAudioDao = dbHelper.getDownLoadAudioDao();
			// Returns every download row, or null if the query throws.
			DownAudiolist=  downAudioDao.queryAll();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return DownAudiolist;
	}

	/**
	 * 根据图书id与音频id查询该音频是否已在下载表中
	 * @param audioId
	 * @param bookId
	 * @return
     */
	public boolean checkDownloadAudio(String audioId,String bookId){
		boolean result = false;
		DBHelper dbHelper = null;
		try {
			dbHelper = getHelper();
			DownLoadAudioDao downAudioDao = dbHelper.getDownLoadAudioDao();
			QueryBuilder<DownLoadAudio, String> builder = downAudioDao.getDao().queryBuilder();
			Where<DownLoadAudio, String> where = builder.where();

			where.eq("bookId", bookId);
			where.and();
			where.eq("audioId", audioId);

			// countOf counts rows matching bookId = ? AND audioId = ?, so any positive count means
			// the pair is already recorded. An exception of any type leaves the result false.
			long countof = builder.countOf();
			if(countof>0){
				result = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}



	/**
	 * 更新下载音频的状态
	 * @param audioId
	 * @param downloadStatus
     */
	public void updateDownAudioStatus(String audioId, String downloadStatus){
		DBHelper dbHelper = getHelper();
		try {
			DownLoadAudioDao downloadAudioDao = dbHelper.getDownLoadAudioDao();
			// Read-modify-write: the row is loaded by audioId, only its status changes, and update
			// writes the whole object back. A row for audioId is expected to exist, because the
			// loaded object is used directly.
			DownLoadAudio data = downloadAudioDao.queryById(audioId);
			data.setDownloadStatus(downloadStatus);
			downloadAudioDao.update(data);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除下载数据
	 * @param audioId
	 * @param context
     */
	public void delDownAudioByAudioId(String audioId,Context context){
		DBHelper dbHelper = getHelper();
		try {
			DownLoadAudioDao downloadAudioDao = dbHelper.getDownLoadAudioDao();
			// Deletes the single row whose id is audioId.
			downloadAudioDao.deleteById(audioId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除book下的所有下载数据
	 * @param bookId
	 * @param context
     */
	public void  delDownAudioByBookId(String bookId,Context context){
		// First collects the book's download rows with the bookId query above, then deletes
		// exactly those entities in one DAO call.
		List<DownLoadAudio> downLoadAudioList  = getDownLoadAudioList(bookId);
		DBHelper dbHelper = getHelper();
		try {
			DownLoadAudioDao downloadAudioDao = dbHelper.getDownLoadAudioDao();
			downloadAudioDao.delete(downLoadAudioList);
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 根据bookId获取书签
	 * @param bookId
	 * @return
	 */
	public BookMarkEntity getBookMarkBybookId(String bookId){
		BookMarkEntity bookMarkEntity = null;
		DBHelper dbHelper = getHelper();
		try {
			BookMarkDao bookMarkDao = dbHelper.getBookMarkDao();
			QueryBuilder<BookMarkEntity, String> builder = bookMarkDao.getDao().queryBuilder();
			Where<BookMarkEntity, String> where = builder.where();
			where.eq("bookId", bookId);
			// limit(1) with queryForFirst returns one matching mark without any ordering. It
			// returns null when none exists or the query fails.
			builder.limit(1L);
			bookMarkEntity = builder.queryForFirst();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return bookMarkEntity;
	}


	/**
	 * 查询此本书是否有书签
	 * @param bookId
	 * @return
	 */
	public boolean checkBookMarkExist(String bookId){
		DBHelper dbHelper = getHelper();
		try {
			BookMarkDao bookMarkDao = dbHelper.getBookMarkDao();
			QueryBuilder<BookMarkEntity, String> builder = bookMarkDao.getDao().queryBuilder();
			Where<BookMarkEntity, String> where = builder.where();
			where.eq("bookId", bookId);
			// Counts bookmark rows for this book id; any positive count means a mark exists, and
			// an error counts as absent.
			long countof = builder.countOf();
			if(countof>0){
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 查询书签个数
	 * @return
	 */
	public int getBookMarkCount(){
		DBHelper dbHelper = getHelper();
		try {
			BookMarkDao bookMarkDao = dbHelper.getBookMarkDao();
			QueryBuilder<BookMarkEntity, String> builder = bookMarkDao.getDao().queryBuilder();
			// Counts all bookmarks; the positive test and int cast give 0 for an empty table or on
			// error.
			long countof = builder.countOf();
			if(countof>0){
				return (int)countof;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取book_mark中日期最早的一条数据
	 * @return
	 */
	public BookMarkEntity getLastMark(){
		DBHelper dbHelper = getHelper();
		BookMarkEntity bookMarkEntity = null;
		try {
			BookMarkDao bookMarkDao = dbHelper.getBookMarkDao();
			QueryBuilder<BookMarkEntity, String> builder = bookMarkDao.getDao().queryBuilder();
			// Ascending order on date with limit 1 yields the earliest-dated mark, which is the
			// one saveBookMark evicts.
			builder.orderBy("date", true);
			builder.limit(1L);
			bookMarkEntity = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bookMarkEntity;
	}

	/**
	 * Deletes the row matching the given entity; any exception is swallowed without logging.
	 */
	public void delBookMarkById(BookMarkEntity bookMarkEntity){
		DBHelper dbHelper = getHelper();
		try {
			BookMarkDao bookMarkDao = dbHelper.getBookMarkDao();
			bookMarkDao.delete(bookMarkEntity);
		} catch (Exception e){
		}
	}

	/**
	 * 插入书签
	 * @param bookMarkEntity
	 */
	public void insertBookMark(BookMarkEntity bookMarkEntity){
		// Exceptions are swallowed without logging; saveBookMark calls this after any eviction.
		DBHelper dbHelper = getHelper();
		try {
			BookMarkDao bookMarkDao = dbHelper.getBookMarkDao();
			bookMarkDao.save(bookMarkEntity);
		} catch (Exception e){
		}
	}

	/**
	 * 更新书签
	 * @param bookMarkEntity
     */
	public void updateBookMark(BookMarkEntity bookMarkEntity){
		DBHelper dbHelper = getHelper();
		try {
			BookMarkDao bookMarkDao = dbHelper.getBookMarkDao();
			bookMarkDao.update(bookMarkEntity);
			// Logs the stored play position after a successful update.
			Log.d("noteCurrPlayTime==========>", "bookMarkEntity" + bookMarkEntity.getCurMilliTime());
		} catch (Exception e){
			e.printStackTrace();
            Log.d("updateBookMark", "bookMarkEntityError");
		}
	}

	/**
	 * 保存书签
	 * @param bookMarkEntity
     */
	public void saveBookMark(BookMarkEntity bookMarkEntity){
		 // A null mark, or one with a null or empty book id, is ignored without any database
		 // access.
		 if(bookMarkEntity!=null && bookMarkEntity.getBookId()!=null&&bookMarkEntity.getBookId().length()>0){
			 // One mark per book: if any mark for this book id exists, the new entity is written
			 // through update instead of being inserted.
			 if (checkBookMarkExist(bookMarkEntity.getBookId())) {

				 updateBookMark(bookMarkEntity);
			 }else{
				 //书签最多10条
				 if (getBookMarkCount()>=10) {
					 BookMarkEntity lastMarkEntity = getLastMark();
					 if (lastMarkEntity!=null) {
						 delBookMarkById(lastMarkEntity);
					 }
				 }
				 insertBookMark(bookMarkEntity);
			 }
		 }
	}

	/**
	 * 更新 图书
	 * @param bookEntity
     */
	public void updateBook(AppBookEntity bookEntity){
		DBHelper dbHelper = getHelper();
		try {
			BookDao bookDao = dbHelper.getBookDao();
			// Exceptions are swallowed without logging.
			bookDao.update(bookEntity);
		} catch (Exception e){
		}
	}

	/**
	 * 根据id删除图书
	 * @param bookEntity
     */
	public void delBookById(AppBookEntity bookEntity){
		DBHelper dbHelper = getHelper();
		try {
			BookDao bookDao = dbHelper.getBookDao();
			bookDao.delete(bookEntity);
		} catch (Exception e){
		}
	}

	/**
	 * 获取book中添加日期最早的一条数据
	 * @return
     */
	public AppBookEntity getLastBook(){
		DBHelper dbHelper = getHelper();
		AppBookEntity bookEntity = null;
		try {
			BookDao bookDao = dbHelper.getBookDao();
			QueryBuilder<AppBookEntity, String> builder = bookDao.getDao().queryBuilder();
			// BAddDate ascending with limit 1 picks the earliest-added book, the one saveBook
			// evicts.
			builder.orderBy("BAddDate", true);
			builder.limit(1L);
			bookEntity = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bookEntity;
	}

	/**
	 * 查询book个数
	 * @return
     */
	public int getBookCount(){
		DBHelper dbHelper = getHelper();
		try {
			BookDao bookDao = dbHelper.getBookDao();
			QueryBuilder<AppBookEntity, String> builder = bookDao.getDao().queryBuilder();
			long countof = builder.countOf();
			if(countof>0){
				return (int)countof;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 查询此本书是否有
	 * @param bookId
	 * @return
     */
	public boolean checkBookExist(String bookId){
		DBHelper dbHelper = getHelper();
		try {
			BookDao bookDao = dbHelper.getBookDao();
			QueryBuilder<AppBookEntity, String> builder = bookDao.getDao().queryBuilder();
			Where<AppBookEntity, String> where = builder.where();
			where.eq("BIdNo", bookId);
			long countof = builder.countOf();
			if(countof>0){
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 保存图书
	 * @param bookEntity
     */
	public void saveBook(AppBookEntity bookEntity){
		 // Skipped entirely for a null book or a null or empty BIdNo.
		 if(bookEntity!=null && bookEntity.getBIdNo()!=null && bookEntity.getBIdNo().length()>0 ){
			 if (checkBookExist(bookEntity.getBIdNo())) {
				 updateBook(bookEntity);
			 }else{
				 //图书最多10条
				 if (getBookCount()>=10) {
					 AppBookEntity lastbookEntity = getLastBook();
					 if (lastbookEntity!=null) {
						 delBookById(lastbookEntity);
					 }
				 }
				 saveBookEntity(bookEntity);
			 }
		 }
	}

	/**
	 * 获取所有BookMark数据
	 * @return
     */
	public List<BookMarkEntity> getBookMarkList(){
		DBHelper dbHelper = getHelper();
		List<BookMarkEntity> bookMarkList = null;
		try {
			BookMarkDao bookMarkDao = dbHelper.getBookMarkDao();
			// Returns null rather than an empty list if the query throws.
			bookMarkList = bookMarkDao.queryAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bookMarkList;
	}

	/**
	 * 组装audioBaseEntity对象与appbook对象为bookMarkEntity
	 * @param audioBaseEntity
	 * @param bookEntity
	 * @return
     */
	public BookMarkEntity audioToBookMarkEntity(AudioBaseEntity audioBaseEntity, AppBookEntity bookEntity) {

		// Copies identity and display fields from the book and playback fields from the audio
		// item. The play position, idx and date are left for the caller to fill in.
		BookMarkEntity bookMarkEntity = new BookMarkEntity();
		bookMarkEntity.setAudioId(audioBaseEntity.getAudioId());
		bookMarkEntity.setBookId(bookEntity.getBIdNo());
		bookMarkEntity.setBSize(bookEntity.getBAudioTimeScaleNo());
		bookMarkEntity.setbImageCode(bookEntity.getBImageCode());
		//图书名称
		bookMarkEntity.setBookName(bookEntity.getBNameCode());
		//作者
		bookMarkEntity.setAudioAnnouncer(bookEntity.getBAuthorNameCode());
		//主播
		bookMarkEntity.setAudioAuthor(bookEntity.getBAnnouncerNameCode());

		bookMarkEntity.setAudioBitRate(audioBaseEntity.getAudioBitRate());
		bookMarkEntity.setAudioFrequency(audioBaseEntity.getAudioFrequency());
		bookMarkEntity.setAudioLocalPath(audioBaseEntity.getAudioLocalPath());
		bookMarkEntity.setAudioMode(audioBaseEntity.getAudioMode());
		bookMarkEntity.setAudioName(audioBaseEntity.getAudioName());
		bookMarkEntity.setAudioParent(audioBaseEntity.getAudioParent());
		bookMarkEntity.setAudioPreCheckURLPath(audioBaseEntity.getAudioPreCheckURLPath());
		// Audio size and time are stored as strings through String.valueOf.
		bookMarkEntity.setAudioSize(String.valueOf(audioBaseEntity.getAudioSize()));
		bookMarkEntity.setAudioTime(String.valueOf(audioBaseEntity.getAudioTime()));
		bookMarkEntity.setAudioType(audioBaseEntity.getAudioType());
		bookMarkEntity.setAudioURLPath(audioBaseEntity.getAudioURLPath());
		bookMarkEntity.setAudioVersion(audioBaseEntity.getAudioVersion());

		return bookMarkEntity;
	}

	/**
	 * 获取下载目录中存在且已保存在数据库中的图书
	 * @return
	 */
	public List<AppBookEntity> getDownloadBookEntityByBookId(){
		File file = new File(audioPath);
		// Each entry name in the download directory is taken as a book id. list() returns null
		// when the path is not a readable directory, and then an empty list is returned.
		String[] downBookIds = file.list();
		List<AppBookEntity> downloadBooks = new ArrayList<AppBookEntity>();
		if(downBookIds != null){
			for(String bookId:downBookIds){
				AppBookEntity book = getBookById(bookId);
				// Directory entries with no matching book row are skipped, so the result holds
				// only books that are both downloaded and stored.
				if(book != null){
					downloadBooks.add(book);
				}
			}
		}
		return downloadBooks;
	}

	/**
	 * Builds a mark from the audio item and the book, resets the play position to "0" and stamps
	 * the current date. It then stores the mark through saveBookMark, so an existing mark for the
	 * book is overwritten and a new one may evict the oldest.
	 */
	public void noteMarkService(AudioBaseEntity audioBaseEntity,int idx,AppBookEntity bookEntity) {
		
		BookMarkEntity bookMarkEntity = audioToBookMarkEntity(audioBaseEntity,bookEntity);
		bookMarkEntity.setIdx(String.valueOf(idx));
		bookMarkEntity.setCurMilliTime(String.valueOf(0));
		bookMarkEntity.setDate(DateManage.GetCurrentDate());
		
		saveBookMark(bookMarkEntity);
		try {
			// Reads the stored mark back and prints it as JSON to standard output; a failure here
			// does not undo the save.
			System.out.println(JsonUtil.toJson(getBookMarkBybookId(bookEntity.getBIdNo())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录当前播放时间到书签，书签不存在时新建
	 * @param audioBaseEntity
	 * @param currentPlayedTime
	 * @param idx
	 * @param bIdNo
	 * @param bookEntity
     */
	public void noteCurrPlayTime(AudioBaseEntity audioBaseEntity, int currentPlayedTime, int idx, String bIdNo, AppBookEntity bookEntity){
		// Nothing is recorded unless the played time is positive; zero or negative values return
		// at once.
		if (currentPlayedTime>0) {
			BookMarkEntity bookMarkEntity = getBookMarkBybookId(bIdNo);
			// The mark fetched just above is the object changed when this check is true.
			if (checkBookMarkExist(bIdNo)) {
				// Only the play position changes; idx, audioId and the other stored fields keep
				// their values.
				bookMarkEntity.setCurMilliTime(String.valueOf(currentPlayedTime));
				Log.d("noteCurrPlayTime==========>", "bookMarkEntity");
				updateBookMark(bookMarkEntity);
				// Re-reads the mark after the update so that the printed values are the stored
				// ones.
				bookMarkEntity = getBookMarkBybookId(bIdNo);
				System.out.println(bookMarkEntity.getBookName()+":"+bookMarkEntity.getIdx()+":"+bookMarkEntity.getCurMilliTime());
			}else {
				// With no mark for this book, a fresh one is built with the given idx and the
				// current date, and is saved through saveBookMark.
				bookMarkEntity = audioToBookMarkEntity(audioBaseEntity, bookEntity);
				bookMarkEntity.setIdx(String.valueOf(idx));
				bookMarkEntity.setDate(DateManage.GetCurrentDate());
				saveBookMark(bookMarkEntity);
			}
		}
	}

	/**
	 * Only for idx above 0: moves the book's existing mark to the given idx and audio id and
	 * writes it back. A mark for bIdNo must already exist, because the fetched entity is used
	 * without a null check.
	 */
	public void noteCurrPlayAudio(String bIdNo,int idx,String audioId){
		if (idx>0) {
			BookMarkEntity bookMarkEntity = this.getBookMarkBybookId(bIdNo);
			bookMarkEntity.setIdx(String.valueOf(idx));
			bookMarkEntity.setAudioId(audioId);

			Log.d("noteCurrPlayAudio==========>", "bookMarkEntity");
			this.updateBookMark(bookMarkEntity);
		}
	}

}
