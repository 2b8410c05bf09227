package com.dorratia.android.core.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 通用Dao基类，用来支持Dao的基本操作
 * 
 * @param <T> ORM类型
 * @param <K> entity的主键id
 */
public class BaseDao<T, K> {
	/**
	 * Every method delegates to this ORMLite Dao, and SQLException passes straight through to the
	 * caller.
	 */
	private Dao<T, K> dao;

	public BaseDao(Dao<T, K> dao) {
		this.dao = dao;
	}

	/**
	 * 根据记录主键查询结果集
	 * 
	 * @param id
	 * @return
	 * @throws SQLException
	 */
	public T queryById(K id) throws SQLException {
		// Returns null when no row has this key.
		return dao.queryForId(id);
	}

	/**
	 * 根据字段属性查询entities。
	 * map中key对应数据库字段名，value对应字段值。 比如: 当要查询名字"name"为"lisi" 可以设置map.put("name",
	 * "lisi")
	 * 
	 * @param fieldValuesMap
	 * @return
	 * @throws SQLException
	 */
	public List<T> queryForFieldValuesArgs(Map<String, Object> fieldValuesMap)
			throws SQLException {
		return dao.queryForFieldValuesArgs(fieldValuesMap);
	}

	/**
	 * 查询所有记录
	 * 
	 * @return List<T>
	 * @throws SQLException
	 */
	public List<T> queryAll() throws SQLException {
		return dao.queryForAll();
	}

	/**
	 * 存储记录
	 * 
	 * @param entity
	 * @throws SQLException
	 */
	public void save(T entity) throws SQLException {
		dao.create(entity);
	}

	/**
	 * 更新记录
	 * 
	 * @param entity
	 * @throws SQLException
	 */
	public void update(T entity) throws SQLException {
		dao.update(entity);
	}

	/**
	 * 设置entity的记录主键，然后刷新缓存
	 * 
	 * @param entity
	 * @param id
	 * @throws SQLException
	 */
	public void updateId(T entity, K id) throws SQLException {
		// Changes the primary key in the table and on the entity object together.
		dao.updateId(entity, id);
	}

	/**
	 * 根据记录主键删除结果1代表删除成功
	 * 
	 * @param id
	 * @return 0代表删除失败
	 */
	public int deleteById(K id) throws SQLException {
		// Returns the number of rows deleted, so 0 means no row had this key.
		return dao.deleteById(id);
	}

	/**
	 * 删除记录
	 * 
	 * @param entity
	 * @return
	 */
	public int delete(T entity) throws SQLException {
		return dao.delete(entity);
	}

	/**
	 * 删除记录
	 * 
	 * @param entities
	 * @return
	 */
	public int delete(Collection<T> entities) throws SQLException {
		return dao.delete(entities);
	}

	/**
	 * 删除记录
	 * 
	 * @param keyValues
	 * @return
	 */
	public int deleteIds(Collection<K> keyValues) throws SQLException {
		return dao.deleteIds(keyValues);
	}

	/**
	 * Two steps: query the matching rows, then delete those entities. They are not in one
	 * transaction, and no match deletes nothing.
	 */
	public int deleteByFieldValues(Map<String, Object> fieldValuesMap)
			throws SQLException {
		return dao.delete(queryForFieldValuesArgs(fieldValuesMap));
	}

	/**
	 * 执行sql，避免使用
	 * 
	 * @param statement
	 * @param arguments
	 * @return
	 * @throws SQLException
	 */
	public int executeRaw(String statement, String... arguments)
			throws SQLException {
		// Arguments bind to the ? placeholders in order; returns the number of rows changed.
		return dao.executeRaw(statement, arguments);
	}

	public int executeRawNoArgs(String statement) throws SQLException {
		return dao.executeRawNoArgs(statement);
	}

	/**
	 * Gives direct access to the wrapped Dao for operations this class does not cover.
	 */
	public Dao<T, K> getDao() {
		return dao;
	}
}
