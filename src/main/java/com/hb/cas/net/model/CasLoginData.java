/*
 * Plain data holder for a CAS login form: account, account type, password, an extra attribute and
 * the execution, lt, _eventId and ssoCb values, each with its own getter and setter. No call order
 * matters, and only two getters do more than return the stored field.
 */
package com.hb.cas.net.model;

/**
* CAS登录信息
*/

public class CasLoginData {

	/**
	* 密码
	*/
	private String password;
	private String _eventId;
	/**
	* 账号
	*/
	private String account;
	/**
	* 账号类型
	*/
	private String accountType;
	/**
	* 附加信息
	*/
	private String exAttribute;
	private String execution;
	private String lt;
	private String ssoCb;


	public String getAccount() {
		return account;
	}


	public String getAccountType() {
		return accountType;
	}


	/**
	 * Replaces a null attribute with an empty string and stores it, so after the first read the
	 * field stays non-null until it is set to null again.
	 */
	public String getExAttribute() {
		if (exAttribute == null) {
			exAttribute = "";
		}
		
		return exAttribute;
	}


	public String getExecution() {
		return execution;
	}


	public String getLt() {
		return lt;
	}


	public String getPassword() {
		return password;
	}


	/**
	 * Always overwrites the field with an empty string before returning it, so a value stored by
	 * setSsoCb is never returned.
	 */
	public String getSsoCb() {
		ssoCb = "";
		return ssoCb;
	}


	public String get_eventId() {
		return _eventId;
	}


	public void setAccount(String account) {
		this.account = account;
	}


	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}


	public void setExAttribute(String exAttribute) {
		this.exAttribute = exAttribute;
	}


	public void setExecution(String execution) {
		this.execution = execution;
	}


	public void setLt(String lt) {
		this.lt = lt;
	}


	public void setPassword(String password) {
		this.password = password;
	}


	public void setSsoCb(String ssoCb) {
		this.ssoCb = ssoCb;
	}


	public void set_eventId(String _eventId) {
		this._eventId = _eventId;
	}


}
