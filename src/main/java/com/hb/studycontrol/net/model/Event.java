/*
 * Payload classes for events posted on EventBus under string tags; each nested class carries one
 * kind of update from the study controls. Four of the five are set once through their constructor
 * and expose only getters, while EventOrientationChanged is filled through a setter.
 */
package com.hb.studycontrol.net.model;

/**
 * 学习控件通过EventBus发布的事件
 */
public class Event {

	/** 播放进度变化，用于弹题（标签 .Event_SHOW_POP_QUESTION） */
	public static class EventShowPopQuestion {
		private int duration;
		private int position;

		public EventShowPopQuestion(int duration, int position) {
			this.duration = duration;
			this.position = position;
		}

		public int getDuration() {
			return duration;
		}

		public int getPosition() {
			return position;
		}
	}

	/** 课件学习进度变化（标签 .Event_ChangedCourseWareProgress） */
	public static class EventChangedCourseWareProgress {
		private String courseId;
		private String courseWareId;
		/**
		 * StudyServiceManager fills this from the service's schedule field and saves it in the
		 * record table cast to int.
		 */
		private double schedule;

		public EventChangedCourseWareProgress(String courseId, String courseWareId, double schedule) {
			this.courseId = courseId;
			this.courseWareId = courseWareId;
			this.schedule = schedule;
		}

		public String getCourseId() {
			return courseId;
		}

		public String getCourseWareId() {
			return courseWareId;
		}

		public double getSchedule() {
			return schedule;
		}
	}

	/** 屏幕方向变化：1 横屏，-1 竖屏（标签 .Event_OrientationChanged） */
	public static class EventOrientationChanged {
		/**
		 * Stays 0 until setOrientation is called, and 0 is neither of the two codes listed above.
		 */
		private int orientation;

		public int getOrientation() {
			return orientation;
		}

		public void setOrientation(int orientation) {
			this.orientation = orientation;
		}
	}

	/** 讲义阅读器大小变化：0 还原，其它全屏（标签 .Event_PdfReader_SizeChanged） */
	public static class EventPdfReaderSizeChanged {
		private int sizeFlag;

		public EventPdfReaderSizeChanged(int sizeFlag) {
			this.sizeFlag = sizeFlag;
		}

		public int getSizeFlag() {
			return sizeFlag;
		}
	}

	/** 学习服务初始化完成（标签 .Event_PlayInit_Finished） */
	public static class EventPlayInitFinish {
		/**
		 * StudyServiceManager posts false with zero progress and zero position when the init
		 * request fails, so receivers should check this before using the other values.
		 */
		private boolean isSuccess;
		private double progress;
		/**
		 * Taken as a long from the lastPosition field of the service reply.
		 */
		private long lastPosition;

		public EventPlayInitFinish(boolean isSuccess, double progress, long lastPosition) {
			this.isSuccess = isSuccess;
			this.progress = progress;
			this.lastPosition = lastPosition;
		}

		public boolean getIsSuccess() {
			return isSuccess;
		}

		public double getProgress() {
			return progress;
		}

		public long getLastPosition() {
			return lastPosition;
		}
	}
}
