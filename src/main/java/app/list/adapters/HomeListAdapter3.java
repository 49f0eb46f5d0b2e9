/*
 * Feeds a RecyclerView from a list of HomeData.HomeItem and sorts each item into one of three row
 * kinds by its id. A header row is inflated but never bound, a group row shows a title, and a
 * regular row shows a title, a badge, a selection background and a thumbnail. getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree on the codes 0, 2 and 1 for those kinds. The
 * adapter keeps the caller's list object and changes it in place in replaceItems, so the
 * constructor argument and getItems refer to the same list. Thumbnails load through Fresco from a
 * list of fallback requests, each bounded by a 150 dp resize.
 */
package app.list.adapters;

import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import chuangyuan.ycj.videolibrary.R;

import com.appyet.context.ApplicationContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.common.LogUtils;
import app.list.HomeData;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ApplicationContext context;
    /**
     * Title size in dp. It is applied on every bind of a regular row and is never changed after
     * the constructor.
     */
    public int textSize;
    public int itemLayout;
    /**
     * Decode bound shared by every thumbnail request, so large images are downsampled before
     * display.
     */
    public ResizeOptions thumbSize;
    /**
     * The same list instance the caller passed in; replaceItems refills it rather than swapping
     * the reference.
     */
    public List<HomeData.HomeItem> items;

    public HomeListAdapter3(final ApplicationContext context, List<HomeData.HomeItem> items, int layout) {
        super();

        this.context = context;
        this.items = items;
        this.itemLayout = layout;


        // 150 dp converted to pixels for the current screen density, used as both the width and
        // the height of the decode bound.
        final int thumbSizePx = DensityUtils.dpToPx(this.context, 150);
        this.thumbSize = new ResizeOptions(thumbSizePx, thumbSizePx);

        this.textSize = 13;
        final boolean isTablet = this.context.getResources().getBoolean(R.bool.is_tablet);
        // Compound assignment on an int truncates: 13 * 1.2 is 15.6, so tablets get 15 dp.
        if (isTablet)
            this.textSize *= 1.2;
    }

    /**
     * There is no bounds or null check, so pos must be a valid index into items.
     */
    public HomeData.HomeItem getItem(final int pos) {
        return this.items.get(pos);
    }

    public List<HomeData.HomeItem> getItems() {
        return this.items;
    }

    /**
     * Looks the item up with equals, so with duplicates only the first matching index is
     * refreshed; a null list, a null argument or an item not in the list is ignored.
     */
    public void updateItem(final HomeData.HomeItem item) {
        if (this.items == null || item == null)
            return;

        final int pos = this.items.indexOf(item);
        if (pos >= 0) {
            // Passing the item as a payload makes this a partial change; RecyclerView's default
            // payload bind falls back to the full onBindViewHolder below.
            notifyItemChanged(pos, item);
        }
    }

    /**
     * Requires a non-null items list. The diff is computed against the current contents before
     * they are touched, the insert, remove, move and change notifications are then dispatched, and
     * only after that is the list refilled with newItems.
     */
    public void replaceItems(final List<HomeData.HomeItem> newItems) {
        final HomeDiffCallback diffCallback = new HomeDiffCallback(newItems, this.items);

        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        diffResult.dispatchUpdatesTo(this);

        // Refilling in place keeps the items field and any reference obtained from getItems
        // pointing at the same list.
        this.items.clear();
        this.items.addAll(newItems);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public int getItemViewType(final int position) {
        final HomeData.HomeItem item = this.items.get(position);
        // "_HEADER" maps to 0 and "_GROUP" to 2. Any other id, including null, maps to 1, and
        // onCreateViewHolder uses the same codes.
        if (item.id != null && item.id.equals("_HEADER"))
            return 0;
        else if (item.id != null && item.id.equals("_GROUP"))
            return 2;

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HomeData.HomeItem item = this.items.get(position);
        // Header rows (type 0) skip this block, so they show the header layout exactly as
        // inflated.
        if (item.id == null || !item.id.equals("_HEADER")) {
            if (item.id != null && item.id.equals("_GROUP")) {
                final HomeGroupHolder groupHolder = (HomeGroupHolder) holder;
                groupHolder.title.setText(item.title);
            } else {
                final HomeItemHolder itemHolder = (HomeItemHolder) holder;

                itemHolder.titleView.setText(item.title);
                // The title colour is reapplied on every bind, so a recycled holder follows the
                // current theme.
                if (this.context.themeManager.isDarkTheme())
                    itemHolder.titleView.setTextColor(this.context.getResources().getColor(com.football.soccergames.footballnews.R.color.theme_dark_title));
                else
                    itemHolder.titleView.setTextColor(this.context.getResources().getColor(com.football.soccergames.footballnews.R.color.theme_light_title));
                itemHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
                // The tablet flag is read again here instead of being stored; on tablets, titles
                // are bold as well as larger.
                if (this.context.getResources().getBoolean(R.bool.is_tablet))
                    itemHolder.titleView.setTypeface(null, Typeface.BOLD);

                // Both branches set the badge and the background, so a recycled holder never keeps
                // the previous row's selected look.
                if (item.selected) {
                    itemHolder.badge.c("√");
                    itemHolder.root.setBackgroundColor(this.context.getResources().getColor(com.football.soccergames.footballnews.R.color.home_item_background_selected));
                } else {
                    itemHolder.badge.e(false);
                    itemHolder.root.setBackgroundColor(this.context.getResources().getColor(com.football.soccergames.footballnews.R.color.home_item_background));
                }

                // Requests are collected in URL order, and the controller later shows the first
                // one that loads.
                final List<ImageRequest> requests = new ArrayList<ImageRequest>();

                if (item.imageUrls != null && item.imageUrls.size() > 0) {
                    for (final String imgUri : item.imageUrls) {
                        // If building a request for a URL throws, the exception is logged and that
                        // URL is skipped, so one bad entry does not stop the rest.
                        try {
                            final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUri)).setProgressiveRenderingEnabled(false).setResizeOptions(thumbSize).build();
                            requests.add(request);
                        } catch (Exception ex) {
                            LogUtils.logException(ex);
                        }
                    }
                }

                // Converted to an array because the Fresco builder takes its fallback requests as
                // an array.
                final ImageRequest[] imageRequests = requests.toArray(new ImageRequest[requests.size()]);

                // With no usable URI the thumb is cleared and hidden, so a recycled holder does not
                // keep the previous item's image.
                if (imageRequests.length > 0) {
                    final DraweeController controller;
                    // Handing over the holder's previous controller lets Fresco reuse it. Animated
                    // images stay paused, and the requests are tried in array order.
                    controller = Fresco.newDraweeControllerBuilder()
                            .setFirstAvailableImageRequests(imageRequests, false)
                            .setAutoPlayAnimations(false)
                            .setOldController(itemHolder.thumb.getController())
                            .build();
                    itemHolder.thumb.setController(controller);
                    itemHolder.thumb.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.thumb.setController(null);
                    itemHolder.thumb.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the header/footer layout and a holder that binds nothing.
        if (viewType == 0) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.football.soccergames.footballnews.R.layout.home_list_header_footer, parent, false);
            final HomeFooterHolder holder = new HomeFooterHolder(view);
            return holder;
        } else if (viewType == 2) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.football.soccergames.footballnews.R.layout.explore_home_list_group, parent, false);
            // The group tag is coloured once, when the holder is created, with the theme's primary
            // colour; binds only change the title text.
            View tag = view.findViewById(com.football.soccergames.footballnews.R.id.group_title_tag);
            tag.setBackgroundColor(this.context.themeManager.getPrimaryColor());
            final HomeGroupHolder holder = new HomeGroupHolder(view);
            return holder;
        } else {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(itemLayout, parent, false);
            final HomeItemHolder holder = new HomeItemHolder(view);
            // These theme colours replace the resource colours that the holder constructor passed
            // to the same two calls.
            holder.badge.d(this.context.themeManager.getBadgeBackgroundColor());
            holder.badge.a(this.context.themeManager.getBadgeTextColor());
            return holder;
        }
    }

    public static class HomeItemHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public TextView titleView;
        public s.a.a.a_2 badge;
        public SimpleDraweeView thumb;
        public LinearLayout thumbWrap;

        /**
         * Views are found by id in the inflated layout, so any layout passed as itemLayout must
         * contain these ids.
         */
        public HomeItemHolder(final View itemView) {
            super(itemView);
            this.root = (RelativeLayout) itemView.findViewById(com.football.soccergames.footballnews.R.id.home_item_root);
            this.titleView = (TextView) itemView.findViewById(com.football.soccergames.footballnews.R.id.home_item_title);
            this.thumb = (SimpleDraweeView) itemView.findViewById(com.football.soccergames.footballnews.R.id.home_item_thumb);
            // thumbWrap must be assigned before the badge chain below, which receives it as its
            // last argument.
            this.thumbWrap = (LinearLayout) itemView.findViewById(com.football.soccergames.footballnews.R.id.home_item_thumb_wrap);

            this.badge = new s.a.a.e(itemView.getContext())
                    .z(0, true)
                    .h(17, true)
                    .a(itemView.getContext().getResources().getColor(com.football.soccergames.footballnews.R.color.explore_badge_text_color))
                    .d(itemView.getContext().getResources().getColor(com.football.soccergames.footballnews.R.color.explore_badge_bg_color))
                    .g(false)
                    .f(0, 0, true)
                    .b(thumbWrap);
            this.badge.c("√");
            this.badge.a(itemView.getContext().getResources().getColor(com.football.soccergames.footballnews.R.color.explore_badge_text_color));
            this.badge.d(itemView.getContext().getResources().getColor(com.football.soccergames.footballnews.R.color.explore_badge_bg_color));
        }
    }

    /**
     * Holder for the header row. It keeps no view references because nothing is bound to it.
     */
    public static class HomeFooterHolder extends RecyclerView.ViewHolder {

        public HomeFooterHolder(final View itemView) {
            super(itemView);
        }
    }

    public static class HomeGroupHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HomeGroupHolder(final View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(com.football.soccergames.footballnews.R.id.group_title);
        }
    }
}
