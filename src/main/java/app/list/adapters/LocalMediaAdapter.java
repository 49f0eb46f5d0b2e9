/*
 * Shows local media-store entries in a RecyclerView, with header rows and media rows chosen by
 * each item's own type value. A header row shows only the item name. A media row shows the
 * duration for local videos and loads a thumbnail through Fresco. Each thumbnail comes from a
 * fallback chain, and a listener adds the file URI to ImageCacheUtils when a load reports back.
 * Type 0 means header in both onCreateViewHolder and onBindViewHolder; every other value is a
 * media row.
 */
package app.list.adapters;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.appyet.entity.mediastore.MediaStoreItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.info.ImageOriginListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.football.soccergames.footballnews.R;

import app.common.DateUtils;
import app.utils.ImageCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ApplicationContext context;
    public final int itemLayout;
    /**
     * A fixed 200 x 200 pixel decode bound, not converted from dp, shared by every request in the
     * chain.
     */
    public final ResizeOptions thumbSize;
    public List<MediaStoreItem> items;

    public LocalMediaAdapter(ApplicationContext context, List<MediaStoreItem> items, int layout) {
        super();

        this.context = context;
        this.items = items;
        this.itemLayout = layout;

        this.thumbSize = new ResizeOptions(200, 200);
    }

    /**
     * Returns null only when the list is null; an out-of-range pos still throws.
     */
    public MediaStoreItem getItem(final int pos) {
        if (this.items == null)
            return null;
        else
            return this.items.get(pos);
    }


    @Override
    public int getItemCount() {
        // A null list is reported as empty.
        if (this.items == null)
            return 0;

        return this.items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // The item's type field is used directly as the view type, so items must not be null and 0
        // is reserved for headers.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The view type is read again so that the cast matches the holder onCreateViewHolder made
        // for that type.
        if (this.getItemViewType(position) == 0) {
            final LocalHeaderHolder groupHolder = (LocalHeaderHolder) holder;
            groupHolder.title.setText(this.items.get(position).name);
        } else {
            final LocalItemHolder localHolder = (LocalItemHolder) holder;
            final MediaStoreItem item = this.items.get(position);
            if (item != null) {
                localHolder.nameText.setText(item.name);
                // The name text is set but always hidden in this row.
                localHolder.nameText.setVisibility(View.GONE);

                // Only a source of exactly "Local.Video" gets a duration, and source must be
                // non-null here. Every path sets the visibility of the info views, so a recycled
                // holder does not keep a previous row's duration.
                if (item.source.equals("Local.Video")) {
                    localHolder.infoText.setText(DateUtils.formatDuration(item.duration));
                    localHolder.infoText.setVisibility(View.VISIBLE);
                    localHolder.infoBar.setVisibility(View.VISIBLE);
                }
                else {
                    localHolder.infoText.setVisibility(View.GONE);
                    localHolder.infoBar.setVisibility(View.GONE);
                }
            } else {
                localHolder.nameText.setVisibility(View.GONE);
                localHolder.infoText.setVisibility(View.GONE);
                localHolder.infoBar.setVisibility(View.GONE);
            }

            if (localHolder.nameText != null) {
                if (this.context.themeManager.isDarkTheme()) {
                    localHolder.nameText.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
                } else {
                    localHolder.nameText.setTextColor(context.getResources().getColor(R.color.theme_light_title));
                }
            }

            // Fallback chain: local file, then stored thumbnail, then a placeholder built from the name
            final List<ImageRequest> requests = new ArrayList<>();
            // The path becomes a file URI, and the listener below captures this same URI.
            final Uri uri = Uri.fromFile(new File(this.items.get(position).path));
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(thumbSize).build();
            requests.add(request);

            // A null or empty thumbnailUri is skipped, which leaves a two-request chain.
            if (!TextUtils.isEmpty(item.thumbnailUri)) {
                request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.thumbnailUri)).setResizeOptions(thumbSize).build();
                requests.add(request);
            }

            // Always appended last, so the chain holds two or three requests.
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(context.getPlaceholderImageUri(item.name))).setResizeOptions(thumbSize).build();
            requests.add(request);

            final ImageRequest[] imageRequests = requests.toArray(new ImageRequest[requests.size()]);

            final DraweeController controller;
            // Reuses the holder's previous controller and keeps animations paused; the requests
            // are tried in array order.
            controller = Fresco.newDraweeControllerBuilder()
                    .setFirstAvailableImageRequests(imageRequests, false)
                    .setAutoPlayAnimations(false)
                    .setOldController(localHolder.image.getController())
                    .setImageOriginListener(new ImageOriginListener() {
                        @Override
                        public void onImageLoaded(final String controllerId, final int imageOrigin, final boolean successful, final String ultimateProducerName) {
                            // This runs for every load result, successful or not. It always
                            // records the file URI, not whichever request in the chain produced
                            // the image.
                            if (!ImageCacheUtils.isInCache(uri)) {
                                // The cache key is derived from the URI string, and the stored
                                // value is that same string.
                                ImageCacheUtils.addToCache(ImageCacheUtils.getCacheKey(uri.toString()), uri.toString());
                            }
                        }
                    })
                    .build();
            localHolder.image.setController(controller);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header's group tag is coloured once, at creation, with the theme's primary colour;
        // binds only set the title.
        if (viewType == 0) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_local_header, parent, false);
            final LocalHeaderHolder holder = new LocalHeaderHolder(view);
            View tag = view.findViewById(R.id.group_bar_tag);
            tag.setBackgroundColor(this.context.themeManager.getPrimaryColor());
            return holder;

        } else {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(itemLayout, parent, false);
            final LocalItemHolder holder = new LocalItemHolder(view);
            return holder;
        }
    }

    public static class LocalItemHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView nameText;
        public TextView infoText;
        public LinearLayout infoBar;

        /**
         * Views are found by id, so itemLayout must contain these ids or the fields stay null.
         */
        public LocalItemHolder(final View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.media_file_name);
            this.image = (SimpleDraweeView) itemView.findViewById(R.id.media_file_image);
            this.infoText = (TextView) itemView.findViewById(R.id.media_info_text);
            this.infoBar = (LinearLayout) itemView.findViewById(R.id.media_info);

        }
    }

    public static class LocalHeaderHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public LocalHeaderHolder(final View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.group_ba_title);
        }
    }
}
