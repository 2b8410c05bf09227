/*
 * Carries one server reply: an Integer status code matched against the constants below, a
 * description, a grade string and the response data as an insertion-ordered map. Each constructor
 * fills only the fields it takes, leaving the rest null.
 */
package com.dorratia.android.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 服务端执行后返回信息实体
 */
public class ResponseEntity implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized replies readable across builds as long as field
	 * changes stay compatible.
	 */
	private static final long serialVersionUID = 9058875850910771296L;
	/**
	 * 请求成功且数据返回状态码
	 */
	public static final int SUCCESS_WITH_DATA = 0;

	/**
	 * 请求成功但无数据返回状态码
	 */
	public static final int SUCCESS_WITHOUT_DATA = 1;

	/**
	 * 服务器异常状态码
	 */
	public static final int SERVER_EXCEPTION = -1;

	/**
	 * 请求被拒绝状态码
	 */
	public static final int DISALLOW_REQUEST = -2;

	/**
	 * 用户名或密码为空状态码
	 */
	public static final int USERNAME_OR_PASSWORD_IS_NULL = 2;

	/**
	 * 用户名或密码错误状态码
	 */
	public static final int USERNAME_OR_PASSWORD_IS_FAILD = 3;

	/**
	 * 参数缺失状态码
	 */
	public static final int PARAM_LOST = 4;

	/**
	 * 数据已存在状态码
	 */
	public static final int DATA_EXIST = 5;

	/**
	 * 数据不存在状态码
	 */
	public static final int DATA_NOT_EXIST = 7;
	/**
	 * Boxed, so it may be null after the no-argument constructor; check for null before unboxing,
	 * because unboxing null throws NullPointerException.
	 */
	private Integer code;// 状态编码
	private String description;// 响应状态的描述或码值的详细说明
	private String grade;
	private LinkedHashMap<String, Object> modelData;// 响应数据

	public ResponseEntity() {

	}

	public ResponseEntity(Integer code, String description, String grade) {
		super();
		this.code = code;
		this.description = description;
		this.grade = grade;
	}

	public ResponseEntity(Integer code, String description) {
		super();
		this.code = code;
		this.description = description;
	}

	public ResponseEntity(Integer code, String description, LinkedHashMap<String, Object> modelData) {
		super();
		this.code = code;
		this.description = description;
		this.modelData = modelData;
	}

	public Integer getCode() {
		return code;
	}

	/**
	 * The accessor pair for grade is named getGrage and setGrage, so bean-style introspection sees
	 * a property grage, not grade.
	 */
	public String getGrage() {
		return grade;
	}

	public void setGrage(String grade) {
		this.grade = grade;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public LinkedHashMap<String, Object> getModelData() {
		return modelData;
	}

	public void setModelData(LinkedHashMap<String, Object> modelData) {
		this.modelData = modelData;
	}
}
