/*
 * Binds the generic DAO wrapper to DownLoadAudio rows keyed by a String id.
 */
package com.dorratia.android.core.db;

import com.dorratia.android.entity.DownLoadAudio;
import com.j256.ormlite.dao.Dao;

public class DownLoadAudioDao extends BaseDao<DownLoadAudio, String>{
	public DownLoadAudioDao(Dao<DownLoadAudio, String> dao) {
		super(dao);
	}

}
