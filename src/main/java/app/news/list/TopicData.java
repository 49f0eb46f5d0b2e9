/*
 * Plain holder for one topic row, filled through its public fields.
 */
package app.news.list;

import java.util.List;

public class TopicData {
	public static class TopicItem {
		public Long id;
		public boolean header;
		public String title;
		public String badgeText;
		public List<String> imageUrls;
	}
}
