/*
 * Renders a mixed home list of HomeData.HomeItem entries as four row kinds chosen by each item's
 * type string: header, group title, search box and regular card. getItemViewType maps "_HEADER" to
 * 0, "_GROUP" to 2, "_SEARCH" to 3 and anything else, null included, to 1, and onCreateViewHolder
 * and onBindViewHolder branch on the same values, so the three must be changed together. Card rows
 * show a title, optional subtitle, badge, selection background and a thumbnail from the first
 * image URL that loads. The search row passes submitted and cleared queries to the HomeData
 * callback, and replaceItems diffs a new list into the existing one in place.
 */
package app.list.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import chuangyuan.ycj.videolibrary.R;

import com.appyet.context.ApplicationContext;
import com.appyet.view.ClearableEditText;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.card.MaterialCardView;

import app.common.LogUtils;
import app.list.HomeData;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public ApplicationContext context;
	public List<HomeData.HomeItem> items;
	public int layoutId;
	/**
	 * Fixed at construction; unlike the theme manager's colours used in onCreateViewHolder, it is
	 * not re-read on each bind.
	 */
	public boolean isDarkTheme;
	public boolean showTabBar;
	/**
	 * Receives search queries from the search row.
	 */
	public HomeData callback;
	public ResizeOptions imageSize;
	/**
	 * Title size in dp, applied with COMPLEX_UNIT_DIP.
	 */
	public int textSize;

	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout rootView;
		public MaterialCardView cardView;
		public TextView titleView;
		public TextView subtitleView;
		public SimpleDraweeView thumbView;
		public LinearLayout thumbWrap;
		public s.a.a.a_2 badge;

		public ItemViewHolder(View itemView) {
			super(itemView);
			this.rootView = (RelativeLayout) itemView.findViewById(com.football.soccergames.footballnews.R.id.home_item_root);
			this.cardView = (MaterialCardView) itemView.findViewById(com.football.soccergames.footballnews.R.id.card_view);
			this.titleView = (TextView) itemView.findViewById(com.football.soccergames.footballnews.R.id.home_item_title);
			this.subtitleView = (TextView) itemView.findViewById(com.football.soccergames.footballnews.R.id.home_item_subtitle);
			this.thumbView = (SimpleDraweeView) itemView.findViewById(com.football.soccergames.footballnews.R.id.home_item_thumb);
			this.thumbWrap = (LinearLayout) itemView.findViewById(com.football.soccergames.footballnews.R.id.home_item_thumb_wrap);
			this.badge = new s.a.a.e(itemView.getContext())
					.z(0.0f, true)
					.h(17.0f, true)
					.a(itemView.getContext().getResources().getColor(com.football.soccergames.footballnews.R.color.explore_badge_text_color))
					.d(itemView.getContext().getResources().getColor(com.football.soccergames.footballnews.R.color.explore_badge_bg_color))
					.g(false)
					.f(0.0f, 0.0f, true)
					.b(this.thumbWrap);
		}
	}

	/**
	 * The header row has nothing to bind, so no views are looked up.
	 */
	public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		public HeaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	public static class GroupViewHolder extends RecyclerView.ViewHolder {
		public TextView titleView;

		public GroupViewHolder(View itemView) {
			super(itemView);
			this.titleView = (TextView) itemView.findViewById(com.football.soccergames.footballnews.R.id.group_title);
		}
	}

	public static class SearchViewHolder extends RecyclerView.ViewHolder {
		public ClearableEditText searchEdit;

		public SearchViewHolder(View itemView) {
			super(itemView);
			this.searchEdit = (ClearableEditText) itemView.findViewById(com.football.soccergames.footballnews.R.id.search_edittext);
		}
	}

	/**
	 * The items list is kept by reference and later cleared and refilled by replaceItems, so it
	 * must be mutable.
	 */
	public HomeListAdapter(ApplicationContext context, HomeData callback, List<HomeData.HomeItem> items, int layoutId, boolean showTabBar, boolean isDarkTheme) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		this.isDarkTheme = isDarkTheme;
		this.callback = callback;
		this.showTabBar = showTabBar;
		int picSize =  DensityUtils.dpToPx(context, 150.0f);
		this.imageSize = new ResizeOptions(picSize, picSize);
		this.textSize = 13;
		if (context.getResources().getBoolean(R.bool.is_tablet)) {
			// The cast truncates 15.6 rather than rounding it.
			this.textSize = (int) (this.textSize * 1.2f);
		}
	}

	/**
	 * Unlike getItemCount, this does not guard a null list.
	 */
	public HomeData.HomeItem getItem(int position) {
		return this.items.get(position);
	}

	public void refreshItem(HomeData.HomeItem item) {
		if (this.items != null && item != null) {
			// Matches by HomeItem.equals and notifies only the first match.
			int position = this.items.indexOf(item);
			if (position >= 0) {
				// The item is passed as a payload, but since only the two-argument
				// onBindViewHolder is overridden, the whole row is rebound.
				notifyItemChanged(position, item);
			}
		}
	}

	public void replaceItems(List<HomeData.HomeItem> newItems) {
		// Dispatch the diff against the current list before replacing its contents
		DiffUtil.calculateDiff(new HomeDiffCallback(newItems, this.items)).dispatchUpdatesTo(this);
		// newItems must not be this.items itself, or clear() would empty it before addAll and
		// leave the list empty.
		this.items.clear();
		this.items.addAll(newItems);
	}

	@Override
	public int getItemCount() {
		if (this.items != null) {
			return this.items.size();
		}
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Type strings compare case-sensitively; e.g. a null type or "_header" both give the card
		// type 1.
		HomeData.HomeItem item = this.items.get(position);
		if (item.type != null && item.type.equals("_HEADER")) {
			return 0;
		}
		if (item.type == null || !item.type.equals("_GROUP")) {
			if (item.type != null && item.type.equals("_SEARCH")) {
				return 3;
			}
			return 1;
		}
		return 2;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HomeData.HomeItem item = this.items.get(position);
		// Header rows fall through with nothing to bind.
		if (item.type == null || !item.type.equals("_HEADER")) {
			if (item.type != null && item.type.equals("_GROUP")) {
				((GroupViewHolder) holder).titleView.setText(item.title);
				if (this.isDarkTheme) {
					((GroupViewHolder) holder).titleView.setTextColor(this.context.getResources().getColor(com.football.soccergames.footballnews.R.color.theme_dark_title));
				} else {
					((GroupViewHolder) holder).titleView.setTextColor(this.context.getResources().getColor(com.football.soccergames.footballnews.R.color.theme_light_title));
				}
			} else if (item.type == null || !item.type.equals("_SEARCH")) {
				// The cast holds because every type other than header, group and search maps to 1,
				// which onCreateViewHolder builds as ItemViewHolder.
				final ItemViewHolder viewHolder = (ItemViewHolder) holder;
				viewHolder.titleView.setText(item.title);
				if (this.isDarkTheme) {
					viewHolder.titleView.setTextColor(this.context.getResources().getColor(com.football.soccergames.footballnews.R.color.theme_dark_title));
					viewHolder.subtitleView.setTextColor(this.context.getResources().getColor(com.football.soccergames.footballnews.R.color.theme_dark_footer));
				} else {
					viewHolder.titleView.setTextColor(this.context.getResources().getColor(com.football.soccergames.footballnews.R.color.theme_light_title));
					viewHolder.subtitleView.setTextColor(this.context.getResources().getColor(com.football.soccergames.footballnews.R.color.theme_light_footer));
				}
				// Phones get 13 dp and tablets 15 dp.
				viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
				// is_tablet is a resource, so it is the same for every row on a device and phone
				// rows never need the typeface reset.
				if (this.context.getResources().getBoolean(R.bool.is_tablet)) {
					viewHolder.titleView.setTypeface(null, Typeface.BOLD);
				}
				// Covers both null and empty subtitles.
				if (TextUtils.isEmpty(item.subtitle)) {
					viewHolder.subtitleView.setVisibility(View.GONE);
				} else {
					viewHolder.subtitleView.setVisibility(View.VISIBLE);
					viewHolder.subtitleView.setText(item.subtitle);
				}
				if (item.badgeText == null) {
					viewHolder.badge.e(false);
				} else {
					viewHolder.badge.c(item.badgeText);
				}
				if (item.selected) {
					viewHolder.badge.c("√");
					viewHolder.rootView.setBackgroundColor(this.context.getResources().getColor(com.football.soccergames.footballnews.R.color.home_item_background_selected));
				} else {
					viewHolder.badge.e(false);
					viewHolder.rootView.setBackgroundColor(this.context.getResources().getColor(com.football.soccergames.footballnews.R.color.home_item_background));
				}
				List<ImageRequest> requests = new ArrayList<>();
				if (item.imageUrls != null && item.imageUrls.size() > 0) {
					for (String url : item.imageUrls) {
						// Each URL is built separately so one that fails to parse is logged and
						// skipped while the rest are still tried.
						try {
							ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
									.setProgressiveRenderingEnabled(false)
									.setResizeOptions(this.imageSize)
									.build();
							requests.add(request);
						} catch (Exception e) {
							LogUtils.logException(e);
						}
					}
				}
				ImageRequest[] imageRequests = requests.toArray(new ImageRequest[requests.size()]);
				if (imageRequests.length > 0) {
					// Fresco tries the requests in list order and shows the first that loads;
					// false skips a cache-only pass before that.
					DraweeController controller = Fresco.newDraweeControllerBuilder()
							.setFirstAvailableImageRequests(imageRequests, false)
							.setAutoPlayAnimations(false)
							.setOldController(viewHolder.thumbView.getController())
							.build();
					viewHolder.thumbView.setController(controller);
					viewHolder.thumbView.setVisibility(View.VISIBLE);
				} else {
					// Clearing the controller drops the image a recycled row may still hold before
					// it is hidden.
					viewHolder.thumbView.setController(null);
					viewHolder.thumbView.setVisibility(View.GONE);
				}
			} else {
				final SearchViewHolder searchHolder = (SearchViewHolder) holder;
				// In right-to-left layouts the clear icon goes on the left so it stays at the end
				// of the text.
				if (this.context.isRtl()) {
					searchHolder.searchEdit.setClearIconLocation(ClearableEditText.Location.LEFT);
				} else {
					searchHolder.searchEdit.setClearIconLocation(ClearableEditText.Location.RIGHT);
				}
				// Listeners are reassigned on each bind, replacing those set on earlier binds of
				// this holder.
				searchHolder.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
						// Returning false for other actions leaves them to default handling.
						if (actionId != EditorInfo.IME_ACTION_SEARCH) {
							return false;
						}
						// The query is trimmed, so "  goal " is sent as "goal"; an all-blank entry
						// is sent as an empty string.
						HomeListAdapter.this.callback.onSearch(view.getText().toString().trim());
						((InputMethodManager) HomeListAdapter.this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchHolder.searchEdit.getWindowToken(), 0);
						return true;
					}
				});
				searchHolder.searchEdit.setListener(new ClearableEditText.Listener() {
					@Override
					public void didClearText() {
						// Clearing sends null, which callers can tell apart from an empty
						// submitted query.
						HomeListAdapter.this.callback.onSearch(null);
					}
				});
				if (this.isDarkTheme) {
					searchHolder.searchEdit.setTextColor(this.context.getResources().getColor(com.football.soccergames.footballnews.R.color.theme_dark_title));
				} else {
					searchHolder.searchEdit.setTextColor(this.context.getResources().getColor(com.football.soccergames.footballnews.R.color.theme_light_title));
				}
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		if (type == 0) {
			int layout;
			// The header layout differs depending on whether a tab bar is shown.
			if (this.showTabBar) {
				layout = com.football.soccergames.footballnews.R.layout.home_list_header_footer;
			} else {
				layout = com.football.soccergames.footballnews.R.layout.home_list_header_footer_notabbar;
			}
			return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
		} else if (type == 2) {
			View view = LayoutInflater.from(parent.getContext()).inflate(com.football.soccergames.footballnews.R.layout.explore_home_list_group, parent, false);
			// The group accent takes the primary colour once per created view, not on each bind.
			view.findViewById(com.football.soccergames.footballnews.R.id.group_title_tag).setBackgroundColor(this.context.themeManager.getPrimaryColor());
			return new GroupViewHolder(view);
		} else if (type == 3) {
			return new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.football.soccergames.footballnews.R.layout.explore_home_list_search, parent, false));
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
			ItemViewHolder holder = new ItemViewHolder(view);
			// The theme manager's badge colours are passed once per created holder, after those
			// given in the holder's constructor.
			holder.badge.d(this.context.themeManager.getBadgeBackgroundColor());
			holder.badge.a(this.context.themeManager.getBadgeTextColor());
			return holder;
		}
	}
}
