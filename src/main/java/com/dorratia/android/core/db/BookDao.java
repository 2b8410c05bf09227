/*
 * Binds the generic DAO wrapper to AppBookEntity rows keyed by a String id.
 */
package com.dorratia.android.core.db;

import com.dorratia.android.entity_new.AppBookEntity;
import com.j256.ormlite.dao.Dao;

public class BookDao extends BaseDao<AppBookEntity, String>{
	public BookDao(Dao<AppBookEntity, String> dao) {
		super(dao);
	}
}
