/*
 * An abstract base for study page fragments. It inflates one layout with five container layers
 * (core player, touch, status, control and help) and lets subclasses swap the single view in each.
 * It also holds the study parameters that subclasses keep: user, class, study and course ids,
 * resource info, chapters, markers and display flags. Playback, the study lifecycle, key handling
 * and view lookup are left abstract, and a listener tells the host about courseware changes.
 */
package com.hb.studycontrol.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.vplayer.HBVideoPlayerView;

import java.util.List;

/**
 * 学习页面基类：播放内核、触摸、状态、控制条、帮助五层视图，及学习参数
 */
public abstract class StudyViewBaseFragment extends Fragment {

	/**
	 * This class only stores the listener given to setOnCourseWareChangeListener; it never calls
	 * it.
	 */
	public interface OnCourseWareChangeListener {
		/** 课件类型变化，需要换用其它学习页面 */
		void onStudyPlayerChange(CourseWareModel model, StudyViewBaseFragment fragment);

		/** 当前课件变化 */
		void onCourseWareChange(CourseWareModel model, StudyViewBaseFragment fragment);
	}

	protected View viewCore;
	protected View touchView;
	protected View statusView;
	protected View controlView;
	protected View helpView;
	protected View loadingView;
	protected View hintView;
	protected ImageView imgLogo;
	/**
	 * The five layer containers, found in findControl and used only by replace.
	 */
	private ViewGroup coreLayout, touchLayout, statusLayout, controlLayout, helpLayout;

	protected String userId;
	protected String classId;
	protected String studyId;
	/**
	 * courseId starts as an empty string, unlike the other ids, which start null.
	 */
	protected String courseId = "";
	protected String courseWareId;
	/**
	 * Kept apart from courseWareId and touched only through its public getter and setter.
	 */
	private String paramCourseWareId;
	protected GetCourseResourceInfoResultData courseResourceInfo;
	protected List<ChapterModel> chapterList;
	protected List<MarkerModel> markers;
	protected boolean fullScreen;
	/**
	 * showControl defaults to true, while fullScreen and sequential default to false.
	 */
	protected boolean showControl = true;
	protected boolean sequential;
	protected int logoResId;
	protected String logoText;
	protected OnCourseWareChangeListener courseWareChangeListener;

	/** 消息1：隐藏加载提示 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// loadingView is null until findControl runs, so a message that arrives early is
			// ignored.
			if (msg.what == 1 && loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.study_viewbase_fg, container, false);
		// A view handed to a layer setter before this runs is stored in its field but never shown,
		// because replace skips a null layout.
		findControl(root);
		return root;
	}

	protected void findControl(View root) {
		// Every lookup goes through the subclass's findView, and the generic return type fits the
		// field it is assigned to.
		coreLayout = findView(root, R.id.layout_core);
		touchLayout = findView(root, R.id.layout_touch);
		statusLayout = findView(root, R.id.layout_status);
		controlLayout = findView(root, R.id.layout_control);
		helpLayout = findView(root, R.id.layout_help);
		imgLogo = findView(root, R.id.img_logo);
		loadingView = findView(root, R.id.tv_loading_info);
		// hintView and helpLayout are the same container, so the help layer also serves as the
		// hint area.
		hintView = helpLayout;
		// The logo is applied only if logoResId is already non-zero when the views are found;
		// otherwise the layout's own image stays.
		if (logoResId != 0) {
			imgLogo.setImageResource(logoResId);
		}
	}

	/**
	 * The generic result lets callers assign to a View, ViewGroup or ImageView field without a
	 * cast.
	 */
	public abstract <T extends View> T findView(View root, int id);

	private View replace(ViewGroup layout, View old, View view) {
		// Passing the view already in place does nothing. Otherwise the layer is emptied first, so
		// each layer holds at most one child.
		if (layout != null && old != view) {
			layout.removeAllViews();
			if (view != null) {
				// A view still attached elsewhere is detached first, because addView throws for a
				// view that already has a parent.
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
		// Returns the new view even when layout is null, so the field follows it although nothing
		// is shown; passing null empties the layer.
		return view;
	}

	/** 换用播放器 */
	public void setActivePlayer(HBVideoPlayerView player) {
		viewCore = replace(coreLayout, viewCore, player);
	}

	public View getViewCore() {
		return viewCore;
	}

	public void setTouchView(View view) {
		touchView = replace(touchLayout, touchView, view);
	}

	public void setStatusView(View view) {
		statusView = replace(statusLayout, statusView, view);
	}

	public View getStatusView() {
		return statusView;
	}

	public void setControlView(View view) {
		controlView = replace(controlLayout, controlView, view);
	}

	public View getControlView() {
		return controlView;
	}

	public void setHelpView(View view) {
		helpView = replace(helpLayout, helpView, view);
	}

	public ImageView getImgLogo() {
		return imgLogo;
	}

	/**
	 * Returns the same object held in courseResourceInfo, under a different name.
	 */
	public GetCourseResourceInfoResultData getParamCoursewareListResultData() {
		return courseResourceInfo;
	}

	public String getParamCourseWareId() {
		return paramCourseWareId;
	}

	public void setParamCourseWareId(String courseWareId) {
		this.paramCourseWareId = courseWareId;
	}

	public String getCourseId() {
		return courseId;
	}

	public List<MarkerModel> getMarkers() {
		return markers;
	}

	public List<ChapterModel> getChapterList() {
		return chapterList;
	}

	public void setChapterList(List<ChapterModel> chapterList) {
		this.chapterList = chapterList;
	}

	public void setOnCourseWareChangeListener(OnCourseWareChangeListener listener) {
		this.courseWareChangeListener = listener;
	}

	/** 课件进度更新后的处理，子类按需实现 */
	protected void onCourseWareProgressUpdateSeparator() {
	}

	public abstract boolean isPlaying();

	public abstract int getLength();

	public abstract int getCurPosition();

	public abstract boolean seek(int position);

	public abstract void startStudy();

	public abstract void pauseStudy();

	public abstract void stopStudy();

	public abstract void initStudyPlay(String courseWareId, String courseId, int type, String videoUrl);

	/**
	 * The two overloads differ only in the markers list.
	 */
	public abstract void initStudyPlay(String courseWareId, String courseId, int type, String videoUrl,
			List<MarkerModel> markers);

	public abstract void onPlayUrlEmptyEvent();

	public abstract void onSelectedFragment(boolean selected);

	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	public abstract void setLogo(int logoResId, String logoText);

	public abstract void setData(String userId, String classId, String studyId, String courseWareId,
			GetCourseResourceInfoResultData courseResourceInfo, boolean fullScreen, boolean showControl,
			boolean sequential);

	/**
	 * The fields above match these parameters one for one, including markers in this longer form.
	 */
	public abstract void setData(String userId, String classId, String studyId, String courseWareId,
			GetCourseResourceInfoResultData courseResourceInfo, boolean fullScreen, boolean showControl,
			boolean sequential, List<MarkerModel> markers);
}
