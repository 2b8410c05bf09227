/*
 * Holds the SQLite schema as string constants: for each table a create statement, usually a drop
 * statement that uses IF EXISTS, and the table and column names that queries use. Every column is
 * declared text, so counters, dates and flags are stored and compared as strings. The create
 * strings spell column names literally, so renaming a column means changing both the statement and
 * the matching name constant. The two alter statements add columns to the download table when that
 * table was created without them.
 */
package com.dorratia.android.util;

/**
 * sql工具类
 * @see android.database.sqlite.SQLiteDatabase
 */
public class TableSQL {

	/**
	 * 书籍表
	 * create table tbl_book_info(BIdNo 书籍id, BPriceNo 价格,BNameCode 书籍名称, BStateCode 书籍状态, BAddDate 添加日期,
	 *                            BDayClick 日点击次数, BWeekClick 周点击次数, BMonthClick 月点击次数,
	 *                            BHotNo 热度指标, BCriticalNo 评审指标, BVoteNo 投票指标, BAuthorNameCode 作者,
	 *                            BDownTimes 下载次数, BAudioDownNo 音频下载数, BSimpleDescrCode 简介, BImageCode 图片,
	 *                            BAnnouncerNameCode 配音者名字, BAudioTimeScaleNo 音频时长
	 */
	public static final String BOOK_NAME    = "tbl_book_info";
	/**
	 * BIdNo is the primary key, so a second insert with the same id fails unless a conflict clause
	 * is used. The counter columns default to the string '0' and compare as text: ordering by
	 * BHotNo puts '10' before '9' unless the query casts it. Beyond the columns listed above, the
	 * table also has BBoughtTimes, the author and announcer description columns, the two type
	 * codes and the age columns.
	 */
	public static final String BOOK_CREATE  = "create table tbl_book_info ("
		+ "BIdNo text not null primary key, "
		+ "BPriceNo text,"
		+ "BNameCode text not null, "
		+ "BStateCode text, "
		+ "BAddDate text,"
		+ "BDayClick text default '0', "
		+ "BWeekClick text default '0', "
		+ "BMonthClick text default '0',"
		+ "BHotNo text default '0', "
		+ "BCriticalNo text default '0', "
		+ "BVoteNo text default '0', "
		+ "BAuthorNameCode text,"
		+ "BDownTimes text default '0', "
		+ "BBoughtTimes text default '0', "
		+ "BAudioDownNo text default '0',"
		+ "BSimpleDescrCode text, "
		+ "BImageCode text, "
		+ "BAnnouncerNameCode text, "
		+ "BAudioTimeScaleNo text,"
		+ "BAuthorSimpleDescrCode text,"
		+ "BAnnouncerSimpleDescrCode text,"
		+ "BBooktypeCode text default '0', "
		+ "BPTypeNo text default '0',"
		+ "BAgeSection text,"
		+ "BAgeDesc text);";
	/**
	 * IF EXISTS lets this run on a database that never had the table; running it before
	 * BOOK_CREATE is what lets the table be rebuilt, since create table fails when the table
	 * already exists.
	 */
	public static final String BOOK_DROP    = "DROP TABLE IF EXISTS tbl_book_info";
	/**
	 * Primary key of tbl_book_info, and the column that the foreign key in tbl_audio_info points
	 * at.
	 */
	public static final String BOOK_KEY     = "BIdNo";
	/**
	 * BIdCode is not a column of tbl_book_info; it is the book id column of tbl_audio_info and
	 * tbl_bookprogram_relate.
	 */
	public static final String BOOK_ID_CODE = "BIdCode";
	/**
	 * Same value as BOOK_NAMECODE below, just as BOOK_KEY_DOWN has the same value as BOOK_DOWN_NO.
	 */
	public static final String BOOK_KEY_NAME  = "BNameCode";
	public static final String BOOK_KEY_DOWN  = "BAudioDownNo";
	// 按热度，周点击，月点击，下载次数
	public static final String BOOK_KEY_HOT   = "BHotNo";
	/**
	 * Defaults to '0' in the create statement, so a book inserted without a type code reads back
	 * as type '0'; BPTypeNo behaves the same way.
	 */
	public static final String BOOK_KEY_TYPE   = "BBooktypeCode";
	public static final String BOOK_KEY_PTYPE   = "BPTypeNo";

	public static final String BOOK_NAMECODE = "BNameCode";
	/**
	 * Neither this value nor bAuthor below is a column of tbl_book_info, whose announcer and
	 * author columns are BAnnouncerNameCode and BAuthorNameCode.
	 */
	public static final String BOOK_ANNOUNCER_NAME = "bAnnouncer";
	public static final String BOOK_AUTHOR_NAME = "bAuthor";
	public static final String BOOK_DATE_KEY_NAME = "BAddDate";
	public static final String BOOK_PRICE = "BPriceNo";
	public static final String BOOK_BOUGHT_TIMES = "BBoughtTimes";
	public static final String BOOK_DOWNTIMES = "BDownTimes";
	public static final String BOOK_DOWN_NO = "BAudioDownNo";
	public static final String BOOK_DES_CODE = "BSimpleDescrCode";

	/**
	 * 章节音频表，书籍删除时级联删除
	 */
	public static final String AUDIO_NAME    = "tbl_audio_info";
	/**
	 * Each chapter row points at its book through BIdCode; on delete cascade removes the chapters
	 * when that book row is deleted, but SQLite applies it only while foreign key enforcement is
	 * turned on for the connection. chapterIdNo is the primary key, so a chapter id can be stored
	 * once.
	 */
	public static final String AUDIO_CREATE  = "create table tbl_audio_info ("
		+ "chapterIdNo text not null primary key, "
		+ "chapterNameCode text not null, "
		+ "BIdCode text not null constraint fk_book_id references tbl_book_info(BIdNo) on delete cascade, "
		+ "audioFileTimeLenNo text, "
		+ "audioFileSizeNo text,"
		+ "audioTypeNameCode text not null, "
		+ "audioFree text);";
	public static final String AUDIO_DROP    = "DROP TABLE IF EXISTS tbl_audio_info";
	public static final String AUDIO_KEY_NAME = "chapterIdNo";
	public static final String AUDIO_NAME_CODE = "chapterNameCode";

	/**
	 * 下载书籍表
	 * 创建：must
	 * create table tbl_download_info(audioId, bookId, audioSize, timeSize, audioName, audioPath, downtimes)
	 * 后期添加：downloadStatus, audioFree
	 */
	public static final String DOWNLOAD_NAME    = "tbl_download_info";
	/**
	 * audioId is the primary key, so each audio has one download row. A table created from this
	 * statement already has downloadStatus and audioFree.
	 */
	public static final String DOWNLOAD_CREATE  = "create table tbl_download_info("
		+ "audioId text not null primary key, " // 音频id
		+ "bookId text, "                       // 书籍id
		+ "audioSize text, "                    // 音频大小
		+ "timeSize text, "                     // 音频时长
		+ "audioName text, "                    // 音频名字
		+ "audioPath text, "                    // 播放的音频本地地址
		+ "downtimes text, "                    // 下载次数
		+ "downloadStatus text,"                // 下载状态
		+ "audioFree text);";                   // 是否收费章节
	public static final String DOWNLOAD_DROP    = "DROP TABLE IF EXISTS tbl_download_info";
	public static final String DOWNLOAD_KEY_NAME = "audioId";
	public static final String DOWNLOAD_BOOK_KEY_NAME = "bookId";
	public static final String DOWNLOAD_DOWNLOADSTATUS = "downloadStatus"; // 下载状态，对应的列名
	/**
	 * SQLite rejects add column when the column already exists, so this and DOWNLOAD_UPDATE1 only
	 * succeed on a table that lacks downloadStatus or audioFree respectively.
	 */
	public static final String DOWNLOAD_UPDATE = "alter table tbl_download_info add column downloadStatus text;";
	public static final String DOWNLOAD_UPDATE1 = "alter table tbl_download_info add column audioFree text;";
	/**
	 * 下载书籍队列
	 * create table tbl_down_queue_info(audioId, bookId, audioSize, timeSize, audioName, audioPath, downtimes)
	 */
	public static final String DOWNLOAD_QUEUE_NAME    = "tbl_down_queue_info";
	/**
	 * Same first seven columns as tbl_download_info but without downloadStatus and audioFree;
	 * audioId as primary key allows one queued entry per audio.
	 */
	public static final String DOWNLOAD_QUEUE_CREATE  = "create table tbl_down_queue_info("
		+ "audioId text not null primary key, " // 音频id
		+ "bookId text, "                       // 书籍id
		+ "audioSize text, "                    // 音频大小
		+ "timeSize text, "                     // 音频时长
		+ "audioName text, "                    // 音频名字
		+ "audioPath text, "                    // 播放的音频本地地址
		+ "downtimes text);";                   // 下载次数
	public static final String DOWNLOAD_QUEUE_DROP    = "DROP TABLE IF EXISTS tbl_down_queue_info";
	public static final String DOWNLOAD_QUEUE_KEY_NAME = "audioId";

	/**
	 * 收藏表
	 * 创建：must
	 * create table tbl_collect_info(bookId, bookName, kid, date)
	 */
	public static final String COLLECT_NAME    = "tbl_collect_info";
	/**
	 * No primary key: bookId and kid must be set, but the same bookId may appear in several rows,
	 * for example once per kid, so a condition on COLLECT_KEY_NAME alone matches all of them.
	 */
	public static final String COLLECT_CREATE  = "create table tbl_collect_info("
		+ "bookId text not null, "              // 书籍的id
		+ "bookName text, "                     // 书籍名字
		+ "kid text not null, "                 // 频道id
		+ "date text);";                        // 收藏日期
	public static final String COLLECT_DROP    = "DROP TABLE IF EXISTS tbl_collect_info";
	public static final String COLLECT_KEY_NAME = "bookId";

	/**
	 * 购买表
	 * 创建：must
	 * create table tbl_bought_info(bookId, bookName, kid, date)
	 */
	public static final String BOUGHT_NAME    = "tbl_bought_info";
	/**
	 * Unlike the collect table, bookId is the primary key here, so a book is recorded as bought at
	 * most once, and kid may be null.
	 */
	public static final String BOUGHT_CREATE  = "create table tbl_bought_info("
		+ "bookId text not null primary key, "  // 书籍的id
		+ "bookName text, "                     // 书籍名字
		+ "kid text, "                          // 频道id
		+ "date text);";                        // 日期
	public static final String BOUGHT_DROP    = "DROP TABLE IF EXISTS tbl_bought_info";
	public static final String BOUGHT_KEY_NAME = "bookId";

	/**
	 * 播放记录表
	 *
	 * 创建：must
	 * create table tbl_mark_info(audioId, audioName, audioLocalPath, audioAuthor, audioAnnouncer,
	 *      audioType, audioMode, audioFrequency, audioVersion, audioBitRate, audioTime,
	 *      audioSize, audioURLPath, audioPreCheckURLPath, audioParent, progress,
	 *      date, bookId, curTime, bookName)
	 */
	public static final String MARK_NAME    = "tbl_mark_info";
	/**
	 * One row per audioId; progress, date and curTime are text. An audioTime in the 00:00:00 form
	 * can be turned into seconds with TimeUtil.getNumricFromStr, e.g. "00:02:05" gives 125.
	 */
	public static final String MARK_CREATE  = "create table tbl_mark_info("
		+ "audioId text not null primary key, " // 音频id
		+ "audioName text, "                    // 音频名字
		+ "audioLocalPath text, "               // 音频本地地址
		+ "audioAuthor text, "                  // 作者
		+ "audioAnnouncer text, "               // 播音员
		+ "audioType text, "                    // 音频类型
		+ "audioMode text, "                    // wav或者mp3
		+ "audioFrequency text, "               // 赫兹
		+ "audioVersion text, "                 // 版本
		+ "audioBitRate text, "                 // 比特率
		+ "audioTime text, "                    // 00:00:00
		+ "audioSize text, "                    // 播放时需要
		+ "audioURLPath text, "                 // 播放时需要
		+ "audioPreCheckURLPath text, "                 // 播放时需要
		+ "audioParent text, "                  // 从哪里跳转过来
		+ "progress text, "                     // 播放的进度
		+ "date text, "                         // 播放的日期
		+ "bookId text, "                       // 书籍的id
		+ "curTime text, "                      // 当前时间
		+ "bookName text);";                    // 书籍名字
	public static final String MARK_DROP    = "DROP TABLE IF EXISTS tbl_mark_info";
	public static final String MARK_KEY_NAME = "audioId";
	public static final String MARK_PROGRESS_NAME = "progress"; // 播放记录对应的播放进度列名
	public static final String MARK_DATE_NAME = "date"; // 日期对应的列名

	/**
	 * 书签表，每本书一条记录
	 */
	public static final String BOOK_MARK_NAME = "tbl_book_mark_info";
	/**
	 * Keyed by bookId rather than audioId, so the table holds at most one record per book, and
	 * audioId may be null. idx and bSize are stored as text like every other column.
	 */
	public static final String BOOK_MARK_CREATE = "create table tbl_book_mark_info("
		+ "audioId text, "
		+ "bookId text not null primary key, "
		+ "bookName text, "
		+ "audioName text, "
		+ "audioLocalPath text, "
		+ "audioAuthor text, "
		+ "audioAnnouncer text, "
		+ "audioType text, "
		+ "audioMode text, "
		+ "audioFrequency text, "
		+ "audioVersion text, "
		+ "audioBitRate text, "
		+ "audioTime text, "
		+ "audioSize text, "
		+ "audioURLPath text, "
		+ "audioPreCheckURLPath text, "
		+ "audioParent text, "
		+ "bSize text, "
		+ "idx text, "
		+ "date text, "
		+ "curMilliTime text);";
	public static final String BOOK_MARK_DROP = "DROP TABLE IF EXISTS tbl_book_mark_info";
	public static final String BOOK_MARK_AUDIO_NAME = "audioId";
	/**
	 * Reuses the mark table's value, so both tables' date columns are addressed by the same name;
	 * the create statement above still spells "date" on its own.
	 */
	public static final String BOOK_MARK_DATE_NAME = MARK_DATE_NAME;
	public static final String BOOK_MARK_INDEX_NAME = "idx";
	public static final String BOOK_MARK_KEY_NAME = "bookId";
	public static final String BOOK_SIZE = "bSize";


	/**
	 * 专辑表
	 * 创建
	 * create table tbl_class_info(classIdNo, classNameCode, classDescrCode)
	 * classIdNo	  ----			主键id
	 * classNameCode		----	专辑名称
	 * classDescrCode		----	专辑描述
	 */
	public static final String CLASS_NAME    = "tbl_class_info";
	public static final String CLASS_CREATE  = "create table tbl_class_info("
		+ "classIdNo text not null primary key, " // 专辑id主键id
		+ "classNameCode text, "                  // 专辑名字
		+ "classDescrCode text);";                // 专辑的描述
	public static final String CLASS_DROP    = "DROP TABLE IF EXISTS tbl_class_info";
	public static final String CLASS_KEY_NAME = "classIdNo";
	public static final String CLASS_NAME_CODE = "classNameCode";

	/**
	 * 专辑类型表
	 * 创建：
	 * create table tbl_booktype_info(typeIdNo, typeNameCode, typeDescrCode)
	 * typeNameCode		----	专辑类型名称
	 */
	public static final String BOOKTYPE_NAME    = "tbl_booktype_info";
	public static final String BOOK_TYPE_CREATE  = "create table tbl_booktype_info("
		+ "typeIdNo text not null primary key, " // 类型id主键id
		+ "typeNameCode text, "                  // 类型名字
		+ "typeDescrCode text);";                // 类型描述
	public static final String BOOK_TYPE_DROP    = "DROP TABLE IF EXISTS tbl_booktype_info";
	public static final String BOOKTYPE_KEY_NAME = "typeIdNo";
	public static final String BOOKTYPE_NAME_CODE = "typeNameCode";

	/**
	 * 专辑类型与专辑之间关系的表
	 * 创建：
	 * create table tbl_class_relate(relationIdNo, typeIdCode, classIdCode)
	 * relationIdNo	----关系id
	 * typeIdCode	----类型id
	 * classIdCode	----专辑id
	 */
	public static final String CLASS_TYPE_RELATE_NAME    = "tbl_class_relate";
	/**
	 * Joins a type to a class by id; neither id column has a foreign key constraint, so deleting a
	 * type or class leaves its relation rows, and the same type and class pair can be stored under
	 * different relationIdNo values.
	 */
	public static final String CLASS_TYPE_RELATE_CREATE  = "create table tbl_class_relate("
		+ "relationIdNo text not null primary key,"
		+ "typeIdCode text not null, "
		+ "classIdCode text not null);";

	public static final String CLASS_TYPE_RELATE_DROP    = "DROP TABLE IF EXISTS tbl_class_relate";
	public static final String CLASS_TYPE_RELATE_KEY_NAME = "relationIdNo";
	public static final String CLASSTYPE_FOREIGN_KEY_TYPE_NAME = "typeIdCode";
	public static final String CLASSTYPE_FOREIGN_KEY_CLASS_NAME = "classIdCode";

	/**
	 * 专辑类型与书籍之间关系的表
	 * 创建：
	 * create table tbl_booktype_relate(relationIdNo, bookIdCode, booktypeIdCode)
	 * relationIdNo	----关系id
	 */
	public static final String BOOK_TYPE_RELATE_NAME    = "tbl_booktype_relate";
	/**
	 * Same shape as tbl_class_relate, joining a book to a book type with no foreign key
	 * constraints, so the same pair may also repeat under different relationIdNo values.
	 */
	public static final String BOOK_TYPE_RELATE_CREATE  = "create table tbl_booktype_relate("
		+ "relationIdNo text not null primary key,"
		+ "bookIdCode text not null, "
		+ "booktypeIdCode text not null);";

	public static final String BOOK_TYPE_RELATE_DROP    = "DROP TABLE IF EXISTS tbl_booktype_relate";
	public static final String BOOK_TYPE_RELATE_KEY_NAME = "relationIdNo";
	public static final String BOOKTYPE_FOREIGN_KEY_TYPE_NAME = "booktypeIdCode";
	public static final String BOOKTYPE_FOREIGN_KEY_BOOK_NAME = "bookIdCode";

	/**
	 * RSS频道表
	 * PIdCode		   id
	 * PNameCode		频道名称
	 * PTypeCode		频道类型
	 * PDescrCode		频道描述
	 */
	public static final String RSS_NAME    = "tbl_rss_info";
	/**
	 * PIdCode is the primary key, so each channel id has one row; PBookSize is text like the other
	 * columns.
	 */
	public static final String RSS_CREATE  = "create table tbl_rss_info("
		+ "PIdCode text not null primary key, " // rss频道id主键
		+ "PNameCode text, "                    // rss频道名字
		+ "PTypeCode text, "                    // rss频道类型
		+ "PDescrCode text, "                   // rss频道描述
		+ "PBookSize text);";                   // 书籍大小
	public static final String RSS_DROP    = "DROP TABLE IF EXISTS tbl_rss_info";
	public static final String RSS_KEY_NAME = "PIdCode";
	public static final String RSS_DESCR = "PDescrCode";
	//频道类型
	public static final String RSS_TYPE = "PTypeCode";

	/**
	 * RSS表和书籍表的关联表
	 * PBRelateIdCode
	 */
	public static final String BOOK_RSS_NAME  = "tbl_bookprogram_relate";
	/**
	 * Links a book to an RSS channel: BIdCode and PIdCode must both be set, but no foreign key
	 * ties them to tbl_book_info or tbl_rss_info, and a book may be linked to several channels
	 * through different PBRelateIdCode values.
	 */
	public static final String BOOK_RSS_CREATE   = "create table tbl_bookprogram_relate("
		+ "PBRelateIdCode text not null primary key, "
		+ "BIdCode text not null, "
		+ "PIdCode text not null, "
		+ "PBDateCode text);";
	public static final String BOOK_RSS_KEY_NAME = "PBRelateIdCode";
	public static final String BOOK_RSS_DATE = "PBDateCode";

	/**
	 * 用户信息表
	 * 创建：
	 * create table tbl_user_info(uid)
	 * uid		用户uid
	 * name		账号
	 * kid		用户频道
	 * pid		用户栏目
	 * email		邮箱
	 * status		用户状态
	 * cost		消费金额
	 * money		账户金额
	 * grade		账号等级
	 * downtimes	下载次数
	 * listenend	试听截止日期
	 * apnSet	非wifi网络
	 * wifiSet	wifi网络
	 * outline	离线时是否只显示离线书籍
	 * sysDayUpdate	每日更新标志
	 * sysLatestUpdateDate	标志用户更新看到时间
	 * rssDownCount	用户总的下载量
	 * rssDownLeave	用户剩余下载量
	 */
	public static final String PROPERTIES_NAME    = "tbl_user_info";
	/**
	 * One row per uid. Settings such as apnSet, wifiSet, outline and status are text columns with
	 * no defaults, so a row inserted without them reads back null. phoneId, rssLatestUpdateDate,
	 * regFlag and userPortrait are in the statement but not in the list above.
	 */
	public static final String PROPERTIES_CREATE  = "create table tbl_user_info("
		+ "uid text not null primary key, " //用户id键
		+ "name text, "                     //用户登录账号
		+ "kid text, "                      //用户频道
		+ "pid text, "                      //用户栏目id
		+ "email text, "                    // 邮箱
		+ "status text, "                   //标志用户是否已经登录
		+ "cost text, "                     // 消费金额
		+ "money text, "                    //账户余额
		+ "grade text, "                    //账号等级
		+ "downtimes text, "                // 下载次数
		+ "listenend text, "                // 试听截止日期
		+ "apnSet text, "                   // 非wifi网络是否提示
		+ "wifiSet text, "                  // wifi网络是否提示
		+ "outline text, "                  // 离线时是否只显示离线书籍
		+ "sysDayUpdate text, "             // 每日更新标志
		+ "sysLatestUpdateDate text, "      // 标志用户更新看到时间
		+ "rssDownCount text, "             // 用户总的下载量
		+ "phoneId text, "
		+ "rssDownLeave text, "             //用户剩余下载量
		+ "rssLatestUpdateDate text, "      // 用户更新rss频道的最新日期
		+ "regFlag text,"                    //判断是否有过注册
		+ "userPortrait text);";            //用户头像图片

	public static final String PROPERTIES_DROP    = "DROP TABLE IF EXISTS tbl_user_info";
	public static final String PROPERTIE_KEY_NAME = "uid";
	/**
	 * USER_NAME and USER_KEY_NAME repeat PROPERTIES_NAME and PROPERTIE_KEY_NAME, so both pairs
	 * address the same table and key.
	 */
	public static final String USER_NAME = "tbl_user_info";
	public static final String USER_KEY_NAME = "uid";
	public static final String USER_LOGINNAME = "name";
	/**
	 * rssDownLeave and rssDownCount are text columns, so arithmetic on remaining or total
	 * downloads needs a conversion first.
	 */
	public static final String USER_DownLEA = "rssDownLeave";
	public static final String USER_DOWNNO = "rssDownCount";
	public static final String USER_PORTRAIT = "userPortrait";

	/**
	 * 用户频道关系表
	 * kid		频道id
	 * pid		栏目id
	 * pname		频道名称
	 * rssupdate
	 * date		日期
	 */
	public static final String USER_RSS_NAME    = "tbl_user_rss_info";
	/**
	 * No primary key and no unique constraint, so the same kid and pid pair can be inserted more
	 * than once.
	 */
	public static final String USER_RSS_CREATE  = "create table tbl_user_rss_info("
		+ "kid text not null, "
		+ "pid text not null, "
		+ "pname text, "
		+ "flag text, "
		+ "rssupdate text, "
		+ "date text);";
	public static final String USER_RSS_DROP    = "DROP TABLE IF EXISTS tbl_user_rss_info";
	public static final String USER_RSS_KID = "kid";
	public static final String USER_RSS_PID = "pid";

	public static final String USER_RSS_PNAME = "pname";
	public static final String USER_RSS_FLAG = "flag";
	public static final String USER_RSS_UPDATE = "rssupdate";
	public static final String USER_RSS_DATE = "date";
	/**
	 * PIdCode is not a column of this table; it is the channel id column of tbl_rss_info and
	 * tbl_bookprogram_relate.
	 */
	public static final String USER_RSS_BOOK_PID = "PIdCode";

	/**
	 * 数据库更新信息
	 * tbname	表名
	 * flag		状态
	 */
	public static final String DB_NAME    = "tbl_db_info";
	/**
	 * tbname is the primary key, so each table name has exactly one flag row.
	 */
	public static final String DB_CREATE  = "create table tbl_db_info("
		+ "tbname text not null primary key, "
		+ "flag text);";
	public static final String DB_DROP    = "DROP TABLE IF EXISTS tbl_db_info";
	public static final String DB_KEY_NAME = "tbname";
	public static final String DB_FLAG_NAME = "flag";
	/**
	 * Compared as text, so these only match a flag stored with the same case, "YES" or "NO".
	 */
	public static final String DB_SUCCESS_NAME = "YES";
	public static final String DB_FAIL_NAME = "NO";

	/**
	 * Flag values written as the text "0" and "1", the same string form as the book table's
	 * defaults.
	 */
	public static final String RSS_FLAG_NO = "0";
	public static final String RSS_FLAG_YES = "1";


	/**
	 * The SQL qualifier dot: BOOK_NAME + SQL_SEPARETOR + BOOK_KEY gives "tbl_book_info.BIdNo",
	 * which keeps a column unambiguous when joined tables share a name such as BIdCode.
	 */
	public static final String SQL_SEPARETOR = ".";
	/**
	 * Order-by direction words, e.g. BOOK_KEY_HOT + " " + DESC_KEY gives "BHotNo desc".
	 */
	public static final String DESC_KEY = "desc";
	public static final String ASC_KEY = "asc";
}
