/*
 * Tracks study time for one courseware at a time and reports it to the study service.
 * initStudyPlay reports any pending record for the previous courseware, stores the new context,
 * and fetches saved progress on a new thread, posting the result as an event. startService,
 * pauseService and stopService drive a timer on StudyControl's main-thread Handler; while it runs,
 * every five seconds the elapsed time is added up and record sends it with the current position,
 * then publishes the new progress and saves it locally. Every request goes through request, a form
 * POST to the configured domain that succeeds only when head.code is 200.
 */
package com.hb.studycontrol.service;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.common.android.log.Logger;
import com.hb.studycontrol.StudyControl;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.Event.EventPlayInitFinish;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.study.PlatformModel;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;

import org.android.eventbus.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习记录服务：初始化课件的学习进度，播放时定时上报学习时长与位置
 */
public class StudyServiceManager {
	private static final String TAG = "StudyServiceManager";
	/** 上报间隔（毫秒） */
	private static final long RECORD_INTERVAL = 5000;
	private static StudyServiceManager instance;

	/**
	 * Request context copied by initStudyPlay. baseParams reads these fields at call time, so
	 * every request snapshots them before starting its thread.
	 */
	private String userId, classId, studyId, courseWareId, courseId, multimediaId, originalAbilityId;
	private int type;
	private List<MarkerModel> markers;
	private boolean test = false;

	/**
	 * Timer state: runningSince is the uptimeMillis stamp at which the current unreported stretch
	 * began.
	 */
	private boolean running = false;
	private long runningSince;
	/** 上次上报后累计的学习时长（毫秒） */
	private long studyTime;
	/**
	 * Set by setPlayPosition and reset to 0 by initStudyPlay. A zero duration keeps stopService
	 * from reporting while the timer is not running.
	 */
	private int position;
	private int duration;

	private final Runnable recordTask = new Runnable() {
		@Override
		public void run() {
			// Guards against a run after running was cleared; without it the task would report and
			// reschedule itself again.
			if (running) {
				long now = SystemClock.uptimeMillis();
				// Adds the stretch since the last stamp and then restarts the stamp, so no time is
				// counted twice. Example: started at 10000 ms and run at 15000 ms, it adds 5000
				// and stamps 15000.
				studyTime += now - runningSince;
				runningSince = now;
				record();
				// Reschedules itself, giving one report about every RECORD_INTERVAL while running.
				StudyControl.getHandler().postDelayed(this, RECORD_INTERVAL);
			}
		}
	};

	public static synchronized StudyServiceManager getInstance() {
		if (instance == null) {
			instance = new StudyServiceManager();
		}
		return instance;
	}

	/**
	 * 试听（不记录学习进度）
	 */
	public boolean isTest() {
		return test;
	}

	public void setTest(boolean test) {
		this.test = test;
	}

	/**
	 * 向学习服务获取课件上次的播放位置与进度，完成后发布 .Event_PlayInit_Finished
	 */
	public void initStudyPlay(String userId, String classId, String studyId, String courseWareId, String courseId,
			int type, String videoUrl, String multimediaId, String originalAbilityId, List<MarkerModel> markers) {
		// Flushes the previous courseware's time and position while its fields still hold the old
		// values, before they are overwritten below.
		stopService();
		this.userId = userId;
		this.classId = classId;
		this.studyId = studyId;
		this.courseWareId = courseWareId;
		this.courseId = courseId;
		this.type = type;
		this.multimediaId = multimediaId;
		this.originalAbilityId = originalAbilityId;
		this.markers = markers;
		// Position and duration start at zero, so stopService does not report this courseware
		// until setPlayPosition supplies a duration.
		this.position = 0;
		this.duration = 0;
		// Params are built on the calling thread, so the request uses this courseware's context
		// even if the fields change before the thread runs.
		final Map<String, String> params = baseParams();
		// The network call runs on a new thread, and the event is posted from that thread.
		new Thread() {
			@Override
			public void run() {
				EventPlayInitFinish event;
				try {
					JSONObject data = request("/studyService/initStudyPlay", params);
					// A missing schedule or lastPosition reads as 0. A reply without a data object
					// makes data null, the dereference throws, and a failure event is posted
					// instead.
					event = new EventPlayInitFinish(true, data.getDoubleValue("schedule"), data.getLongValue("lastPosition"));
				} catch (Exception e) {
					Logger.e(TAG, "initStudyPlay: " + e);
					event = new EventPlayInitFinish(false, 0, 0);
				}
				// Posted on both success and failure, so listeners always get exactly one event
				// per init.
				EventBus.getDefault().post(event, ".Event_PlayInit_Finished");
			}
		}.start();
	}

	/**
	 * 当前播放位置与总时长（秒）
	 */
	public void setPlayPosition(int position, int duration) {
		this.position = position;
		this.duration = duration;
	}

	/**
	 * 开始计时
	 */
	public void startService() {
		// Requires a courseware from initStudyPlay. The running check keeps repeated calls from
		// queueing the task twice.
		if (!running && courseWareId != null) {
			running = true;
			runningSince = SystemClock.uptimeMillis();
			// The first report comes one interval after start, not immediately.
			StudyControl.getHandler().postDelayed(recordTask, RECORD_INTERVAL);
		}
	}

	/**
	 * 暂停计时，上报已学时长
	 */
	public void pauseService() {
		if (running) {
			running = false;
			// The callback is removed before the partial stretch is added, so the task cannot add
			// the same time too.
			StudyControl.getHandler().removeCallbacks(recordTask);
			// Adds only the time since the last task run. Example: a pause 3200 ms after the last
			// report adds 3200 ms.
			studyTime += SystemClock.uptimeMillis() - runningSince;
			record();
		}
	}

	/**
	 * 结束计时，上报最后的位置
	 */
	public void stopService() {
		if (running) {
			pauseService();
		} else if (courseWareId != null && duration > 0) {
			record();
		}
	}

	private Map<String, String> baseParams() {
		// A LinkedHashMap keeps insertion order, so the form fields are sent in this order.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("classId", classId);
		params.put("studyId", studyId);
		params.put("courseId", courseId);
		params.put("courseWareId", courseWareId);
		params.put("multimediaId", multimediaId);
		params.put("type", String.valueOf(type));
		params.put("originalAbilityId", originalAbilityId);
		// The platform id is read from StudyControl on every call rather than stored with the
		// courseware.
		params.put("platformId", String.valueOf(StudyControl.getInstance().getStudyPlatformId()));
		PlatformModel platform = StudyControl.getInstance().getBusinessPlatformModel();
		// platform and markers are left out when null; null values among the fields above are
		// dropped later in request.
		if (platform != null) {
			params.put("platform", JSON.toJSONString(platform));
		}
		if (markers != null) {
			params.put("markers", JSON.toJSONString(markers));
		}
		return params;
	}

	/**
	 * 上报学习时长与位置，发布 .Event_ChangedCourseWareProgress 并保存到学习记录表
	 */
	private void record() {
		// In trial mode, or before a user is set, the accumulated time is discarded rather than
		// kept, so it cannot pile up for a later report.
		if (test || userId == null) {
			studyTime = 0;
			return;
		}
		final Map<String, String> params = baseParams();
		// Only whole seconds are sent. Example: 7450 ms sends 7 and leaves 450 ms for the next
		// report.
		params.put("studyTime", String.valueOf(studyTime / 1000));
		params.put("position", String.valueOf(position));
		params.put("duration", String.valueOf(duration));
		// Cut back before the request starts, so if the request fails those seconds are not sent
		// again.
		studyTime = studyTime % 1000;
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject data = request("/studyService/recordStudyPlay", params);
					double schedule = data.getDoubleValue("schedule");
					// The event and the saved row use the ids captured in params, not the current
					// fields, which initStudyPlay may have changed by then.
					EventBus.getDefault().post(new EventChangedCourseWareProgress(params.get("courseId"),
							params.get("courseWareId"), schedule), ".Event_ChangedCourseWareProgress");
					// Schedule is truncated to int for the progress column, e.g. 66.7 is stored as
					// 66. Position and study time come from the reply, not from the values sent.
					StudyRecordDao.saveStudyRecord(params.get("userId"), params.get("courseId"), params.get("courseWareId"),
							data.getLongValue("lastPosition"), (int) schedule, data.getLongValue("studyTime"));
				} catch (Exception e) {
					// A failure is only logged: no event is posted and no row is saved.
					Logger.e(TAG, "recordStudyPlay: " + e);
				}
			}
		}.start();
	}

	private static JSONObject request(String path, Map<String, String> params) throws Exception {
		String domain = StudyControl.getInstance().getStudyPlatformDomain();
		// A missing domain fails before any connection is made; the callers' catch blocks turn
		// this into a failure event or a log line.
		if (domain == null || domain.equals("")) {
			throw new IllegalStateException("no study service domain");
		}
		if (!domain.startsWith("http")) {
			domain = "http://" + domain;
		}
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null values are left out of the form, so unset ids are omitted rather than sent as
			// text.
			if (entry.getValue() != null) {
				// Values are URL-encoded as UTF-8 and joined with &, with no leading separator
				// before the first pair.
				form.append(form.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(domain + path).openConnection();
		// Connecting and each read have a 15-second limit; a timeout throws and ends the request.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		// For HTTP error statuses HttpURLConnection throws here, so only a successful status
		// reaches the JSON check.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0; ) {
			body.write(buffer, 0, n);
		}
		in.close();
		JSONObject result = JSON.parseObject(body.toString("UTF-8"));
		JSONObject head = result.getJSONObject("head");
		// Success is judged by a head.code of 200 in the body, apart from the HTTP status; the
		// exception carries head's message, or the whole body when there is no head.
		if (head == null || head.getIntValue("code") != 200) {
			throw new IllegalStateException("study service: " + (head == null ? result : head.getString("message")));
		}
		// Returns null when the reply has no data object; both callers dereference it inside their
		// try blocks.
		return result.getJSONObject("data");
	}
}
