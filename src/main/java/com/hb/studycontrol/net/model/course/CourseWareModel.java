package com.hb.studycontrol.net.model.course;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 课件信息对象
 * 
 */

public class CourseWareModel implements Serializable {

	private String coursewareId;
	private String coursewareName;
	private int type;
	private int coursewareLength;
	private String vsid;// 视频id
	// 课件多媒体资源
	private List<MultimediaModel> multimediaList;
	private int downloadState;// 下载状态

	@Override
	public boolean equals(Object o) {
		// Equality depends only on coursewareId and throws if this id is null. hashCode follows the
		// same id, so hash-based collections match equal items.
		boolean isSame = false;
		if (o != null && (o instanceof CourseWareModel)) {
			CourseWareModel item = (CourseWareModel) o;
			if (getCoursewareId().equals(item.getCoursewareId())) {
				isSame = true;
			}
		}
		return isSame;
	}

	@Override
	public int hashCode() {
		return coursewareId == null ? 0 : coursewareId.hashCode();
	}

	public String getCoursewareId() {
		return coursewareId;
	}

	public int getCoursewareLength() {
		return coursewareLength;
	}

	public String getCoursewareName() {
		return coursewareName;
	}

	public int getDownloadState() {
		return downloadState;
	}

	/**
	 * 获取指定位置的课件信息
	 * 
	 * @return 课件讲义
	 */
	public HandOutModel getHandOutByPosition(long position) {
		// Finds the lecture sheet whose span covers the position, using only the first multimedia
		// entry.
		List<HandOutModel> sheets = null;

		getMultimediaList();

		if (multimediaList.size() > 0) {
			sheets = multimediaList.get(0).getLectureList();
		}

		HandOutModel sheetItem = null;

		if (sheets != null) {
			// Assumes the sheets are sorted by ascending time point. Example: with points 0, 30
			// and 60, position 45 returns the sheet at 30. A position before the first point returns
			// null; a position after the last point returns the last sheet.
			if (position >= 0) {

				for (int i = 0; i < sheets.size(); i++) {
					long timepoint = sheets.get(i).getTimePoint();

					if (position == timepoint) {
						sheetItem = sheets.get(i);
						break;
					} else if (position < timepoint) {
						// sheetItem already holds the sheet before this point, or null before the first
						break;
					} else {
						sheetItem = sheets.get(i);
					}
				}
			}
		}

		return sheetItem;

	}

	@JSONField(serialize = false, deserialize = false)
	public String getMultimediaId() {
		// Returns an empty string when there is no multimedia entry.
		String multimediaId = "";
		getMultimediaList();

		if (multimediaList.size() > 0) {
			multimediaId = multimediaList.get(0).getMultimediaId();
		}

		return multimediaId;
	}

	/**
	 * 课件多媒体集合
	 * 
	 * @return
	 */
	public List<MultimediaModel> getMultimediaList() {
		// Lazily replaces null with an empty list, so callers can check size() directly.
		if (multimediaList == null) {
			multimediaList = new ArrayList<MultimediaModel>();
		}
		return multimediaList;
	}

	/**
	 * 获取指定清晰度的资源
	 * 
	 * @param ResLevel
	 *            清晰度
	 * @return 指定清晰度资源，若没有返回默认的
	 */
	public ResourceModel getPlayModelByLevel(int ResLevel) {
		// If no resource matches the level, the first resource is used instead; null is returned
		// only when the list is empty.
		ResourceModel result = null;
		List<ResourceModel> resList = getResList();

		for (ResourceModel resourceModel : resList) {
			if (resourceModel.getResLevel() == ResLevel) {
				result = resourceModel;
				break;
			}
		}

		if (result == null && resList.size() > 0) {
			result = resList.get(0);
		}

		return result;

	}

	/**
	 * 资源列表
	 * 
	 * @return
	 */
	@JSONField(serialize = false, deserialize = false)
	public List<ResourceModel> getResList() {
		List<ResourceModel> playList = new ArrayList<ResourceModel>();

		if (getMultimediaList().size() > 0) {

			// May return null if the multimedia entry has no resource list.
			playList = getMultimediaList().get(0).getResList();
		}

		return playList;
	}

	/**
	 * 字符串时间转换为秒数
	 * 
	 * @param strTime
	 * @return
	 */
	public long getSecFromString(String strTime) {

		// Parses "HH:mm:ss" in UTC, so the seconds do not depend on the device's zone.
		// Example: "00:01:30" gives 90. A parse failure returns 0.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Long ts = 0L;
		try {
			Date date = sdf.parse(strTime);
			ts = date.getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return ts;
	}

	@JSONField(serialize = false, deserialize = false)
	public List<HandOutModel> getSheetList() {

		List<HandOutModel> sheets = null;
		List<HandOutModel> sheetList = new ArrayList<HandOutModel>();

		getMultimediaList();

		if (multimediaList.size() > 0) {
			sheets = multimediaList.get(0).getLectureList();
		}

		if (sheets != null) {
			for (int i = 0; i < sheets.size(); i++) {
				// Sheets whose text is "-1" are left out; a null sheet text throws.
				if (!sheets.get(i).getSheetText().equals("-1")) {
					sheetList.add(sheets.get(i));
				}
			}
		}

		return sheetList;
	}

	public int getType() {
		return type;
	}

	public String getVsid() {
		if (vsid == null) {
			vsid = "";
		}
		return vsid;
	}

	public void setCoursewareId(String coursewareId) {
		this.coursewareId = coursewareId;
	}

	public void setCoursewareLength(int coursewareLength) {
		this.coursewareLength = coursewareLength;
	}

	public void setCoursewareName(String coursewareName) {
		this.coursewareName = coursewareName;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public void setMultimediaList(List<MultimediaModel> multimediaList) {
		this.multimediaList = multimediaList;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVsid(String vsid) {
		this.vsid = vsid;
	}

}
