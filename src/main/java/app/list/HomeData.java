package app.list;

import java.util.List;

/**
 * The home screen's side of the home lists: it is told of searches, and its items fill the rows.
 */
public interface HomeData {
	/**
	 * Called with the trimmed query, or with null when the search is cleared.
	 */
	void onSearch(String query);

	class HomeItem {
		public String id;
		public String type;
		public String title;
		public String subtitle;
		public String badgeText;
		public boolean selected;
		public List<String> imageUrls;
	}
}
