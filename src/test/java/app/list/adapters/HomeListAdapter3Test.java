/*
 * Robolectric tests for HomeListAdapter3, which takes no HomeData: they check that row types
 * follow id sentinels, how item cards are coloured and which thumbnail they show, and that
 * updateItem and replaceItems keep shown rows in step.
 */
package app.list.adapters;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.football.soccergames.footballnews.R;

import app.list.HomeData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static app.list.adapters.ListHost.app;
import static app.list.adapters.ListHost.badgeColor;
import static app.list.adapters.ListHost.color;
import static app.list.adapters.ListHost.holder;
import static app.list.adapters.ListHost.homeItem;
import static app.list.adapters.ListHost.show;
import static app.list.adapters.ListHost.shownColor;
import static app.list.adapters.ListHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeListAdapter3Test {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private RecyclerView showHome(HomeData.HomeItem... items) {
		return show(new HomeListAdapter3(app(), new ArrayList<>(Arrays.asList(items)), R.layout.home_list_item));
	}

	@Test
	public void showsRowsChosenByIdSentinels() throws Exception {
		// Local files give the thumbnails real pixels to compare.
		String red = ListHost.image(folder.getRoot(), "red.png", Color.RED).toURI().toString();
		String blue = ListHost.image(folder.getRoot(), "blue.png", Color.BLUE).toURI().toString();
		// This item has _HEADER as its type, not its id, and the test expects it to be an ordinary
		// item row.
		HomeData.HomeItem selected = homeItem("2", "_HEADER", "Videos", red, blue);
		selected.selected = true;
		RecyclerView list = showHome(homeItem("_HEADER", null, null), homeItem("_GROUP", null, "Top"), homeItem(null, null, "News"), selected);
		HomeListAdapter3 adapter = (HomeListAdapter3) list.getAdapter();

		// View types follow the id alone: _HEADER gives 0, _GROUP gives 2, and any other id, null
		// included, gives 1.
		assertEquals(Arrays.asList(0, 2, 1, 1), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1), adapter.getItemViewType(2), adapter.getItemViewType(3)));
		assertEquals("Top", text(list, 1, R.id.group_title));
		HomeListAdapter3.HomeItemHolder plain = holder(list, 2);
		assertEquals("News", plain.titleView.getText().toString());
		// An unselected card keeps the plain background and a white badge.
		assertEquals(color(R.color.home_item_background), ((ColorDrawable) plain.root.getBackground()).getColor());
		assertEquals(Color.WHITE, badgeColor(plain.thumbWrap));
		HomeListAdapter3.HomeItemHolder card = holder(list, 3);
		assertEquals(color(R.color.home_item_background_selected), ((ColorDrawable) card.root.getBackground()).getColor());
		// Of the two URLs, the card shows the first, red one.
		assertEquals(Color.RED, shownColor(card.thumb));
		assertEquals(color(R.color.explore_badge_bg_color), badgeColor(card.thumbWrap));
	}

	@Test
	public void updateAndReplaceKeepRowsInStep() {
		HomeData.HomeItem a = homeItem("a", null, "A", "file:/a.png");
		RecyclerView list = showHome(a, homeItem("b", null, "B"));
		HomeListAdapter3 adapter = (HomeListAdapter3) list.getAdapter();
		HomeListAdapter3.HomeItemHolder row = holder(list, 0);
		a.title = "A2";
		a.imageUrls = Arrays.asList();
		// Emptying imageUrls and updating should hide the thumbnail and drop its controller.
		adapter.updateItem(a);
		shadowOf(getMainLooper()).idle();
		assertEquals("A2", row.titleView.getText().toString());
		assertNull(row.thumb.getController());
		assertEquals(View.GONE, row.thumb.getVisibility());

		// A _GROUP id here becomes a group row at position 0, pushing b's card to position 1.
		adapter.replaceItems(Arrays.asList(homeItem("_GROUP", null, "Top"), homeItem("b", null, "B2")));
		shadowOf(getMainLooper()).idle();
		assertEquals("Top", text(list, 0, R.id.group_title));
		assertEquals("B2", text(list, 1, R.id.home_item_title));
	}
}
