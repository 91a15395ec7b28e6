/*
 * Grid adapter for the answer card, with one numbered cell per question in list order. One mode
 * marks answered versus unanswered. The other mode maps the result state to an icon.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuizModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡：每题一格，显示题号；答题时标出已答，查看时标出结果（0 未答 1 对 2 错 3 部分对）
 */
public class AnswerCardAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * The list passed to setData is used directly, not copied. It must not be null, because
	 * getCount reads its size.
	 */
	private List<QuizModel> data = new ArrayList<QuizModel>();
	private boolean showAnswerIcon;

	public AnswerCardAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<QuizModel> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * true：显示已答/未答；false：显示批改结果
	 */
	public void setIsShowAnswerIcon(boolean showAnswerIcon) {
		// Does not refresh the grid by itself. Call it before setData, or call
		// notifyDataSetChanged afterwards.
		this.showAnswerIcon = showAnswerIcon;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled cells are reused. Each one is fully repainted below, so no state is carried
			// over from an old position.
			convertView = LayoutInflater.from(context).inflate(R.layout.answer_item, parent, false);
		}
		QuizModel quiz = data.get(position);
		TextView sequence = (TextView) convertView.findViewById(R.id.tv_sequence);
		ImageView state = (ImageView) convertView.findViewById(R.id.iv_sequence_bg);
		// Labels start at 1: position 0 is shown as "1".
		sequence.setText(String.valueOf(position + 1));
		if (showAnswerIcon) {
			state.setImageResource(quiz.isAnwerHistory() ? R.drawable.answer_item_bg_selected : R.drawable.answer_item_bg_normal);
		} else {
			switch (quiz.getAnswersResultState()) {
			case 1:
				state.setImageResource(R.drawable.exam_card_correct);
				break;
			case 2:
				state.setImageResource(R.drawable.exam_card_error);
				break;
			case 3:
				state.setImageResource(R.drawable.exam_card_middle);
				break;
			default:
				// State 0, or any value other than 1 to 3, shows the unknown icon.
				state.setImageResource(R.drawable.exam_card_unknown);
				break;
			}
		}
		return convertView;
	}
}
