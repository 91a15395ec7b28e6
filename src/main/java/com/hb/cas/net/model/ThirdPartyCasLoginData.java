/*
 * Holds a third-party login's access token, open id, profile fields (nickname, gender, type, two
 * figure URLs) and the same execution, lt and _eventId values that CasLoginData carries. It has no
 * logic beyond get and set, so nothing depends on call order.
 */
package com.hb.cas.net.model;

public class ThirdPartyCasLoginData {
	private String accessToken;
	/**
	 * The _eventId, execution and lt fields match the names of those in CasLoginData but have no
	 * defaults here.
	 */
	private String _eventId;
	private String execution;
	private String lt;
	private String gender;
	private String figureUrl100;
	private String figureUrl50;
	private String type;
	private String nickname;
	private String openId;


	/**
	 * Unlike CasLoginData, no getter here substitutes a value: every getter returns the stored
	 * field, which is null until set.
	 */
	public String getAccessToken() {
		return accessToken;
	}


	public String getExecution() {
		return execution;
	}


	public String getFigureUrl100() {
		return figureUrl100;
	}


	public String getFigureUrl50() {
		return figureUrl50;
	}


	public String getGender() {
		return gender;
	}


	public String getLt() {
		return lt;
	}


	public String getNickname() {
		return nickname;
	}


	public String getOpenId() {
		return openId;
	}


	public String getType() {
		return type;
	}


	public String get_eventId() {
		return _eventId;
	}


	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}


	public void setExecution(String execution) {
		this.execution = execution;
	}


	public void setFigureUrl100(String figureUrl100) {
		this.figureUrl100 = figureUrl100;
	}


	public void setFigureUrl50(String figureUrl50) {
		this.figureUrl50 = figureUrl50;
	}


	public void setGender(String gender) {
		this.gender = gender;
	}


	public void setLt(String lt) {
		this.lt = lt;
	}


	public void setNickname(String nickname) {
		this.nickname = nickname;
	}


	public void setOpenId(String openId) {
		this.openId = openId;
	}


	public void setType(String type) {
		this.type = type;
	}


	public void set_eventId(String _eventId) {
		this._eventId = _eventId;
	}


}
