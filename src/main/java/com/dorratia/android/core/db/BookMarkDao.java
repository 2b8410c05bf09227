/*
 * Binds the generic DAO wrapper to BookMarkEntity rows keyed by a String id.
 */
package com.dorratia.android.core.db;

import com.dorratia.android.entity.BookMarkEntity;
import com.j256.ormlite.dao.Dao;

public class BookMarkDao extends BaseDao<BookMarkEntity, String>{
	public BookMarkDao(Dao<BookMarkEntity, String> dao) {
		super(dao);
	}

}
