/*
 * Builds the player's control bar from a layout and routes its actions to the owning
 * VideoPlayerFragment. The play button toggles between startStudy and pauseStudy, the seek bar
 * asks the fragment to seek, and the catalog button opens a drop-up list of chapters and
 * coursewares. The remaining buttons go to fragment.onClick together with the bar's click type.
 * The fragment drives the bar back through onPlayheadUpdated and onStateChanged, which update the
 * seek bar, time text and play label. When autoChange is set, reaching the end plays the next
 * courseware in the play list once. Subclasses change the layout and click type through
 * getLayoutId and getClickType.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hb.common.android.util.DensityUtils;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.vplayer.PlayerStates;
import com.hb.vplayer.VideoPlayerCore;

import java.util.List;

/**
 * 播放器控制条：播放/暂停、进度拖动、全屏切换、锁屏、课件目录
 */
public class VideoPlayerDefaultControlView extends FrameLayout implements View.OnClickListener {

	public interface OnPlayerProgressChangeListener {
		void onProgressChange(VideoPlayerCore player, int progress);
	}

	protected final VideoPlayerFragment fragment;
	private OnPlayerProgressChangeListener progressChangeListener;
	private Button playButton;
	private SeekBar seekBar;
	private TextView timeView;
	private TextView durationView;
	private TextView nameView;
	private Button lockButton;
	private VideoPlayerCourseCatalogComboBox catalogComboBox;
	/**
	 * True while the user drags the seek bar. Playhead updates then leave the bar alone so the
	 * thumb does not jump under the finger.
	 */
	private boolean tracking = false;
	/** 播放完自动播放下一课件 */
	private boolean autoChange = false;

	public VideoPlayerDefaultControlView(Context context, VideoPlayerFragment fragment) {
		super(context);
		this.fragment = fragment;
		// getLayoutId is called from this constructor, so a subclass override runs before the
		// subclass's own fields are set and should only return a constant.
		LayoutInflater.from(context).inflate(getLayoutId(), this);
		playButton = (Button) findViewById(R.id.btn_player_play);
		seekBar = (SeekBar) findViewById(R.id.skb_player_progress);
		timeView = (TextView) findViewById(R.id.tv_player_time);
		durationView = (TextView) findViewById(R.id.tv_player_duration);
		nameView = (TextView) findViewById(R.id.tv_player_name);
		lockButton = (Button) findViewById(R.id.iv_player_lock);
		// Not every layout has every button, so ids that are missing are skipped by the null
		// check.
		int[] clickIds = {R.id.btn_player_play, R.id.btn_player_back, R.id.btn_player_zoomin, R.id.btn_player_zoomout,
				R.id.iv_player_lock, R.id.tv_player_course_ware};
		for (int id : clickIds) {
			View view = findViewById(id);
			if (view != null) {
				view.setOnClickListener(this);
			}
		}
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				tracking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				tracking = false;
				// 拖动经页面的seek检查快进规则，被拒绝时回到当前位置
				if (!VideoPlayerDefaultControlView.this.fragment.seek(bar.getProgress())) {
					// On a refused seek, the thumb is put back at the fragment's current position.
					bar.setProgress(VideoPlayerDefaultControlView.this.fragment.getCurPosition());
				}
			}
		});
	}

	protected int getLayoutId() {
		return R.layout.videoplayer_control_view;
	}

	/** 点击类型：1 全屏控制条，2 简易控制条 */
	protected int getClickType() {
		return 1;
	}

	public void setOnPlayerProgressChangeListener(OnPlayerProgressChangeListener listener) {
		this.progressChangeListener = listener;
	}

	public void setAutoChange(boolean autoChange) {
		this.autoChange = autoChange;
	}

	/**
	 * Example: 75 gives 01:15. Minutes are not wrapped into hours.
	 */
	private static String formatTime(int seconds) {
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * The maximum is reset on each update because the duration can differ between coursewares. If
	 * the layout has a separate duration view, the two times are shown apart; otherwise they are
	 * shown as one string such as 01:15/10:00.
	 */
	public void onPlayheadUpdated(VideoPlayerCore player, int duration, int position) {
		if (!tracking) {
			seekBar.setMax(duration);
			seekBar.setProgress(position);
		}
		if (durationView != null) {
			timeView.setText(formatTime(position));
			durationView.setText(formatTime(duration));
		} else {
			timeView.setText(formatTime(position) + "/" + formatTime(duration));
		}
		if (progressChangeListener != null) {
			progressChangeListener.onProgressChange(player, position);
		}
	}

	public void onStateChanged(VideoPlayerCore player, PlayerStates states) {
		// Only PLAY enables the button. PAUSE and END change just the label.
		if (states == PlayerStates.PLAY) {
			playButton.setEnabled(true);
			playButton.setText(com.hb.weex.R.string.player_pause);
		} else if (states == PlayerStates.PAUSE || states == PlayerStates.END) {
			playButton.setText(com.hb.weex.R.string.player_play);
		}
		// autoChange is cleared first, so each setAutoChange(true) allows one automatic advance.
		if (states == PlayerStates.END && autoChange) {
			autoChange = false;
			GetCourseResourceInfoResultData info = fragment.getParamCoursewareListResultData();
			if (info != null) {
				// Example: the current courseware is at index 2 of a five-item play list, so next
				// is 3 and that item plays. At the last index, next equals the size and nothing
				// plays. The check next > 0 requires a non-negative index.
				int next = info.getCourseWareModelIndex(fragment.getParamCourseWareId()) + 1;
				if (next > 0 && next < info.getCoursewarePlayList().size()) {
					playCourseWare(info.getCoursewarePlayList().get(next));
				}
			}
		}
	}

	/**
	 * Uses the first resource's URL, or an empty URL when there are no resources. The course id
	 * and markers stay those of the fragment.
	 */
	private void playCourseWare(CourseWareModel model) {
		List<ResourceModel> resList = model.getResList();
		String url = resList == null || resList.size() == 0 ? "" : resList.get(0).getResUrl();
		fragment.initStudyPlay(model.getCoursewareId(), fragment.getCourseId(), model.getType(), url, fragment.getMarkers());
	}

	/**
	 * 换课件时重置控制条
	 */
	public void initControlUI() {
		seekBar.setProgress(0);
		timeView.setText("");
		playButton.setText(com.hb.weex.R.string.player_play);
		// The name comes from looking up the fragment's current courseware id in the resource
		// info. An unknown id gives an empty name.
		if (nameView != null && fragment.getParamCoursewareListResultData() != null) {
			CourseWareModel model = fragment.getParamCoursewareListResultData().getCourseWareModelById(fragment.getParamCourseWareId());
			nameView.setText(model == null ? "" : model.getCoursewareName());
		}
	}

	public void updateLockButton() {
		if (lockButton != null) {
			// The label shows the action opposite to the fragment's current lock state.
			lockButton.setText(fragment.isLock() ? com.hb.weex.R.string.player_unlock : com.hb.weex.R.string.player_lock);
		}
	}

	public void closeDialog() {
		if (catalogComboBox != null) {
			catalogComboBox.closeDropDownView();
		}
	}

	/**
	 * 出错时播放按钮保持可用
	 */
	public void setPlayWhenErrorEnable() {
		playButton.setEnabled(true);
		playButton.setText(com.hb.weex.R.string.player_play);
	}

	/**
	 * The combo box and its adapter are built on the first open from the fragment's chapter list
	 * at that moment. Later opens reuse them and only refresh the selected id.
	 */
	private void showCatalog(View bindView) {
		if (catalogComboBox == null) {
			catalogComboBox = new VideoPlayerCourseCatalogComboBox(getContext());
			catalogComboBox.setBindView(bindView, Gravity.RIGHT);
			catalogComboBox.setDropDownViewWidth(DensityUtils.dip2px(getContext(), 300));
			catalogComboBox.setAdapter(new SelectableGroupAdapter(getContext(), fragment.getChapterList()));
			catalogComboBox.listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					CourseWareModel model = (CourseWareModel) catalogComboBox.getAdapter().getChild(groupPosition, childPosition);
					catalogComboBox.closeDropDownView();
					// Picking the courseware that is already playing just closes the list.
					if (!model.getCoursewareId().equals(fragment.getParamCourseWareId())) {
						playCourseWare(model);
					}
					return true;
				}
			});
		}
		((SelectableGroupAdapter) catalogComboBox.getAdapter()).setSelectedCourseWareId(fragment.getParamCourseWareId());
		catalogComboBox.showDropUpView(0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_player_play) {
			// Toggles on the fragment's actual playing state, not on the button's label.
			if (fragment.isPlaying()) {
				fragment.pauseStudy();
			} else {
				fragment.startStudy();
			}
		} else if (id == R.id.tv_player_course_ware) {
			showCatalog(v);
		} else {
			// Back, zoom and lock clicks go to the fragment with getClickType, so the fragment can
			// tell which bar sent them.
			fragment.onClick(v, getClickType());
		}
	}
}
