/*
 * Feeds an expandable list with chapters as groups and their coursewares as children. The
 * courseware whose id equals selectedCourseWareId is drawn in the highlight color and the others
 * in white. A null chapter list becomes an empty one, so the counts are zero instead of failing.
 * Setting the selected id redraws the list, and getSelectGroupPosition tells the caller which
 * chapter holds it.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节-课件目录，标出选中的课件
 */
public class SelectableGroupAdapter extends BaseExpandableListAdapter {
	private final LayoutInflater inflater;
	/**
	 * Resolved once from the context so that each row bind avoids a resource lookup.
	 */
	private final int selectedColor;
	protected List<ChapterModel> data;
	/**
	 * Compared with equals against each courseware id, and null ids are skipped, so a null
	 * selection matches nothing.
	 */
	protected String selectedCourseWareId;

	public SelectableGroupAdapter(Context context, List<ChapterModel> data) {
		this.inflater = LayoutInflater.from(context);
		this.selectedColor = context.getResources().getColor(R.color.player_font_blue);
		this.data = data == null ? new ArrayList<ChapterModel>() : data;
	}

	/**
	 * notifyDataSetChanged makes visible rows rebind, which repaints both the old and the new
	 * selection.
	 */
	public void setSelectedCourseWareId(String id) {
		selectedCourseWareId = id;
		notifyDataSetChanged();
	}

	/**
	 * 选中课件所在章节，没有时返回-1
	 */
	public int getSelectGroupPosition() {
		// Linear scan over chapters in order; the first match wins. If an id appears in two
		// chapters, the earlier chapter index is returned. Example: the selected id sits in the
		// second chapter, so the result is 1.
		for (int i = 0; i < data.size(); i++) {
			for (CourseWareModel model : data.get(i).getCoursewareList()) {
				if (model.getCoursewareId() != null && model.getCoursewareId().equals(selectedCourseWareId)) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return data.get(groupPosition).getCoursewareList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).getCoursewareList().get(childPosition);
	}

	/**
	 * Ids are plain positions and hasStableIds is false, so they identify rows only for the
	 * current data.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A supplied convertView is reused, and only the chapter name is rebound.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.videoplayer_catalog_groupitem, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_chapterName)).setText(data.get(groupPosition).getChapterName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.videoplayer_catalog_childitem, parent, false);
		}
		CourseWareModel model = (CourseWareModel) getChild(groupPosition, childPosition);
		TextView name = (TextView) convertView.findViewById(R.id.tv_coursewareName);
		name.setText(model.getCoursewareName());
		// The color is set on every bind, in both branches, because a reused row may still carry
		// the highlight from another courseware.
		boolean selected = model.getCoursewareId() != null && model.getCoursewareId().equals(selectedCourseWareId);
		name.setTextColor(selected ? selectedColor : Color.WHITE);
		// Length is treated as seconds: 125 shows as 02:05. Minutes are not folded into hours, so
		// 3725 shows as 62:05.
		int length = model.getCoursewareLength();
		((TextView) convertView.findViewById(R.id.tv_coursewareTime)).setText(String.format("%02d:%02d", length / 60, length % 60));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
