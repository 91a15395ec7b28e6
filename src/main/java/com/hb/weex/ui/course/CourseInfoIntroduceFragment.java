/*
 * Shows a course's introduction: credit hours, course type, teachers and description text.
 * onCreateView only binds the views and reads the lesson id, class id and play mode from the
 * arguments. Data is fetched when onSelectedFragment reports the tab as selected. If courseCenter
 * is already held, from setData or an earlier reply, it is rendered directly. Otherwise the
 * request's 513 reply goes through handleIntroduceResult, which stores the model and renders it.
 */
package com.hb.weex.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.weex.R;
import com.hb.paper.util.ToastUtils;
import com.hb.weex.net.interfaces.CourseInterface;
import com.hb.cas.net.model.ResultObject;
import com.hb.weex.net.model.course.CourseCenterModel;
import com.hb.weex.ui.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 课程简介
 *
 */
public class CourseInfoIntroduceFragment extends BaseFragment {
    private final String logTag = CourseInfoIntroduceFragment.class.getSimpleName();
    // 老师
    private TextView teacherNameView;
    // 课时
    private TextView periodView;
    // 课程类型
    private TextView courseTypeView;
    // 课程简介
    private TextView courseInfoView;

    // 没有不数据
    private RelativeLayout noDataLayout;
    /**
     * 课程ID
     */
    private String lessonId;
    /**
     * 培训班ID
     */
    private String trainingClassId;
    private CourseCenterModel courseCenter;
    private String playModel;

    private void loadIntroduce() {
        CourseInterface.getCourseDetail(unlockHandler, lessonId, trainingClassId, playModel);
    }

    /**
     * 处理网络请求返回结果
     *
     * @param result
     */
    private void handleIntroduceResult(ResultObject result) {
        // On code 200 the model is stored even if getData yields null, in which case the next
        // selection requests it again; for any other code the server message is shown in a toast.
        if (result.getHead().getCode() == 200) {
            courseCenter = ResultObject.getData(result, CourseCenterModel.class);
            renderCourse();
        } else {
            Toast.makeText(getActivity(), result.getHead().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void renderCourse() {
        // getResources needs an attached fragment, so rendering waits until there is both a model
        // and an attached fragment.
        if (courseCenter == null || !isAdded()) {
            return;
        }
        /**课时*/
        String hour = getResources().getString(R.string.course_introduce_period,
                courseCenter.getCourseCredit());

        // The credit value is formatted into the course_introduce_period string resource.
        periodView.setText(hour);
        /**课程类型*/
        courseTypeView.setText(courseCenter.getCourseTypeName());
        List<String> teacherNames = courseCenter.getTeacherList();
        String teachers = "";
        // Names are joined with 、 between them and none after the last, so [A, B, C] gives A、B、C;
        // a null or empty list leaves the text empty.
        if (teacherNames != null && teacherNames.size() > 0) {
            for (int i = 0; i < teacherNames.size(); i++) {
                teachers += teacherNames.get(i);
                if (i != teacherNames.size() - 1) {
                    teachers += "、";
                }
            }
        }
        /** 老师*/
        teacherNameView.setText(teachers);
        /**课程简介*/
        String indentedAbouts = "　　" + courseCenter.getCourseAbouts();
        // Two full-width spaces indent the first line of the description.
        courseInfoView.setText(indentedAbouts);
        /**判断课程简介是否为空 true 显示没有数据图*/
        String abouts = courseCenter.getCourseAbouts();
        // A null or empty description hides the text view and shows the no-data layout in its
        // place.
        if (abouts == null || abouts.equals("")) {
            this.courseInfoView.setVisibility(View.GONE);
            this.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            this.courseInfoView.setVisibility(View.VISIBLE);
            this.noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMessageResult(int what, Object result) {
        // A null result is ignored, and only code 513 is passed on, cast to ResultObject.
        if (result == null) {
            return;
        }
        switch (what) {
            case 513: {
            	/**获取课程详情*/
                handleIntroduceResult((ResultObject)result);
                break;
            }
            default: {
                break;
            }
        }
    }

    public void findViews(View rootView) {
        /**老师*/
        this.teacherNameView = (TextView) rootView.findViewById(R.id.course_detail_teacher_name_value);
        /**课时*/
        this.periodView = (TextView) rootView.findViewById(R.id.course_detail_peroid_value);
        /** 课程类型*/
        this.courseTypeView = (TextView) rootView.findViewById(R.id.course_detail_course_type_value);
        /**课程简介*/
        this.courseInfoView = (TextView) rootView.findViewById(R.id.tv_course_detail_course_info);

        this.noDataLayout = (RelativeLayout)rootView.findViewById(R.id.rl_coursedetail_introduce_nodata);
    }
    public void getBundle(){
        Bundle bundle = getArguments();
        lessonId = bundle.getString(".mParamLessonId");
        // 培训班ID
        trainingClassId = bundle.getString(".mTrainingClassId");
        // 课件播放模式
        playModel =  bundle.getString(".mParamPlayModel");
        // Missing ids only show a toast; a later selection still sends the request with the values
        // as read.
        if (lessonId == null || lessonId.equals("") || trainingClassId == null
                || trainingClassId.equals("")) {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.init_wrong));
        }
    }

    /**
     * 初始化VIEW
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.coursedetail_introduce, null);
        findViews(contentView);
        getBundle();
        return contentView;
    }

    @Override
    public void onSelectedFragment(boolean selected) {
        // Deselection does nothing; each selection either renders the held model or requests it.
        if (selected) {
            if (courseCenter != null) {
                renderCourse();
            } else {
                loadIntroduce();
            }
        }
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
     * Only stores the model; it is drawn the next time this tab is selected.
     */
    public void setData(CourseCenterModel data) {
        courseCenter = data;
    }

}
