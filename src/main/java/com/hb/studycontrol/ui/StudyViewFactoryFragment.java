/*
 * Hosts one video study page for the chosen courseware inside the fl_video_player container and
 * forwards playback commands to it. Callers pass data through setData. If the fragment's view does
 * not exist yet, the call is stored as pendingData and replayed from onActivityCreated. Each time
 * a page is shown, the previous one is stopped and replaced by a fresh VideoPlayerFragment, which
 * gets the stored user, class, study, resource, chapter, marker and display settings. Events from
 * the page come back through courseWareChangeListener and go on to the outer
 * OnStudyPlayerChangeListener. A player change also rebuilds the page for the new courseware.
 */
package com.hb.studycontrol.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.service.StudyServiceManager;
import com.hb.studycontrol.ui.videoplayer.VideoPlayerFragment;

import java.util.List;

/**
 * 学习页面容器：为所选课件承载学习页面（视频播放）
 */
public class StudyViewFactoryFragment extends Fragment {

	/**
	 * Outer callback. onStudyPlayerChange also receives the resource info last given to setData,
	 * not one taken from the page.
	 */
	public interface OnStudyPlayerChangeListener {
		void onStudyPlayerChange(CourseWareModel courseWareModel, GetCourseResourceInfoResultData courseResourceInfo);

		void onCourseWareChange(CourseWareModel courseWareModel);
	}

	/**
	 * The page shown now. It is null until the first showStudyView, so every delegating method
	 * below checks it first.
	 */
	private StudyViewBaseFragment studyView;
	private OnStudyPlayerChangeListener studyPlayerChangeListener;
	/** 视图创建前收到的setData参数 */
	private Runnable pendingData;

	/**
	 * Kept from setData so that showStudyView can rebuild a page for another courseware without
	 * the caller resending them.
	 */
	private String userId, classId, studyId;
	private GetCourseResourceInfoResultData courseResourceInfo;
	private List<ChapterModel> chapterList;
	private List<MarkerModel> markers;
	private boolean showControl, fullScreen;

	/**
	 * Bridges page events to the outer listener. On a player change the outer listener is told
	 * first, and then the page is rebuilt with sequential set to false.
	 */
	private final StudyViewBaseFragment.OnCourseWareChangeListener courseWareChangeListener = new StudyViewBaseFragment.OnCourseWareChangeListener() {
		@Override
		public void onStudyPlayerChange(CourseWareModel model, StudyViewBaseFragment fragment) {
			if (studyPlayerChangeListener != null) {
				studyPlayerChangeListener.onStudyPlayerChange(model, courseResourceInfo);
			}
			// 只有视频学习页面：为新课件重新创建
			showStudyView(model.getCoursewareId(), false);
		}

		@Override
		public void onCourseWareChange(CourseWareModel model, StudyViewBaseFragment fragment) {
			if (studyPlayerChangeListener != null) {
				studyPlayerChangeListener.onCourseWareChange(model);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.study_viewfactory_fg, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cleared before running so the stored call runs only once. By now getView() is non-null,
		// so the replayed setData goes through instead of storing itself again.
		if (pendingData != null) {
			Runnable data = pendingData;
			pendingData = null;
			data.run();
		}
	}

	/**
	 * 设置学习数据并播放课件
	 */
	public void setData(final String userId, final String classId, final String studyId, final String courseWareId,
			final GetCourseResourceInfoResultData courseResourceInfo, final List<ChapterModel> chapterList,
			final boolean isClientVisitor, final boolean showControl, final boolean fullScreen, final boolean sequential,
			final List<MarkerModel> markers) {
		// Before the view exists there is no container to place the page in, so the whole call is
		// captured. Only the latest such call survives, because each one overwrites pendingData.
		if (getView() == null) {
			pendingData = new Runnable() {
				@Override
				public void run() {
					setData(userId, classId, studyId, courseWareId, courseResourceInfo, chapterList, isClientVisitor,
							showControl, fullScreen, sequential, markers);
				}
			};
			return;
		}
		// These fields must be stored before showStudyView, which reads them to set up the new
		// page.
		this.userId = userId;
		this.classId = classId;
		this.studyId = studyId;
		this.courseResourceInfo = courseResourceInfo;
		this.chapterList = chapterList;
		this.markers = markers;
		this.showControl = showControl;
		this.fullScreen = fullScreen;
		// 游客或试听不记录学习进度，可随意拖动
		StudyServiceManager.getInstance().setTest(isClientVisitor || (courseResourceInfo != null && courseResourceInfo.isTest()));
		showStudyView(courseWareId, sequential);
	}

	/**
	 * Stops any current page before replacing it. executePendingTransactions runs the replace at
	 * once, so the new fragment is attached before setData is called on it.
	 */
	private void showStudyView(String courseWareId, boolean sequential) {
		if (studyView != null) {
			studyView.stopStudy();
		}
		// A fresh instance each time, so nothing from the previous courseware's page is reused.
		studyView = new VideoPlayerFragment();
		studyView.setOnCourseWareChangeListener(courseWareChangeListener);
		studyView.setChapterList(chapterList);
		getChildFragmentManager().beginTransaction().replace(R.id.fl_video_player, studyView).commit();
		// 视图与事件订阅就绪后再开始初始化学习
		getChildFragmentManager().executePendingTransactions();
		studyView.setData(userId, classId, studyId, courseWareId, courseResourceInfo, fullScreen, showControl,
				sequential, markers);
	}

	public void setOnStudyPlayerChangeListener(OnStudyPlayerChangeListener listener) {
		this.studyPlayerChangeListener = listener;
	}

	public StudyViewBaseFragment getStudyView() {
		return studyView;
	}

	public void startStudy() {
		if (studyView != null) {
			studyView.startStudy();
		}
	}

	public void pauseStudy() {
		if (studyView != null) {
			studyView.pauseStudy();
		}
	}

	public boolean isPlaying() {
		return studyView != null && studyView.isPlaying();
	}

	/**
	 * Returns false when no page exists, which leaves the key for the caller to handle.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return studyView != null && studyView.onKeyDown(keyCode, event);
	}

	public void onSelectedFragment(boolean selected) {
		if (studyView != null) {
			studyView.onSelectedFragment(selected);
		}
	}
}
