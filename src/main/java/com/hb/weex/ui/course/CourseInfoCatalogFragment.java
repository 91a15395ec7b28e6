/*
 * Shows a course's chapters and coursewares in an expandable list and reports which courseware to
 * play. onCreateView binds the views, reads the lesson, class, name and play mode from the
 * arguments, and runs initControl, which sets up the adapter and requests the chapter list. The
 * 1797 reply is handled by handleCatalogResult, which fills the adapter, expands every group and
 * posts the data on EventBus. Tapping a courseware marks it selected and posts its id for
 * playback. selectedCoursewareId is kept in a field so that a selection set before the adapter
 * exists is applied when the adapter is created.
 */
package com.hb.weex.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hb.weex.R;
import com.hb.paper.util.ToastUtils;
import com.hb.weex.net.interfaces.CourseInterface;
import com.hb.cas.net.model.ResultObject;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.weex.net.model.course.GetCourseChapterListResultData;
import com.hb.weex.ui.BaseFragment;
import com.hb.weex.ui.widget.LoadDataEmptyView;
import com.umeng.analytics.MobclickAgent;

import org.android.eventbus.eventbus.EventBus;

/**
 * 课程目录
 *
 */
public class CourseInfoCatalogFragment extends BaseFragment implements View.OnClickListener {
    private final String logTag = CourseInfoCatalogFragment.class.getSimpleName();
    private LoadDataEmptyView emptyView;
    // 课程名称
    private TextView         courseNameView;
    // 章节目录
    private ExpandableListView chapterListView;
    /**
     * 当前观看课件
     */
    private String selectedCoursewareId;
    /**
     * 培训班ID
     */
    private String  trainingClassId;
    /**
     * 课程ID
     */
    private String  lessonId;
    private String  courseName;
    private String playModel;

    private CourseCatalogAdapter catalogAdapter;

    @Override
    protected void onMessageResult(int what, Object result) {
        switch (what) {
            case 1797: {
            	/**
            	 * 获取目录
            	 */
                handleCatalogResult((ResultObject)result);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.courseinfo_catalog, null);
		findControl(contentView);
		getBundle();
		initControl();
		return contentView;
	}

    @Override
    public void onSelectedFragment(boolean selected) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
		MobclickAgent.onPageEnd(logTag);
    }

    @Override
    public void onResume() {
        super.onResume();
		MobclickAgent.onPageStart(logTag);
    }

    /**
     * 重新获取目录
     */
    public void refreshData() {
        loadCatalog();
    }
    
    /**
     * Before onCreateView has built the adapter, this only stores the id, which initControl passes
     * on later. Afterwards, only the group holding the selection stays open: with three groups and
     * the selection in group 1, group 1 is expanded and groups 0 and 2 are collapsed.
     */
    public void setCourseWareId(String id) {
    	selectedCoursewareId = id;
        if (catalogAdapter == null) {
            return;
        }
        catalogAdapter.setSelectedCourseWareId(id);
        for (int i = 0; i < catalogAdapter.getGroupCount(); i++) {
            if (catalogAdapter.getSelectGroupPosition() == i) {
                chapterListView.expandGroup(i);
            } else {
            	chapterListView.collapseGroup(i);
            }
        }
    }    

    /**
     * 更新当前课件的进度
     *
     * @param coursewareId
     * @param progress
     */
    public void setSelectedCourseWareProgress(String coursewareId, float progress) {
        if (catalogAdapter != null) {
            catalogAdapter.setSelectedCourseWareProgress(coursewareId, progress);
        }
    }

    /**
     * Needs catalogAdapter to be set, so it only works after onCreateView. The list is rearranged
     * as in setCourseWareId, then the id is posted under the .PLAY_COURSEWARE tag for the
     * subscriber that starts playback.
     */
    public void updateAndPlay(String coursewareId) {
        catalogAdapter.setSelectedCourseWareId(coursewareId);
        for (int i = 0; i < catalogAdapter.getGroupCount(); i++) {
            if (catalogAdapter.getSelectGroupPosition() == i) {
                chapterListView.expandGroup(i);
            } else {
            	chapterListView.collapseGroup(i);
            }
        }
        EventBus.getDefault().post(coursewareId, ".PLAY_COURSEWARE");
    }


        public void findControl(View contentView){
            chapterListView = (ExpandableListView) contentView.findViewById(R.id.expand_listview);
            courseNameView = (TextView) contentView.findViewById(R.id.tv_course_detail_course_name);
            emptyView = (LoadDataEmptyView)contentView.findViewById(R.id.emptyview_courseinfo_catalog);
        }
        public void getBundle()
        {
            Bundle bundle = getArguments();
            lessonId = bundle.getString(".mParamLessonId");
            trainingClassId = bundle.getString(".mTrainingClassId");
            courseName = bundle.getString(".mParamCourseName");
            playModel = bundle.getString(".mParamPlayModel");

            // Missing ids only show a toast; initControl still runs and requests the catalog with
            // the values as read.
            if (lessonId == null || lessonId.equals("") || trainingClassId == null ||
                    trainingClassId.equals("")) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.init_wrong));
            }
        }

    public void initControl() {
        this.courseNameView.setText(courseName == null?"":courseName);
        // The empty view shows the loading state while the adapter has no groups, and keeps it
        // until a reply with no chapters sets the empty state.
        this.emptyView.setEmptyState(LoadDataEmptyView.STATE_LOADING);
        chapterListView.setEmptyView(emptyView);
        // A null indicator removes the default expand arrow from each group row.
        chapterListView.setGroupIndicator(null);
        catalogAdapter = new CourseCatalogAdapter(getActivity());
        catalogAdapter.setSelectedCourseWareId(selectedCoursewareId);
        chapterListView.setAdapter(catalogAdapter);
        chapterListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// The tapped courseware is found by group index and then child index in the
				// adapter data; returning true marks the click as handled.
				CourseWareModel courseware = catalogAdapter.getData().get(groupPosition).getCoursewareList().get(childPosition);
				String selectId = courseware.getCoursewareId();
                updateAndPlay(selectId);
                return true;
            }

        });
        loadCatalog();

    }

    /**
     * 请求目录
     */
    private void loadCatalog() {
        CourseInterface.getCourseChapterList(unlockHandler, lessonId, trainingClassId, playModel);
    }

    /**
     * 获取目录结果
     * @param result 返回结果
     */
    private void handleCatalogResult(ResultObject result) {

        // Replies that arrive while the activity is finishing, or that carry a code other than
        // 200, are dropped and the list stays as it was.
        if (getActivity().isFinishing() || result.getHead().getCode() != 200) {
            return;
        }

        GetCourseChapterListResultData data = ResultObject.getData(result, GetCourseChapterListResultData.class);
        if (data != null) {
            if (data.getChapterList().size() > 0) {
                catalogAdapter.setData(data.getChapterList());
                // Every group is expanded once after new data arrives, so all coursewares show at
                // first; the same data is then posted under .GET_COURSE_RESOURCE_INFO for other
                // listeners.
                for (int i = 0; i < catalogAdapter.getGroupCount(); i++) {
                    chapterListView.expandGroup(i);
                }
                /**更新资源列表*/
                EventBus.getDefault().post(data, ".GET_COURSE_RESOURCE_INFO");
            } else {
                emptyView.setEmptyState(LoadDataEmptyView.STATE_EMPTY);
                // getResources needs the fragment to be attached, so the logo is set only when
                // isAdded; the state and the text are set either way.
                if (isAdded()) {
                    emptyView.setLogoDrawable(getResources().getDrawable(R.drawable.ic_course_detail_no_course_introduce));
                }
                emptyView.setText("暂无课程目录");
            }
        }

    }


}
