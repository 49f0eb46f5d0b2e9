/*
 * Robolectric tests for HomeListAdapter, built with a tab bar flag and a dark flag. They check row
 * heights, colours and text sizes for phone, tablet, dark and right-to-left setups, image fallback
 * across several URLs, search submit and clear through HomeData, and that refreshItem and
 * replaceItems keep shown rows in step. tap and searchThenClear are shared with
 * HomeListAdapter2Test.
 */
package app.list.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.view.ClearableEditText;
import com.football.soccergames.footballnews.R;

import app.list.HomeData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeListAdapterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<String> searches = new ArrayList<>();
	/**
	 * HomeData has a single method, so the list's add serves as it and records each query in
	 * order.
	 */
	private final HomeData homeData = searches::add;

	private RecyclerView showHome(boolean showTabBar, boolean dark, HomeData.HomeItem... items) {
		return show(new HomeListAdapter(app(), homeData, new ArrayList<>(Arrays.asList(items)), R.layout.home_list_item, showTabBar, dark));
	}

	/**
	 * Sends a down and an up at x, halfway down the view; ClearableEditText acts only on the up.
	 */
	static void tap(View view, float x) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
	}

	/** Types the query, submits it with the search action, then taps the clear icon at x. */
	static void searchThenClear(ClearableEditText edit, String query, float x) {
		edit.setText(query);
		// Calling onEditorAction runs the same editor action listener a keyboard search key would.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		tap(edit, x);
	}

	@Test
	public void showsHeaderGroupSearchAndItemCards() throws Exception {
		File green = ListHost.image(folder.getRoot(), "green.png", Color.GREEN);
		// The first URL names a file that does not exist, so the card is expected to fall back to
		// the green second one.
		HomeData.HomeItem news = homeItem("1", null, "News", new File(folder.getRoot(), "missing.png").toURI().toString(), green.toURI().toString());
		news.subtitle = "Today";
		news.badgeText = "3";
		HomeData.HomeItem videos = homeItem("2", "ITEM", "Videos");
		videos.selected = true;
		RecyclerView list = showHome(true, false, homeItem("h", "_HEADER", null), homeItem("g", "_GROUP", "Top"), homeItem("s", "_SEARCH", null), news, videos);

		assertEquals(104, holder(list, 0).itemView.getHeight());
		assertEquals("Top", text(list, 1, R.id.group_title));
		assertEquals(color(R.color.theme_primary), ((ColorDrawable) holder(list, 1).itemView.findViewById(R.id.group_title_tag).getBackground()).getColor());
		HomeListAdapter.ItemViewHolder card = holder(list, 3);
		assertEquals("News", card.titleView.getText().toString());
		// A non-empty subtitle is shown in the footer colour.
		assertEquals(View.VISIBLE, card.subtitleView.getVisibility());
		assertEquals("Today", card.subtitleView.getText().toString());
		assertEquals(color(R.color.theme_light_footer), card.subtitleView.getCurrentTextColor());
		assertEquals(color(R.color.home_item_background), ((ColorDrawable) card.rootView.getBackground()).getColor());
		assertEquals(Color.GREEN, shownColor(card.thumbView));
		// Only the selected state shows the badge.
		assertEquals(Color.GREEN, badgeColor(card.thumbWrap));
		HomeListAdapter.ItemViewHolder selected = holder(list, 4);
		// The selected item has no subtitle, so its subtitle view is hidden.
		assertEquals(View.GONE, selected.subtitleView.getVisibility());
		assertEquals(color(R.color.home_item_background_selected), ((ColorDrawable) selected.rootView.getBackground()).getColor());
		assertEquals(color(R.color.explore_badge_bg_color), badgeColor(selected.thumbWrap));

		ClearableEditText search = ((HomeListAdapter.SearchViewHolder) holder(list, 2)).searchEdit;
		// Surrounding spaces are trimmed before the query reaches HomeData; the clear then sends
		// null and leaves the field empty.
		searchThenClear(search, "  goal  ", search.getWidth() - 5);
		assertEquals(Arrays.asList("goal", null), searches);
		assertEquals("", search.getText().toString());
	}

	@Test
	public void noTabBarHeaderAndDarkColours() {
		HomeData.HomeItem item = homeItem("1", null, "News");
		item.subtitle = "Today";
		RecyclerView list = showHome(false, true, homeItem("h", "_HEADER", null), homeItem("g", "_GROUP", "Top"), item);
		// Without the tab bar the header is 56 px tall instead of 104.
		assertEquals(56, holder(list, 0).itemView.getHeight());
		assertEquals(color(R.color.theme_dark_title), ((HomeListAdapter.GroupViewHolder) holder(list, 1)).titleView.getCurrentTextColor());
		HomeListAdapter.ItemViewHolder card = holder(list, 2);
		assertEquals(color(R.color.theme_dark_title), card.titleView.getCurrentTextColor());
		assertEquals(color(R.color.theme_dark_footer), card.subtitleView.getCurrentTextColor());
		// Phone titles are 13 px here; the sw600dp test expects 15 px and bold.
		assertEquals(13f, card.titleView.getTextSize(), 0f);
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletTitlesAreLargerAndBold() {
		HomeListAdapter.ItemViewHolder card = holder(showHome(true, false, homeItem("1", null, "News")), 0);
		assertEquals(15f, card.titleView.getTextSize(), 0f);
		assertEquals(Typeface.BOLD, card.titleView.getTypeface().getStyle());
	}

	@Test
	@Config(qualifiers = "ar")
	public void rightToLeftLocalePutsTheClearIconOnTheLeft() {
		ClearableEditText search = ((HomeListAdapter.SearchViewHolder) holder(showHome(true, false, homeItem("s", "_SEARCH", null)), 0)).searchEdit;
		search.setText("goal");
		// Index 0 of getCompoundDrawables is the left drawable and index 2 the right.
		assertTrue(search.getCompoundDrawables()[0] != null);
		assertNull(search.getCompoundDrawables()[2]);
		searchThenClear(search, "goal", 5);
		assertEquals(Arrays.asList("goal", null), searches);
	}

	@Test
	public void refreshAndReplaceKeepRowsInStep() {
		HomeData.HomeItem a = homeItem("a", null, "A", "file:/a.png"), b = homeItem("b", null, "B");
		RecyclerView list = showHome(true, false, a, b);
		HomeListAdapter adapter = (HomeListAdapter) list.getAdapter();
		HomeListAdapter.ItemViewHolder row = holder(list, 0);
		a.title = "A2";
		a.imageUrls = Arrays.asList();
		// refreshItem finds the row by id and rebinds it, so row, held from before, shows A2 with
		// its thumbnail hidden.
		adapter.refreshItem(a);
		// An item whose id is not in the list changes no row and throws nothing.
		adapter.refreshItem(homeItem("x", null, "X"));
		shadowOf(getMainLooper()).idle();
		assertEquals("A2", row.titleView.getText().toString());
		assertNull(row.thumbView.getController());
		assertEquals(View.GONE, row.thumbView.getVisibility());

		// c is new and takes position 0, a is dropped, and b moves to 1 with its new title.
		adapter.replaceItems(Arrays.asList(homeItem("c", null, "C"), homeItem("b", null, "B2")));
		shadowOf(getMainLooper()).idle();
		assertEquals(2, list.getChildCount());
		assertEquals("C", text(list, 0, R.id.home_item_title));
		assertEquals("B2", text(list, 1, R.id.home_item_title));
	}
}
