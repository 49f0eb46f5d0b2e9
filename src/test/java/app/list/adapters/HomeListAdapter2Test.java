/*
 * Robolectric tests for HomeListAdapter2: they check how header, group, search and item rows are
 * built and coloured, that searches reach HomeData, and that updateItem and setItems keep shown
 * rows in step with the data.
 */
package app.list.adapters;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.view.ClearableEditText;
import com.football.soccergames.footballnews.R;

import app.list.HomeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static app.list.adapters.HomeListAdapterTest.searchThenClear;
import static app.list.adapters.ListHost.app;
import static app.list.adapters.ListHost.badgeColor;
import static app.list.adapters.ListHost.color;
import static app.list.adapters.ListHost.holder;
import static app.list.adapters.ListHost.homeItem;
import static app.list.adapters.ListHost.show;
import static app.list.adapters.ListHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeListAdapter2Test {
	/**
	 * Collects each query passed to onSearch, in order, nulls included.
	 */
	private final List<String> searches = new ArrayList<>();

	private RecyclerView showHome(HomeData.HomeItem... items) {
		// HomeData has one method, so searches::add serves as it; the items go into an ArrayList
		// rather than the fixed-size Arrays.asList view.
		return show(new HomeListAdapter2(app(), searches::add, new ArrayList<>(Arrays.asList(items)), R.layout.home_list_item));
	}

	@Test
	public void showsRowsAndPassesSearchesOn() {
		HomeData.HomeItem selected = homeItem("2", null, "Videos", "https://example.org/a.jpg");
		selected.selected = true;
		RecyclerView list = showHome(homeItem("h", "_HEADER", null), homeItem("g", "_GROUP", "Top"), homeItem("s", "_SEARCH", null), homeItem("1", null, "News"), selected);

		// The header row is expected at 104 px, the same height HomeListAdapterTest expects with
		// the tab bar shown.
		assertEquals(104, holder(list, 0).itemView.getHeight());
		assertEquals("Top", text(list, 1, R.id.group_title));
		assertEquals(color(R.color.theme_primary), ((ColorDrawable) holder(list, 1).itemView.findViewById(R.id.group_title_tag).getBackground()).getColor());
		HomeListAdapter2.ItemViewHolder plain = holder(list, 3);
		assertEquals("News", plain.titleView.getText().toString());
		assertEquals(color(R.color.theme_light_title), plain.titleView.getCurrentTextColor());
		assertEquals(Color.WHITE, badgeColor(plain.thumbWrap));
		HomeListAdapter2.ItemViewHolder card = holder(list, 4);
		// A selected item gets the selected background and the themed badge colour; the unselected
		// row above keeps a white badge.
		assertEquals(color(R.color.home_item_background_selected), ((ColorDrawable) card.rootLayout.getBackground()).getColor());
		assertEquals(color(R.color.explore_badge_bg_color), badgeColor(card.thumbWrap));
		// The remote URL is not loaded here, so the test only checks that an image controller was
		// set.
		assertNotNull(card.thumbView.getController());

		ClearableEditText search = ((HomeListAdapter2.SearchViewHolder) holder(list, 2)).searchView;
		// Tapping 5 px inside the right edge hits the clear icon, which sits on the right by
		// default.
		searchThenClear(search, " derby ", search.getWidth() - 5);
		// The query arrives trimmed, and clearing reports null.
		assertEquals(Arrays.asList("derby", null), searches);
	}

	@Test
	public void updateAndSetItemsKeepRowsInStep() {
		HomeData.HomeItem a = homeItem("a", null, "A", "file:/a.png");
		RecyclerView list = showHome(a, homeItem("b", null, "B"));
		HomeListAdapter2 adapter = (HomeListAdapter2) list.getAdapter();
		HomeListAdapter2.ItemViewHolder row = holder(list, 0);
		a.title = "A2";
		a.imageUrls = Arrays.asList();
		// With imageUrls emptied, updating the row drops the image controller and hides the
		// thumbnail.
		adapter.updateItem(a);
		shadowOf(getMainLooper()).idle();
		assertEquals("A2", row.titleView.getText().toString());
		assertNull(row.thumbView.getController());
		assertEquals(View.GONE, row.thumbView.getVisibility());

		// b keeps its row with a new title, a goes, and c is added after it.
		adapter.setItems(Arrays.asList(homeItem("b", null, "B2"), homeItem("c", null, "C")));
		shadowOf(getMainLooper()).idle();
		assertEquals(2, list.getChildCount());
		assertEquals("B2", text(list, 0, R.id.home_item_title));
		assertEquals("C", text(list, 1, R.id.home_item_title));
		assertEquals("C", adapter.getItems().get(1).title);
	}
}
