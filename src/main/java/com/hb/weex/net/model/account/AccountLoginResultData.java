/*
 * A serializable holder for an account, a password, an activation flag and a UserModel.
 * getIsCompletionInfo reads through getUserInfo, which creates an empty UserModel when none is
 * set.
 */
package com.hb.weex.net.model.account;

import com.hb.paper.net.model.user.UserModel;

import java.io.Serializable;

public class AccountLoginResultData implements Serializable {

	private String account;
	private int isActived;
	private int isCompletionInfo;
	private String password;
	private UserModel userInfo;

	public String getAccount() {
		return account;
	}

	public int getIsActived() {
		return isActived;
	}

	// read from the user info, not from the own field
	public int getIsCompletionInfo() {
		return getUserInfo().getIsCompletionInfo();
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Creates and keeps an empty UserModel on first access when none is set, so this getter and
	 * getIsCompletionInfo never see a null userInfo.
	 */
	public UserModel getUserInfo() {
		if (userInfo == null) {
			userInfo = new UserModel();
		}
		return userInfo;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setIsActived(int isActived) {
		this.isActived = isActived;
	}

	public void setIsCompletionInfo(int isCompletionInfo) {
		this.isCompletionInfo = isCompletionInfo;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserInfo(UserModel userInfo) {
		this.userInfo = userInfo;
	}

}
