/*
 * A serializable play source for one resource level, with two URLs: a plain one and one used when
 * a vsid is present.
 */
package com.hb.studycontrol.net.model.course;

import java.io.Serializable;

/**
 * 课件播放资源（某一清晰度）
 */
public class ResourceModel implements Serializable {

	private int resLevel;
	/** 普通播放地址 */
	private String resUrl;
	/** 带vsid时的播放地址 */
	private String resUrl2;

	public int getResLevel() {
		return resLevel;
	}

	public void setResLevel(int resLevel) {
		this.resLevel = resLevel;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public String getResUrl2() {
		return resUrl2;
	}

	public void setResUrl2(String resUrl2) {
		this.resUrl2 = resUrl2;
	}
}
