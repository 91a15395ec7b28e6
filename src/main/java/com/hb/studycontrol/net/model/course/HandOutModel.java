/*
 * A serializable pairing of a time point with the handout sheet text for it; MultimediaModel holds
 * a list of these.
 */
package com.hb.studycontrol.net.model.course;

import java.io.Serializable;

/**
 * 课件讲义（时间点对应的讲义页）
 */
public class HandOutModel implements Serializable {

	private long timePoint;
	private String sheetText;

	public long getTimePoint() {
		return timePoint;
	}

	public void setTimePoint(long timePoint) {
		this.timePoint = timePoint;
	}

	public String getSheetText() {
		return sheetText;
	}

	public void setSheetText(String sheetText) {
		this.sheetText = sheetText;
	}
}
