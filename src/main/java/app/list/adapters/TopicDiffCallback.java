/*
 * Tells DiffUtil how two lists of topics line up: rows pair by id, and a paired row stays
 * unchanged only while header flag, title, badge text and image URLs all match.
 */
package app.list.adapters;

import androidx.recyclerview.widget.DiffUtil;

import app.news.list.TopicData;

import java.util.List;
import java.util.Objects;

/**
 * Topics are the same item when their ids match, and have the same contents when everything their
 * row shows matches.
 */
public class TopicDiffCallback extends DiffUtil.Callback {
	private final List<TopicData.TopicItem> newItems;
	private final List<TopicData.TopicItem> oldItems;

	public TopicDiffCallback(List<TopicData.TopicItem> newItems, List<TopicData.TopicItem> oldItems) {
		this.newItems = newItems;
		this.oldItems = oldItems;
	}

	@Override
	public int getOldListSize() {
		return this.oldItems.size();
	}

	@Override
	public int getNewListSize() {
		return this.newItems.size();
	}

	@Override
	public boolean areItemsTheSame(int oldPosition, int newPosition) {
		// Ids are boxed Longs, so Objects.equals compares their values where == would compare
		// objects; two null ids also pair.
		return Objects.equals(this.oldItems.get(oldPosition).id, this.newItems.get(newPosition).id);
	}

	@Override
	public boolean areContentsTheSame(int oldPosition, int newPosition) {
		TopicData.TopicItem oldItem = this.oldItems.get(oldPosition);
		TopicData.TopicItem newItem = this.newItems.get(newPosition);
		// No subtitle or selection is compared, since topic items carry neither.
		return oldItem.header == newItem.header
				&& Objects.equals(oldItem.title, newItem.title)
				&& Objects.equals(oldItem.badgeText, newItem.badgeText)
				&& Objects.equals(oldItem.imageUrls, newItem.imageUrls);
	}
}
