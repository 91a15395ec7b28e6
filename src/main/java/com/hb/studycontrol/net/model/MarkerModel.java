/*
 * A key/value pair. StudyServiceManager serializes the marker list to JSON and sends it as the
 * markers parameter of each study service request.
 */
package com.hb.studycontrol.net.model;

import java.io.Serializable;

/**
 * 课程标记（弹题作答时作为考试对象上报）
 */
public class MarkerModel implements Serializable {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
