/*
 * Process-wide settings for the study controls, held in a lazily created singleton: player type,
 * whether forward seeking is allowed, the study platform id and domain, and the business platform
 * model. It also hands out one shared Handler bound to the main looper, which StudyServiceManager
 * uses to schedule its periodic reporting.
 */
package com.hb.studycontrol;

import android.os.Handler;
import android.os.Looper;

import com.hb.studycontrol.net.model.study.PlatformModel;

/**
 * 学习控件全局设置
 */
public class StudyControl {
	private static StudyControl instance;
	/**
	 * The handler is static and separate from the singleton, so getHandler works without calling
	 * getInstance.
	 */
	private static Handler handler;

	/** 播放器类型：0 系统播放器，1 800li播放器 */
	private int videoPlayerType = 0;
	/** 是否允许向前拖动 */
	private boolean isForward = false;
	/** 学习平台id */
	private int studyPlatformId;
	/** 学习服务域名 */
	private String studyPlatformDomain = "";
	/**
	 * When not null, StudyServiceManager sends this object as JSON in the platform parameter of
	 * every study service request.
	 */
	private PlatformModel businessPlatformModel;

	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized StudyControl getInstance() {
		if (instance == null) {
			instance = new StudyControl();
		}
		return instance;
	}

	/**
	 * 主线程Handler
	 */
	public static synchronized Handler getHandler() {
		if (handler == null) {
			// Bound to the main looper, so posted work runs on the UI thread whichever thread
			// first calls this.
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	public int getVideoPlayerType() {
		return videoPlayerType;
	}

	public void setVideoPlayerType(int videoPlayerType) {
		this.videoPlayerType = videoPlayerType;
	}

	public boolean getIsForward() {
		return isForward;
	}

	public void setIsForward(boolean isForward) {
		this.isForward = isForward;
	}

	/**
	 * The id and the domain are set together. StudyServiceManager reads the domain on every
	 * request and fails when it is null or empty.
	 */
	public void setStudyPlatform(int platformId, String domain) {
		this.studyPlatformId = platformId;
		this.studyPlatformDomain = domain;
	}

	public int getStudyPlatformId() {
		return studyPlatformId;
	}

	public String getStudyPlatformDomain() {
		return studyPlatformDomain;
	}

	public PlatformModel getBusinessPlatformModel() {
		return businessPlatformModel;
	}

	public void setBusinessPlatformModel(PlatformModel businessPlatformModel) {
		this.businessPlatformModel = businessPlatformModel;
	}

	/** 800li播放器的流媒体服务器列表：未设置 */
	public String get800LiVideoStreamers() {
		return "";
	}
}
