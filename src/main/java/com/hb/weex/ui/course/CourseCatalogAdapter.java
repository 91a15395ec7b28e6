/*
 * Feeds an expandable list with chapters as groups and their courseware as children, using the
 * parent adapter's data list and selected id. Each row is a plain TextView, reused when possible,
 * with indentation telling chapters from courseware. The selected courseware is drawn in blue and,
 * once a progress value for that same id arrives, shows it as a whole percent. Changing the
 * selection clears the stored progress, so an old percentage never appears on a newly selected
 * row.
 */
package com.hb.weex.ui.course;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.ui.videoplayer.SelectableGroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录：章节及其课件，标出当前课件和它的进度
 */
public class CourseCatalogAdapter extends SelectableGroupAdapter {
	private final Context context;
	/**
	 * -1 means no progress is known; any value of 0 or more is shown next to the selected row.
	 */
	private float selectedProgress = -1;

	public CourseCatalogAdapter(Context context) {
		super(context, null);
		this.context = context;
	}

	public List<ChapterModel> getData() {
		return data;
	}

	public void setData(List<ChapterModel> data) {
		// A null list becomes an empty one, so the row builders never index into null.
		this.data = data == null ? new ArrayList<ChapterModel>() : data;
		notifyDataSetChanged();
	}

	@Override
	public void setSelectedCourseWareId(String id) {
		// The check reads the current selection, so it must run before the parent call. Repeating
		// the same id keeps the stored progress, while null or a different id clears it.
		if (id == null || !id.equals(selectedCourseWareId)) {
			selectedProgress = -1;
		}
		super.setSelectedCourseWareId(id);
	}

	public void setSelectedCourseWareProgress(String coursewareId, float progress) {
		// Progress for any courseware other than the selected one is ignored, so a late update for
		// a previous selection changes nothing.
		if (coursewareId != null && coursewareId.equals(selectedCourseWareId)) {
			selectedProgress = progress;
			notifyDataSetChanged();
		}
	}

	private TextView rowView(View convertView, int paddingLeftDp) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		float density = context.getResources().getDisplayMetrics().density;
		// Padding is given in dp and scaled by density; for example, at density 2 a child row gets
		// 64px on the left and 24px above and below.
		view.setPadding((int) (paddingLeftDp * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = rowView(convertView, 16);
		view.setText(data.get(groupPosition).getChapterName());
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView view = rowView(convertView, 32);
		CourseWareModel courseWare = (CourseWareModel) getChild(groupPosition, childPosition);
		boolean selected = courseWare.getCoursewareId().equals(selectedCourseWareId);
		String text = courseWare.getCoursewareName();
		if (selected && selectedProgress >= 0) {
			// The cast truncates, so 57.9 is shown as "  57%".
			text += "  " + (int) selectedProgress + "%";
		}
		view.setText(text);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		view.setTextColor(selected ? Color.rgb(0x1e, 0x88, 0xe5) : Color.DKGRAY);
		view.setBackgroundColor(Color.WHITE);
		return view;
	}
}
