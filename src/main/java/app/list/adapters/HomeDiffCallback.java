/*
 * Tells DiffUtil how two lists of home items line up: rows pair by id, and a paired row stays
 * unchanged only while every shown field compares equal.
 */
package app.list.adapters;

import androidx.recyclerview.widget.DiffUtil;

import app.list.HomeData;

import java.util.List;
import java.util.Objects;

/**
 * Home items are the same item when their ids match, and have the same contents when everything
 * their row shows matches.
 */
public class HomeDiffCallback extends DiffUtil.Callback {
	private final List<HomeData.HomeItem> newItems;
	private final List<HomeData.HomeItem> oldItems;

	/**
	 * The new list comes first; swapping the arguments would turn every insert the diff reports
	 * into a removal.
	 */
	public HomeDiffCallback(List<HomeData.HomeItem> newItems, List<HomeData.HomeItem> oldItems) {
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
		// Objects.equals lets two items with null ids pair up as the same item.
		return Objects.equals(this.oldItems.get(oldPosition).id, this.newItems.get(newPosition).id);
	}

	@Override
	public boolean areContentsTheSame(int oldPosition, int newPosition) {
		HomeData.HomeItem oldItem = this.oldItems.get(oldPosition);
		HomeData.HomeItem newItem = this.newItems.get(newPosition);
		// List equality on imageUrls goes element by element in order, so the same URLs reordered
		// count as a change.
		return Objects.equals(oldItem.type, newItem.type)
				&& Objects.equals(oldItem.title, newItem.title)
				&& Objects.equals(oldItem.subtitle, newItem.subtitle)
				&& Objects.equals(oldItem.badgeText, newItem.badgeText)
				&& oldItem.selected == newItem.selected
				&& Objects.equals(oldItem.imageUrls, newItem.imageUrls);
	}
}
