/*
 * Shows topic items in a RecyclerView as header rows or thumbnail cards, using each item's header
 * flag as the view type. Card rows get a themed, size-scaled title, a badge, and a Fresco
 * thumbnail from the first of the item's image URLs that loads. Thumbnail rounding and badge
 * colours are set once per holder when it is created, while text and images are set on every bind.
 * The adapter edits the caller's list in place: removeItem deletes one entry and setItems replaces
 * the contents after diffing, and both notify the RecyclerView.
 */
package app.list.adapters;

import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import chuangyuan.ycj.videolibrary.R;

import com.appyet.context.ApplicationContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.card.MaterialCardView;

import app.common.LogUtils;
import app.news.list.TopicData;
import app.util.DensityUtils;
import app.utils.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public ApplicationContext context;
    public List<TopicData.TopicItem> items;
    public int layoutRes;
    /**
     * Square decode target shared by all thumbnail requests, in pixels.
     */
    public ResizeOptions thumbSize;
    public int textSize;
    /**
     * Chooses which header layout onCreateViewHolder inflates; it is read only when a header
     * holder is created.
     */
    public boolean hasTabbar;

    public TopicListAdapter(ApplicationContext context, List<TopicData.TopicItem> items, int layoutRes, boolean hasTabbar)
    {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
        this.hasTabbar = hasTabbar;

        // 144dp is converted to pixels once, because ResizeOptions takes pixels.
        int size = DensityUtils.dpToPx(context, 144.0F);
        thumbSize = new ResizeOptions(size, size);

        // Title size in dip is 13 on phones; on tablets 13 × 1.2 = 15.6, which the int cast
        // truncates to 15.
        this.textSize = 13;
        if (context.getResources().getBoolean(R.bool.is_tablet)) {
            this.textSize = (int)(this.textSize * 1.2f);
        }
    }

    /**
     * Returns the live list element; position must lie within getItemCount().
     */
    public TopicData.TopicItem getItem(int position)
    {
        return items.get(position);
    }

    /**
     * Removes the item from the shared list, reports the removal, then rebinds every row from that
     * index on, since those rows moved up one position. For example, with 10 items, removing index
     * 3 leaves 9 and calls notifyItemRangeChanged(3, 6).
     */
    public void removeItem(TopicData.TopicItem deleteItem)
    {
        if(items != null && deleteItem != null) {
            int index = items.indexOf(deleteItem);
            if (index >= 0) {
                items.remove(index);
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, items.size() - index);
            }
        }
    }

    /**
     * Diffs newItems against the current list and dispatches the changes, then refills the same
     * list object. newItems must be a different list, or clear() would empty it before addAll.
     */
    public void setItems(List<TopicData.TopicItem> newItems) {
        DiffUtil.calculateDiff(new TopicDiffCallback(newItems, items)).dispatchUpdatesTo(this);
        this.items.clear();
        this.items.addAll(newItems);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        if (items != null)
            return items.size();
        else
            return 0;
    }
    /**
     * Rows without an id get fixed ids: a null id at position 0 gives -1, and at the last position
     * gives -2. With a single item, both tests match position 0, so -1 is returned. Other rows
     * return their id, unboxed to long.
     */
    @Override
    public long getItemId(int position)
    {
        if (position == 0 && items.get(position).id == null) return -1;
        if (position == items.size() - 1 && items.get(position).id == null) return -2;
        return items.get(position).id;
    }

    @Override
    public int getItemViewType(int position) {
        // A header item gives view type 0 and any other item gives 1, matching the two branches of
        // onCreateViewHolder.
        if (items.get(position).header) {
            return 0;
        } else {
            return 1;
        }
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TopicData.TopicItem item = items.get(position);

        // The header branch must mirror getItemViewType, because the else branch casts to
        // ItemViewHolder.
        if (item.header) {
            // Header rows have nothing to bind
        } else {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.titleView.setText(item.title);
            if (context.themeManager.isDarkTheme())
                itemHolder.titleView.setTextColor(context.getResources().getColor(com.football.soccergames.footballnews.R.color.theme_dark_title));
            else
                itemHolder.titleView.setTextColor(context.getResources().getColor(com.football.soccergames.footballnews.R.color.theme_light_title));

            // Applies the dip size from the constructor; tablets also get a bold title.
            itemHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            if (context.getResources().getBoolean(R.bool.is_tablet)) {
                itemHolder.titleView.setTypeface(null, Typeface.BOLD);
            }

            if (item.badgeText == null) {
                itemHolder.badge.e(false);
            } else {
                itemHolder.badge.c(item.badgeText);
            }

            List<ImageRequest> cachedRequests = new ArrayList<>();
            List<ImageRequest> requests = new ArrayList<>();
            if (!item.header && item.imageUrls != null && item.imageUrls.size() > 0) {
                // One request is built per URL in list order, decoded at thumbSize with
                // progressive rendering off. A URL whose parse or build throws is logged and
                // skipped, and the rest are still tried.
                for (String imageUrlStr : item.imageUrls) {
                    try {
                        Uri imageUri = Uri.parse(imageUrlStr);

                        ImageRequest imageRequest = ImageRequestBuilder
                                .newBuilderWithSource(imageUri)
                                .setProgressiveRenderingEnabled(false)
                                .setResizeOptions(thumbSize)
                                .build();
                        requests.add(imageRequest);

                        if (ImageCacheUtils.isInCache(imageUri)) {
                            cachedRequests.add(imageRequest);
                        }
                    } catch (Exception ex) {
                        LogUtils.logException(ex);
                    }
                }
            }
            ImageRequest[] imageRequests = new ImageRequest[requests.size()];
            imageRequests = requests.toArray(imageRequests);

            // Fresco tries the requests in order and shows the first that loads; the old
            // controller is passed so a recycled view reuses it.
            if (imageRequests.length > 0) {
                DraweeController controller = Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(imageRequests, false).setAutoPlayAnimations(false)
                        .setOldController(itemHolder.thumbView.getController())
                        .build();

                itemHolder.thumbView.setController(controller);
                itemHolder.thumbView.setVisibility(View.VISIBLE);
            } else {
                // Without any usable URL the thumbnail is hidden for this row.
                itemHolder.thumbView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v;
            // hasTabbar picks between the two header/footer layouts.
            if (this.hasTabbar)
                v = LayoutInflater.from(parent.getContext()).inflate(com.football.soccergames.footballnews.R.layout.home_list_header_footer, parent, false);
            else
                v = LayoutInflater.from(parent.getContext()).inflate(com.football.soccergames.footballnews.R.layout.home_list_header_footer_notabbar, parent, false);
            HeaderViewHolder vh = new HeaderViewHolder(v);
            return vh;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            ItemViewHolder vh = new ItemViewHolder(v);
            // Badge colours come from the current theme when the holder is created, so a later
            // theme change reaches only new holders.
            vh.badge.d(context.themeManager.getBadgeBackgroundColor());
            vh.badge.a(context.themeManager.getBadgeTextColor());

            // Home layout type 1 gives circular thumbnails, and any other value gives 10dp rounded
            // corners. The overlay colour paints the corners in the theme's background colour.
            // Like the badge colours, this is set only here, so existing holders keep the old
            // rounding.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(0.0F);
            if (context.preferences.getHomeLayoutType() == 1)
                roundingParams.setRoundAsCircle(true);
            else
                roundingParams.setCornersRadius(DensityUtils.dpToPx(context, 10.0F));

            if (context.themeManager.isDarkTheme())
                roundingParams.setOverlayColor(context.getResources().getColor(com.football.soccergames.footballnews.R.color.main_background_dark));
            else
                roundingParams.setOverlayColor(context.getResources().getColor(com.football.soccergames.footballnews.R.color.card_background_light));
            vh.thumbView.getHierarchy().setRoundingParams(roundingParams);

            return vh;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public HeaderViewHolder(View v)
        {
            super(v);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public MaterialCardView cardView;
        public TextView titleView;
        public TextView subtitleView;
        public SimpleDraweeView thumbView;
        public s.a.a.a_2 badge;
        public LinearLayout thumbWrap;

        /**
         * Looks up the card's views once per inflated layout; findViewById returns null for any id
         * that layoutRes does not contain.
         */
        public ItemViewHolder(View v) {
            super(v);
            this.cardView = (MaterialCardView)v.findViewById(com.football.soccergames.footballnews.R.id.card_view);
            this.titleView = (TextView) v.findViewById(com.football.soccergames.footballnews.R.id.home_item_title);
            this.subtitleView = (TextView) v.findViewById(com.football.soccergames.footballnews.R.id.home_item_subtitle);
            this.thumbView = (SimpleDraweeView) v.findViewById(com.football.soccergames.footballnews.R.id.home_item_thumb);
            this.thumbWrap = (LinearLayout) v.findViewById(com.football.soccergames.footballnews.R.id.home_item_thumb_wrap);

            // The badge is attached against thumbWrap, and onCreateViewHolder supplies its theme
            // values afterward.
            this.badge = new s.a.a.e(v.getContext()).g(false).f(0.0F, 0.0F, true).b(this.thumbWrap);
        }
    }
}
