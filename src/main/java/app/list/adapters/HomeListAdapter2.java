/*
 * Shows a mixed home list in a RecyclerView, where each HomeItem's type string picks one of four
 * row kinds: header, group title, search box or item card. getItemViewType, onCreateViewHolder and
 * onBindViewHolder must agree on that mapping, because binding casts the holder after repeating
 * the same string test. Item rows get a themed title, a badge, a selection background and a Fresco
 * thumbnail taken from the first of the item's image URLs that loads. The search row passes
 * submitted or cleared queries to homeData.onSearch. The items list belongs to the caller as well:
 * setItems changes its contents in place, and updateItem only asks for a rebind.
 */
package app.list.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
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

public class HomeListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ApplicationContext context;
    public List<HomeData.HomeItem> items;
    public int itemLayoutRes;
    public HomeData homeData;
    /**
     * Square decode target shared by every thumbnail request, so images are downsampled close to
     * the row's size instead of decoded at full resolution.
     */
    public ResizeOptions thumbSize;
    public int textSize;

    public HomeListAdapter2(ApplicationContext context, HomeData homeData, List<HomeData.HomeItem> items, int itemLayoutRes) {
        this.context = context;
        this.items = items;
        this.itemLayoutRes = itemLayoutRes;
        this.homeData = homeData;

        // The 150dp size is converted to pixels once here, because ResizeOptions works in pixels.
        int size = DensityUtils.dpToPx(context, 150.0F);
        thumbSize = new ResizeOptions(size, size);

        // Title size in dip is 13 on phones; on tablets 13 × 1.2 = 15.6, which the int cast
        // truncates to 15.
        this.textSize = 13;
        if (context.getResources().getBoolean(R.bool.is_tablet)) {
            this.textSize = (int) (this.textSize * 1.2f);
        }
    }

    /**
     * Returns the live list element with no bounds check, so position must lie within
     * getItemCount().
     */
    public HomeData.HomeItem getItem(int position) {
        return items.get(position);
    }

    public List<HomeData.HomeItem> getItems() {
        return items;
    }

    /**
     * Finds the row by equals() and requests a rebind with the item as payload. Only the
     * two-argument onBindViewHolder is overridden, so the payload is not read and the whole row is
     * rebound. A null list, a null item or an item not in the list is ignored.
     */
    public void updateItem(HomeData.HomeItem updateItem) {
        if (items != null && updateItem != null) {
            int updateIndex = items.indexOf(updateItem);
            if (updateIndex >= 0) {
                notifyItemChanged(updateIndex, updateItem);
            }
        }
    }

    /**
     * Diffs newItems against the current list and dispatches the resulting changes, then replaces
     * the contents of the same list object rather than the reference, so other holders of items
     * see the new rows. newItems must not be that same list object, or clear() would empty both
     * before addAll.
     */
    public void setItems(List<HomeData.HomeItem> newItems) {
        DiffUtil.calculateDiff(new HomeDiffCallback(newItems, items)).dispatchUpdatesTo(this);
        this.items.clear();
        this.items.addAll(newItems);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps "_HEADER" to 0, "_GROUP" to 2 and "_SEARCH" to 3. Anything else, including a null
        // type, maps to 1 (an ordinary item), and onCreateViewHolder uses the same ids.
        HomeData.HomeItem homeItem = items.get(position);
        if (homeItem.type != null && homeItem.type.equals("_HEADER"))
            return 0;
        else if (homeItem.type != null && homeItem.type.equals("_GROUP"))
            return 2;
        else if (homeItem.type != null && homeItem.type.equals("_SEARCH"))
            return 3;
        else
            return 1;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final HomeData.HomeItem homeItem = items.get(position);

        // These string tests must stay in step with getItemViewType; if they drift apart, the
        // casts below receive a holder of another class and throw ClassCastException.
        if ((homeItem.type != null && homeItem.type.equals("_HEADER"))) {
            // Do nothing
        } else if (homeItem.type != null && homeItem.type.equals("_GROUP")) {
            ((GroupViewHolder) holder).groupTitle.setText(homeItem.title);
        } else if (homeItem.type != null && homeItem.type.equals("_SEARCH")) {
            final SearchViewHolder searchHolder = (SearchViewHolder) holder;

            // The clear icon goes on the left for right-to-left layouts and on the right
            // otherwise.
            if (context.isRtl()) {
                searchHolder.searchView.setClearIconLocation(ClearableEditText.Location.LEFT);
            } else {
                searchHolder.searchView.setClearIconLocation(ClearableEditText.Location.RIGHT);
            }

            // Both listeners are set again on every bind, so a recycled search row never keeps the
            // listeners of its earlier binding.
            searchHolder.searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is handled: the trimmed text goes to
                    // onSearch, the soft keyboard is hidden, and returning true consumes the
                    // action. Other actions return false and get default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        homeData.onSearch(v.getText().toString().trim());
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchHolder.searchView.getWindowToken(), 0);
                        return true;
                    }
                    return false;
                }
            });

            searchHolder.searchView.setListener(new ClearableEditText.Listener() {
                @Override
                public void didClearText() {
                    // A cleared field sends null rather than an empty string, so onSearch must
                    // accept null.
                    homeData.onSearch(null);
                }
            });
        } else {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.titleView.setText(homeItem.title);
            // The title colour follows the current theme, and it is read again on every bind.
            if (context.themeManager.isDarkTheme())
                itemHolder.titleView.setTextColor(context.getResources().getColor(com.football.soccergames.footballnews.R.color.theme_dark_title));
            else
                itemHolder.titleView.setTextColor(context.getResources().getColor(com.football.soccergames.footballnews.R.color.theme_light_title));

            // Applies the dip size computed in the constructor; tablets also get a bold title.
            itemHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            if (context.getResources().getBoolean(R.bool.is_tablet)) {
                itemHolder.titleView.setTypeface(null, Typeface.BOLD);
            }

            if (homeItem.badgeText == null) {
                itemHolder.badge.e(false);
            } else {
                itemHolder.badge.c(homeItem.badgeText);
            }

            // The background colour shows whether the item is selected. These badge calls come
            // after the badgeText step, so they are the last ones made on the badge for this row.
            if (homeItem.selected) {
                itemHolder.badge.c("√");
                itemHolder.rootLayout.setBackgroundColor(context.getResources().getColor(com.football.soccergames.footballnews.R.color.home_item_background_selected));
            } else {
                itemHolder.badge.c("");
                itemHolder.rootLayout.setBackgroundColor(context.getResources().getColor(com.football.soccergames.footballnews.R.color.home_item_background));
            }

            // Builds one request per URL in list order, each decoded at thumbSize with progressive
            // rendering off. A URL whose parse or build throws is logged and skipped: with three
            // URLs where the second throws, two requests remain.
            List<ImageRequest> requests = new ArrayList<>();
            if (homeItem.imageUrls != null && homeItem.imageUrls.size() > 0) {
                for (String imageUrlStr : homeItem.imageUrls) {
                    try {
                        Uri imageUri = Uri.parse(imageUrlStr);
                        ImageRequest imageRequest = ImageRequestBuilder
                                .newBuilderWithSource(imageUri)
                                .setProgressiveRenderingEnabled(false)
                                .setResizeOptions(thumbSize)
                                .build();
                        requests.add(imageRequest);
                    } catch (Exception ex) {
                        LogUtils.logException(ex);
                    }
                }
            }
            ImageRequest[] imageRequests = new ImageRequest[requests.size()];
            imageRequests = requests.toArray(imageRequests);

            // setFirstAvailableImageRequests makes Fresco try the requests in order and show the
            // first that loads. Passing the old controller lets a recycled view reuse it.
            if (imageRequests.length > 0) {
                DraweeController controller = Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(imageRequests, false).setAutoPlayAnimations(false)
                        .setOldController(itemHolder.thumbView.getController())
                        .build();

                itemHolder.thumbView.setController(controller);
                itemHolder.thumbView.setVisibility(View.VISIBLE);
            } else {
                // With no usable URL, the controller is cleared and the thumbnail is hidden, so a
                // recycled row does not keep the previous item's image.
                itemHolder.thumbView.setController(null);
                itemHolder.thumbView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates the header/footer layout, 2 a group row whose tag strip takes the
        // theme's primary colour, 3 the search box, and any other value the caller's
        // itemLayoutRes.
        if (viewType == 0) {
            View v;
            v = LayoutInflater.from(parent.getContext()).inflate(com.football.soccergames.footballnews.R.layout.home_list_header_footer, parent, false);
            HeaderViewHolder vh = new HeaderViewHolder(v);
            return vh;
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(com.football.soccergames.footballnews.R.layout.explore_home_list_group, parent, false);
            GroupViewHolder vh = new GroupViewHolder(v);
            v.findViewById(com.football.soccergames.footballnews.R.id.group_title_tag).setBackgroundColor(context.themeManager.getPrimaryColor());
            return vh;
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(com.football.soccergames.footballnews.R.layout.explore_home_list_search, parent, false);
            SearchViewHolder vh = new SearchViewHolder(v);
            return vh;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
            ItemViewHolder vh = new ItemViewHolder(v);
            // These theme values come after the ItemViewHolder constructor's own d and a calls
            // with resource colours, so they are the last ones passed for each new holder.
            vh.badge.d(context.themeManager.getBadgeBackgroundColor());
            vh.badge.a(context.themeManager.getBadgeTextColor());
            return vh;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View v) {
            super(v);
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView groupTitle;

        public GroupViewHolder(View v) {
            super(v);
            // The layout must contain group_title, or groupTitle stays null and binding a group
            // row fails.
            this.groupTitle = (TextView) v.findViewById(com.football.soccergames.footballnews.R.id.group_title);
        }
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public ClearableEditText searchView;

        public SearchViewHolder(View v) {
            super(v);
            this.searchView = (ClearableEditText) v.findViewById(com.football.soccergames.footballnews.R.id.search_edittext);
        }
    }


    /**
     * Looks up the card's views once per inflated layout; findViewById returns null for any id
     * that itemLayoutRes does not contain.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public MaterialCardView cardView;
        public RelativeLayout rootLayout;
        public TextView titleView;
        public TextView subtitleView;
        public SimpleDraweeView thumbView;
        public s.a.a.a_2 badge;
        public LinearLayout thumbWrap;

        public ItemViewHolder(View v) {
            super(v);
            this.cardView = (MaterialCardView) v.findViewById(com.football.soccergames.footballnews.R.id.card_view);
            this.rootLayout = (RelativeLayout) v.findViewById(com.football.soccergames.footballnews.R.id.home_item_root);
            this.titleView = (TextView) v.findViewById(com.football.soccergames.footballnews.R.id.home_item_title);
            this.subtitleView = (TextView) v.findViewById(com.football.soccergames.footballnews.R.id.home_item_subtitle);
            this.thumbView = (SimpleDraweeView) v.findViewById(com.football.soccergames.footballnews.R.id.home_item_thumb);
            this.thumbWrap = (LinearLayout) v.findViewById(com.football.soccergames.footballnews.R.id.home_item_thumb_wrap);

            // The badge is built against thumbWrap through a chain of builder calls.
            // onCreateViewHolder then repeats the d and a calls with theme values.
            this.badge = new s.a.a.e(v.getContext()).z(0.0F, true).h(17.0F, true).a(v.getContext().getResources().getColor(com.football.soccergames.footballnews.R.color.explore_badge_text_color)).d(v.getContext().getResources().getColor(com.football.soccergames.footballnews.R.color.explore_badge_bg_color)).g(false).f(0.0F, 0.0F, true).b(this.thumbWrap);
            this.badge.a(v.getContext().getResources().getColor(com.football.soccergames.footballnews.R.color.explore_badge_text_color));
            this.badge.d(v.getContext().getResources().getColor(com.football.soccergames.footballnews.R.color.explore_badge_bg_color));
        }
    }
}
