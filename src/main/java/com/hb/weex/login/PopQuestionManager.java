/*
 * Decides when to show pop-up quiz dialogs during course media playback and builds the answer
 * model each dialog submits. Callers load a course ware's configuration through setParams, then
 * forward playback progress to showPopQuestionDialog. That method turns the configured trigger
 * form into time points and opens a PopQuestionDialog when the current position hits one. A
 * separate queue path shows missed questions one after another, chaining each dialog's close to
 * the next. State is shared through one instance, and lastShownPosition stops a second dialog at
 * the same play position.
 */
package com.hb.weex.login;

import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.hb.paper.PaperManager;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.paper.net.model.pop.ExamObjectDto;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.paper.ui.pop.PopQuestionCallback;
import com.hb.paper.ui.pop.PopQuestionDialog;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.weex.AppSession;
import com.hb.weex.R;
import com.hb.weex.config.AppConfigManager;
import com.hb.weex.net.interfaces.ApiConstants;
import com.hb.weex.net.model.basicdata.GetApplicationContextResultData;
import com.hb.weex.net.model.course.CourseWareQuestionListModel;
import com.hb.weex.net.model.course.CourseWareQuestionModel;
import com.hb.weex.net.model.course.GetPopQuestionConfigResultData;
import com.hb.weex.net.model.course.LeakPopQuestionData;
import com.hb.weex.net.model.course.LeakPopQuestionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as each dialog's submit listener, so a dialog's onFinish reaches the listener registered
 * here.
 */
public class PopQuestionManager implements PopQuestionCallback {

    private static PopQuestionManager instance;

    private Context context;

    private String courseId;

    private String courseWareId;

    private String mediaId;

    private GetPopQuestionConfigResultData popQuestionConfig;

    /**
     * Trigger form: 0 uses per-question time points, 1 a percentage of the total duration, 2 a
     * fixed interval; other values never trigger.
     */
    private int triggerForm;

    /**
     * Percentage for form 1 or interval length for form 2, in the same unit as duration and
     * position.
     */
    private int triggerFormValue;

    private CourseWareQuestionModel courseWareModel;

    private List<CourseWareQuestionListModel> courseWareQuestionList;

    /**
     * Verification value used only when there is no per-question list, as in the missed-question
     * queue.
     */
    private int verificationFormValue;

    private List<String> questionIdList;

    private List<MarkerModel> markerList;

    /**
     * Play position at which the last dialog opened; -1 means none yet, and clean resets it.
     */
    private int lastShownPosition = -1;

    private PopQuestionListener listener;

    private LeakPopQuestionData leakPopQuestionData;
    /**
     * Position in the missed-question queue; -1 until the first queued question is shown.
     */
    private int leakQuestionIndex = -1;//弹题队列　前提弹多套　可能　所以我们这里　保存一下，队列

    public PopQuestionManager(Context context) {
        this.context = context;
    }

    public static PopQuestionManager getInstance(Context context) {
        if (instance == null) {
            instance = new PopQuestionManager(context);
        }
        // The context is replaced on every call, so dialogs are built on the caller's current
        // context.
        instance.context = context;
        return instance;
    }

    public void setOnPopQuestionListener(PopQuestionListener listener) {

        this.listener = listener;
    }

    /**
     * Single-question-set overload: it resets courseWareModel to a fresh default and clears the
     * per-question list, so skip and verification logic fall back to that default and
     * verificationFormValue. popQuestionConfig and triggerForm keep their values from the previous
     * load.
     */
    public void setParams(String courseId, String courseWareId, String mediaId, int verificationFormValue, List<String> questionIdList, List<MarkerModel> markerList) {

        this.courseId = courseId;
        this.courseWareId = courseWareId;
        this.mediaId = mediaId;
        this.verificationFormValue = verificationFormValue;
        this.questionIdList = questionIdList;
        this.markerList = markerList;
        this.courseWareModel = new CourseWareQuestionModel();
        this.courseWareQuestionList = null;
    }

    /**
     * Loads the trigger form, trigger value, question list and question ids from the course ware's
     * configuration; getCourseWareConfig's result is read directly, so it must be non-null for
     * this course ware.
     */
    public void setParams(String courseId, String courseWareId, String mediaId, GetPopQuestionConfigResultData popQuestionConfig, List<MarkerModel> markerList) {

        this.courseId = courseId;
        this.courseWareId = courseWareId;
        this.mediaId = mediaId;
        this.popQuestionConfig = popQuestionConfig;
        this.courseWareModel = popQuestionConfig.getCourseWareConfig(courseWareId);
        this.triggerForm = courseWareModel.getTriggerForm();
        this.triggerFormValue = courseWareModel.getTriggerFormValue();
        this.courseWareQuestionList = popQuestionConfig.getQuestionList(courseWareId);
        this.questionIdList = popQuestionConfig.getQuestionIdList(courseWareQuestionList);
        this.markerList = markerList;
    }

    public void showLeakPopQuestionDialog(LeakPopQuestionData leakPopQuestionData) {
        if (leakPopQuestionData == null) {
            return;
        }
        this.leakPopQuestionData = leakPopQuestionData;
        leakQuestionIndex = -1;
        // Replaces any listener set earlier, so that each dialog's close advances the queue.
        setOnPopQuestionListener(internalListener);
        showNextLeakQuestion();
    }

    PopQuestionListener internalListener = new PopQuestionListener() {
        @Override
        public void onOpen() {
        }

        @Override
        public void onClose() {
            // Closing a queued dialog opens the next one; after the last one nothing more is
            // shown.
            showNextLeakQuestion();
        }
    };

    private void showNextLeakQuestion() {
        if (leakPopQuestionData == null) {
            return;
        }
        int size = leakPopQuestionData.getQuestionList().size();
        // Incremented before the bounds check, so the first call after showLeakPopQuestionDialog
        // shows index 0, and a finished queue simply stays past its end.
        leakQuestionIndex++;
        if (leakQuestionIndex >= 0 && leakQuestionIndex < size) {
            LeakPopQuestionModel questionModel = leakPopQuestionData.getQuestionList().get(leakQuestionIndex);
            List<String> questionIds = new ArrayList<>();
            questionIds.add(questionModel.getQuestionId());
            // Each queued question is shown alone, with its own course, media, verification value
            // and markers.
            setParams(questionModel.getCourseId(),
                    questionModel.getCourseWareId(),
                    questionModel.getMediaId(),
                    questionModel.getVerificationFormValue(),
                    questionIds,
                    questionModel.getMarker());
            triggerInitialPop();
        }
    }

    public void showPopQuestionDialog(EventShowPopQuestion eventPopQuestionData) {

        if (eventPopQuestionData == null) {
            return;
        }

        final int duration = eventPopQuestionData.getDuration();
        final int position = eventPopQuestionData.getPosition();

        // triggerForm comes from the last setParams call that took a configuration; the queue
        // overload leaves it unchanged.
        switch (triggerForm) {

            case 0: {
                // Form 0 expects courseWareQuestionList to have been set by the configuration
                // overload.
                int size = courseWareQuestionList.size();
                for (int i = 0; i < size; i++) {

                    CourseWareQuestionListModel model = courseWareQuestionList.get(i);
                    int timePointValue = model.getTimePoint();
                    // A time point past the media length is clamped to the end, e.g. point 700
                    // with duration 600 becomes 600; with duration 0, points stay as configured.
                    if (timePointValue > duration && duration != 0) {
                        timePointValue = duration;
                    }
                    // The first question whose point equals the position opens, unless a dialog
                    // already opened at this position.
                    if (position == timePointValue && lastShownPosition != position) {
                        showPopAt(i, position);
                        break;
                    }
                }
            }
            break;
            case 1: {
                // 根据总时长的百分比计算相应的时间点
                List<Integer> points = computeSplitPoints(1, duration, triggerFormValue);
                matchTimePoint(duration, position, points);
            }
            break;
            case 2: {
                // 按固定间隔计算相应的时间点
                List<Integer> points = computeSplitPoints(2, duration, triggerFormValue);
                matchTimePoint(duration, position, points);
            }
            break;
            default:
                break;
        }
    }

    private void matchTimePoint(int duration, final int position, List<Integer> points) {
        //总时长为0时不弹题
        if (duration == 0) {
            return;
        }
        int timePointSize = points.size();
        int questionListSize = courseWareQuestionList != null ? courseWareQuestionList.size() : 0;

        for (int i = 0; i < timePointSize; i++) {
            int timePointValue = points.get(i);
            if (timePointValue > duration) {
                timePointValue = duration;
            }
            // The matching point index i is reused as the question index. With 4 points and 2
            // questions, the point at index 3 wraps to question 3 % 2 = 1. Changing i is harmless
            // because the loop breaks right after.
            if (position == timePointValue && lastShownPosition != position) {

                //只有questionListSize有值的时候　才有必要进行计算
                if (questionListSize != 0 && i >= questionListSize) {
                    //时间点序号对题目数量取模
                    i = i % questionListSize;
                    if (i >= questionListSize) {
                        i--;
                    }
                }
                showPopAt(i, position);

                break;
            }
        }
    }

    protected void triggerInitialPop() {
        // Needs at least one question id; this path always shows the first one.
        if (questionIdList == null || questionIdList.size() <= 0) {
            return;
        }

        syncPopQuestionAddress();
        PopQuestionAnswerModel answerModel = buildAnswerModel(0);
        // Unlike showPopAt, this path does not check isCourseWareEnabled, so queued questions open
        // even without a loaded configuration.
        if (shouldSkipPop(0)) {
            return;
        }
        // Play position 0 is recorded as lastShownPosition.
        showPopDialog(answerModel, 0, 0);

        if (listener != null) {
            listener.onOpen();
        }
    }

    /**
     * Resets the repeat guard and drops the context and listener; the loaded parameters stay.
     */
    public void clean() {
        lastShownPosition = -1;
        context = null;
        listener = null;
    }

    public interface PopQuestionListener {

        public void onOpen();

        public void onClose();
    }

    /**
     * 计算时间分割点
     *
     * @param periodType     分割方式 1 总时长百分比 ；2 固定间隔
     * @param duration       总时长
     * @param segmentedValue 对应的时长值
     * @return 位于时间轴上的时间点
     */
    private List<Integer> computeSplitPoints(int periodType, int duration, int segmentedValue) {
        // A value of 0 returns an empty list, which also keeps the divisions below from dividing
        // by zero.
        if (segmentedValue == 0) {
            return new ArrayList<Integer>();
        }

        List<Integer> timePoints = new ArrayList<>();

        int time = 0;
        switch (periodType) {

            case 1:// 总时长百分比(即一定要被总时长整除)
            {
                // Form 1 example: duration 600 and value 25 give time 150 and len 100/25 = 4, so
                // the points are 150, 300, 450, 600. With value 30, time is 180 and len is 3,
                // giving 180, 360, 540, so the rest of the duration gets no point.
                time = (int) (duration * (segmentedValue * 1d / 100d));
                int len = 100 / segmentedValue;
                for (int i = 0; i < len; i++) {
                    timePoints.add(i, (time * (i + 1)) > duration && duration != 0 ? duration : (time * (i + 1)));
                }
            }
            break;
            case 2:// 固定间隔
            {
                time = segmentedValue;
                // Form 2 example: duration 650 and value 200 give len 3 and points 200, 400, 600.
                // A duration shorter than the interval gives len 0 and an empty list.
                int len = duration / time;
                for (int i = 0; i < len; i++) {
                    timePoints.add(i, (time * (i + 1)) > duration && duration != 0 ? duration : (time * (i + 1)));
                }
            }
            break;
            default:
                break;
        }

        return timePoints;
    }

    private PopQuestionAnswerModel buildAnswerModel(int position) {

        GetApplicationContextResultData applicationContext = AppConfigManager.getInstance().getApplicationContext();
        // getApplicationContext never returns null, so in practice null is returned only when
        // there is no question id list.
        if (applicationContext == null || questionIdList == null) {
            return null;
        }

        String questionId = "";
        if (questionIdList != null && questionIdList.size() > 0) {

            // An out-of-range position leaves the question id empty instead of failing.
            if (position < questionIdList.size() && position >= 0) {

                questionId = questionIdList.get(position);
            }
        }

        PopQuestionAnswerModel answerModel = new PopQuestionAnswerModel();
        answerModel.setPlatformId(applicationContext.getPlatformId());
        answerModel.setPlatformVersionId(applicationContext.getPlatformVersionId());
        answerModel.setProjectId(applicationContext.getProjectId());
        answerModel.setSubProjectId(applicationContext.getSubProjectId());
        answerModel.setUnitId(applicationContext.getUnitId());
        answerModel.setOrganizationId(applicationContext.getOrganizationId());
        // The source id is taken from the context's train source id.
        answerModel.setSourceId(applicationContext.getTrainSourceId());
        answerModel.setCourseId(courseId);
        answerModel.setCourseWareId(courseWareId);
        answerModel.setMediaId(mediaId);
        answerModel.setUserId(AppSession.getInstance().getCurrentUser().getUserId());
        answerModel.setQuestionId(questionId);
        answerModel.setAnswerQuestionId(questionId);

        List<ExamObjectDto> objectList = new ArrayList<>();
        // Each marker becomes an exam object, with its key as the type and its value as the id;
        // markerList must be non-null.
        for (int i = 0; i < markerList.size(); i++) {
            ExamObjectDto objectDto = new ExamObjectDto();
            MarkerModel markerModel = markerList.get(i);
            objectDto.setObjectId(markerModel.getValue());
            objectDto.setType(markerModel.getKey());
            objectList.add(objectDto);
        }

        answerModel.setObjectList(objectList);

        return answerModel;
    }

    private void showPopAt(int position, int playPosition) {
        // Timeline pops are dropped when no configuration is loaded, the course ware list is
        // empty, or this course ware is disabled.
        if (!isCourseWareEnabled()) {
            return;
        }
        // 准备数据
        syncPopQuestionAddress();
        // The address sync and model building run before the skip check, so they also happen for a
        // pop that is then skipped.
        PopQuestionAnswerModel answerModel = buildAnswerModel(position);
        if (shouldSkipPop(position)) {
            return;
        }
        // 显示页面
        showPopDialog(answerModel, position, playPosition);

        if (listener != null) {
            listener.onOpen();
        }
    }

    private boolean shouldSkipPop(int position) {

        boolean skip = false;

        // 是否已弹出过
        if (courseWareQuestionList != null && position < courseWareQuestionList.size() && position >= 0) {

            // Outside intercept mode 1, a question already flagged by markShown is skipped.
            skip = courseWareQuestionList.get(position).isShow();
        }
        if (courseWareModel != null) {
            // Intercept mode 1 overrides the shown flag: pop form 0 always shows, pop form 1 shows
            // only when there is no answer record, and other pop forms keep the flag's result.
            if (courseWareModel.getInterceptMode() == 1) {
                switch (courseWareModel.getPopForm()) {

                    case 0:
                        skip = false;
                        break;
                    case 1: {
                        skip = courseWareModel.isHasAnswerRecord();
                    }
                    break;
                    default:
                        break;
                }
            }
        }
        return skip;
    }

    private int resolveVerificationValue(int position) {
        // Stays 1 when the mode is neither 0 nor 1 or the position is out of range; -1 is returned
        // whenever the verification form is 0.
        int time = 1;
        switch (courseWareModel.getInterceptMode()) {

            case 0:
                if (courseWareQuestionList == null || courseWareQuestionList.size() == 0) {
                    // Queue path: with no per-question list, the value passed to setParams is
                    // used.
                    time = verificationFormValue;
                } else {
                    if (position < courseWareQuestionList.size() && position >= 0) {

                        CourseWareQuestionListModel questionModel = courseWareQuestionList.get(position);
                        time = courseWareModel.getVerificationForm() == 0 ? -1 :
                                questionModel.getVerificationFormValue();
                    }
                }
                break;
            case 1:
                time = courseWareModel.getVerificationForm() == 0 ? -1 :
                        courseWareModel.getVerificationFormValue();
                break;
            default:
                break;
        }

        return time;
    }

    private void showPopDialog(PopQuestionAnswerModel answerModel, int position,
                               int playPosition) {

        // 弹题时间
        int time = resolveVerificationValue(position);

        // 弹题模式
        int popForm = courseWareModel.getInterceptMode() == 0 ? 1 : 2;
        // 是否展示答案
        boolean showAnswer = courseWareModel.isShowAnswer();

        // Set before the dialog opens, so further progress events at the same position are
        // ignored.
        lastShownPosition = playPosition;
        PopQuestionDialog dialog = new PopQuestionDialog(context, R.style.dialog_activity);
        dialog.setTouchCloseEnable(false);
        dialog.setSubmitListener(this);
        // Dismissing the dialog releases its resources through onDestroy.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                ((PopQuestionDialog) d).onDestroy();
            }
        });
        // The dialog gets pop form 1 for intercept mode 0 and 2 otherwise, and the same
        // verification value for both time arguments.
        dialog.setParams(answerModel.getQuestionId(), popForm, answerModel, time, time, showAnswer);
        dialog.show();
        // Flagging after show guards later timeline hits of the same question.
        markShown(position);
    }

    private boolean isCourseWareEnabled() {

        if (popQuestionConfig == null) {
            return false;
        }

        List<CourseWareQuestionModel> array = popQuestionConfig.getCourseWareQuestionList();

        if (array == null || array.size() == 0) {
            return false;
        }

        // The course ware's config is read directly, so it must exist once the list is non-empty.
        CourseWareQuestionModel courseWare = popQuestionConfig.getCourseWareConfig(courseWareId);
        return courseWare.isEnable();
    }

    private ExamPlatformInfo syncPopQuestionAddress() {

        GetApplicationContextResultData applicationContext = AppConfigManager.getInstance().getApplicationContext();

        ExamPlatformInfo examPlatformInfo = null;
        if (applicationContext != null) {
            try {
                // Converts by round-tripping through JSON, which copies the fields whose names
                // match ExamPlatformInfo.
                examPlatformInfo = JSON.parseObject(JSON.toJSONString(applicationContext), ExamPlatformInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Points PaperManager's pop question find and submit requests at the exam serve domain
            // from the cached context.
            PaperManager.getInstance().setPopQuestionAddress(
                    AppSession.mobilePathFormat,
                    examPlatformInfo.getExamServeDomain(),
                    ApiConstants.POP_QUESTION_FIND_PATH,
                    ApiConstants.POP_QUESTION_SUBMIT_PATH);
        }

        return examPlatformInfo;
    }

    private void markShown(int position) {

        // In intercept mode 1, no shown flags are kept, matching shouldSkipPop, which ignores them
        // in that mode.
        if (courseWareModel.getInterceptMode() == 1) {
            return;
        }
        // 基于前端判定是否显示过
        if (courseWareQuestionList == null) {
            return;
        }

        int size = courseWareQuestionList.size();
        for (int i = 0; i < size; i++) {

            CourseWareQuestionListModel model = courseWareQuestionList.get(i);
            // Only the entry at position is flagged; an out-of-range position flags nothing.
            if (i == position) {
                model.setShow(true);
            }
        }
    }

    @Override
    public void onFinish() {

        // Called when a dialog finishes; in queue mode this moves on to the next question.
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onSubmitCallback(boolean result) {
    }


}
