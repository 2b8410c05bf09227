/*
 * Fetches home-screen lists from the server through one shared NetConnectionUtil and one shared
 * page cursor. Each paged call sends currentPage as one past the stored cursor. On a
 * SUCCESS_WITH_DATA response it replaces the cursor with the server's pageFilter, so repeated
 * calls walk forward page by page. Because every paged method shares that one cursor, call
 * resetPagerEntity before starting a different list. Each method returns null on any caught
 * failure or on a non-success code.
 */
package com.dorratia.android;

import android.content.Context;
import android.util.Log;

import com.dorratia.android.core.RequestService;
import com.dorratia.android.entity.AppCommentEntity;
import com.dorratia.android.entity.AppTypeEntity;
import com.dorratia.android.entity.AudioEntity;
import com.dorratia.android.entity.PagerEntity;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页数据管理服务
 */
public class DataManagerService {
	
    /**
     * Created in the constructor and reused by every request method below.
     */
    public NetConnectionUtil conn;
    /**
     * 请求分页
     */
    private PagerEntity pagerEntity = new PagerEntity();
    
    /**
     * Starting the cursor at 0 makes the first paged request ask for page 1.
     */
    public DataManagerService(){
    	pagerEntity.setCur(String.valueOf(0));
    	conn = new NetConnectionUtil();
    }
    
    /**
     * 设置请求页码
     * @return
     */
    private String getNextPage(){
    	// Parses the cursor's cur string and adds one, so "3" gives "4". The cursor itself is not
    	// advanced here; it changes only when a successful response replaces it. A non-numeric cur
    	// throws NumberFormatException out of the calling method, since the call sits outside that
    	// method's try.
    	int pageIndex = Integer.parseInt(pagerEntity.getCur());
    	return String.valueOf(++pageIndex);
    }
    
    /**
     * 获取二级课程分类集合
     * @param classIdNo
     * @param context
     * @param tagString
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<AppTypeEntity> getClassTypeList(String classIdNo, final Context context ,final String tagString){
        // Unpaged: sends no currentPage and leaves the cursor untouched.
        String url = RequestService.HOST + "/appclass/getClassTypeList.json";
        Map<String, String> params = new HashMap<String, String>();
        params.put("classIdNo", classIdNo);
        List<AppTypeEntity> classTypeList = null;
        try {
			ResponseEntity rspEntity = conn.getResponseEntity(url, params);
			// If getResponseEntity returns null, this dereference throws, and the catch turns that
			// into a null result.
			if(rspEntity.getCode().intValue() == ResponseEntity.SUCCESS_WITH_DATA){
				classTypeList = JsonUtil.jsonMapToList(rspEntity.getModelData(), "appTypeList", AppTypeEntity.class);
			}
		} catch (Exception e) {
		}
		return classTypeList;

    }
    
    /**
     * 排行榜数据集合
     * @param context
     * @param tagString
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<AppBookEntity> getRankingBooks(String rankId, final Context context ,final String tagString){
        String url = RequestService.HOST + "/appBook/getRankingBooks.json";
        Map<String, String> params = new HashMap<String, String>();
        params.put("rankId", rankId);
        // Ranking items come back under the list key, and the next cursor comes back under
        // pageFilter.
        params.put("currentPage", getNextPage());
        List<AppBookEntity> bookList = null;
        try {
			ResponseEntity responseEntity = conn.getResponseEntity(url, params);
			//初始化数据
			if(responseEntity.getCode().intValue()==ResponseEntity.SUCCESS_WITH_DATA){
				bookList = JsonUtil.jsonMapToList(responseEntity.getModelData(), "list", AppBookEntity.class);
				//设置分页器
				pagerEntity = JsonUtil.jsonMapToObject(responseEntity.getModelData(), "pageFilter", PagerEntity.class);
			}
		} catch (Exception e) {}
		return bookList;

    }
    
    /**
     * 获取精品课程列表
     * @param context
     * @param tagString
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<AppBookEntity> getBookListBySubjectId(String subjectIdNo, final Context context ,final String tagString){
        String url = RequestService.HOST + "/appBook/getBookListBySubjectId.json";
        Map<String, String> params = new HashMap<String, String>();
        params.put("subjectIdNo", subjectIdNo);
        // Subject books come back under the bookList key.
        params.put("currentPage", getNextPage());
        List<AppBookEntity> bookList = null;
        try {
			ResponseEntity rspEntity = conn.getResponseEntity(url, params);
			if(rspEntity.getCode().intValue() == ResponseEntity.SUCCESS_WITH_DATA){
				bookList = JsonUtil.jsonMapToList(rspEntity.getModelData(), "bookList", AppBookEntity.class);
				//设置分页器
				this.pagerEntity = JsonUtil.jsonMapToObject(rspEntity.getModelData(), "pageFilter", PagerEntity.class);
			}
		} catch (Exception e) {
		}
		return bookList;

    }
    
    /**
     * 根据书籍编号获取该书籍详细列表
     * @param context
     * @param tagString
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<AudioEntity> getAudioListByBIdNo(String bIdNo, final Context context ,final String tagString){
        String url = RequestService.HOST + "/book/getAudioListByBIdNo.json";
        Map<String, String> params = new HashMap<String, String>();
        params.put("bIdNo", bIdNo);
        // Audio entries come back under the audioList key, paged with the same shared cursor.
        params.put("currentPage", getNextPage());
        List<AudioEntity> audioList = null;
        try {
			ResponseEntity responseEntity = conn.getResponseEntity(url, params);
			if(responseEntity.getCode().intValue() == ResponseEntity.SUCCESS_WITH_DATA){
				audioList = JsonUtil.jsonMapToList(responseEntity.getModelData(), "audioList", AudioEntity.class);
				//设置分页器
				this.pagerEntity = JsonUtil.jsonMapToObject(responseEntity.getModelData(), "pageFilter", PagerEntity.class);
			}
		} catch (Exception e) {
		}
		return audioList;

    }
    
    /**
     * 根据课程分类查询该类别课程数据列表
     * @param typeIdNo
     * @param context
     * @param tagString
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<AppBookEntity> getBookByTypeId(String typeIdNo, final Context context ,final String tagString){
        String url = RequestService.HOST + "/appclass/getBookByTypeId.json";
        Map<String, String> params = new HashMap<String, String>();
        params.put("typeIdNo",typeIdNo);
        params.put("currentPage", getNextPage());
        List<AppBookEntity> bookList = null;
        try {
			ResponseEntity responseEntity = conn.getResponseEntity(url, params);
			if(responseEntity.getCode().intValue() == ResponseEntity.SUCCESS_WITH_DATA){
				bookList = JsonUtil.jsonMapToList(responseEntity.getModelData(), "list", AppBookEntity.class);
				//设置分页器
				this.pagerEntity = JsonUtil.jsonMapToObject(responseEntity.getModelData(), "pageFilter", PagerEntity.class);
			}
		} catch (Exception e) {
			// Of the list methods, only this one logs the swallowed exception; the others discard
			// it silently.
			Log.e("json", "conver json to Entity error:"+e.getMessage());
		}
		return bookList;
    }
    
    /**
     * 根据平台信息和分页信息获取评论列表
     * @param bookId
     * @param appId
     * @param context
     * @param tagString
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<AppCommentEntity> getAppCommentList(String bookId, String appId ,final Context context ,final String tagString){
        String url = RequestService.HOST + "/appComment/getAppCommentList.json";
        Map<String, String> params = new HashMap<String, String>();
        params.put("bookId",bookId);
        params.put("appId",appId);
        // Comments are filtered by both book and app identifiers and come back under commentList.
        params.put("currentPage", getNextPage());
        List<AppCommentEntity> comment_list = null;
        try {
			ResponseEntity rspEntity = conn.getResponseEntity(url, params);
			if(rspEntity.getCode().intValue() == ResponseEntity.SUCCESS_WITH_DATA){
				comment_list = JsonUtil.jsonMapToList(rspEntity.getModelData(), "commentList", AppCommentEntity.class);
				//设置分页器
				this.pagerEntity = JsonUtil.jsonMapToObject(rspEntity.getModelData(), "pageFilter", PagerEntity.class);
			}
		} catch (Exception e) {
		}
		return comment_list;

    }
    
    /**
     * 返回分页实体类
     * @return
     */
    public PagerEntity getPagerEntity(){
    	// After a successful paged call, this is the object freshly parsed from that response.
    	return this.pagerEntity;
    }
    
    /**
     * 重置分页数据
     */
    public void resetPagerEntity(){
    	// Only cur is reset, on the current cursor object, so its other fields keep the values
    	// from the last response. The next paged call then asks for page 1.
    	this.pagerEntity.setCur(String.valueOf(0));
    }
    
    
}
