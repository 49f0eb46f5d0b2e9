/*
 * Lists media folders in a RecyclerView, mixing header rows and folder rows by each item's type
 * value, where 0 is a header. A folder row shows the folder name, its item count and a cover image
 * with rounded corners. The cover loads through a Fresco fallback chain of the folder path, a
 * stored thumbnail and a name-based placeholder, and a listener then records the path URI in
 * ImageCacheUtils. Corner rounding and its colour are fixed when a holder is created. Texts,
 * colours and the image are set on every bind.
 */
package app.list.adapters;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.appyet.entity.mediastore.MediaStoreItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.info.ImageOriginListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.football.soccergames.footballnews.R;

import app.util.DensityUtils;
import app.utils.ImageCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ApplicationContext context;
    public final int itemLayout;
    /**
     * Decode bound applied to the thumbnail and placeholder requests; the first request in the
     * chain has no bound.
     */
    public final ResizeOptions thumbSize;
    /**
     * The same square size, kept as an android.util.Size.
     */
    public final Size thumbDimension;
    /**
     * The caller's list, kept as given; null is treated as empty.
     */
    public List<MediaStoreItem> items;

    public MediaFolderAdapter(ApplicationContext context, List<MediaStoreItem> items, int layout) {
        super();

        this.context = context;
        this.items = items;
        this.itemLayout = layout;

        // The 200 dp size is converted to pixels, so the bound follows screen density. The
        // conversion drops any fraction, e.g. 262.5 becomes 262.
        final int size = DensityUtils.dpToPx(this.context, 200);
        this.thumbSize = new ResizeOptions(size, size);
        this.thumbDimension = new Size(size, size);
    }

    /**
     * Returns null only when the list is null; positions are not range-checked.
     */
    public MediaStoreItem getItem(final int pos) {
        if (this.items == null)
            return null;
        else
            return this.items.get(pos);
    }


    @Override
    public int getItemCount() {
        if (this.items == null)
            return 0;

        return this.items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // The item's type is used directly, so items must be non-null and type 0 marks a header.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Type 0 binds only the header title; any other type is cast to a folder holder.
        if (this.getItemViewType(position) == 0) {
            final FolderHeaderHolder groupHolder = (FolderHeaderHolder) holder;
            groupHolder.title.setText(this.items.get(position).name);
        } else {
            final MediaStoreItem item = this.items.get(position);
            final FolderItemHolder localHolder = (FolderItemHolder) holder;

            if (item != null) {
                localHolder.nameText.setText(item.name);
                localHolder.nameText.setVisibility(View.VISIBLE);

                // The count goes through String.valueOf because passing an int to TextView.setText
                // would be read as a string resource id.
                localHolder.countText.setText(String.valueOf(item.count));
                localHolder.countText.setVisibility(View.VISIBLE);
            } else {
                // Both branches set visibility, so a recycled holder never shows stale text.
                localHolder.nameText.setVisibility(View.GONE);
                localHolder.countText.setVisibility(View.GONE);
            }

            // The count colour follows the name colour and is set inside the same check.
            if (localHolder.nameText != null) {
                if (this.context.themeManager.isDarkTheme()) {
                    localHolder.nameText.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
                    localHolder.countText.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
                }
                else {
                    localHolder.nameText.setTextColor(context.getResources().getColor(R.color.theme_light_title));
                    localHolder.countText.setTextColor(context.getResources().getColor(R.color.theme_light_title));
                }
            }

            // Fallback chain: local file, then stored thumbnail, then a placeholder built from the name
            final List<ImageRequest> requests = new ArrayList<>();
            // File URI from the item path. The listener below records this URI no matter which
            // request in the chain ends up displayed.
            final Uri uri = Uri.fromFile(new File(this.items.get(position).path));

            // This request is built without resize options, unlike the later ones, so the path
            // image gets no decode bound.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
            requests.add(request);

            // A null or empty thumbnail URI is skipped, which leaves two requests.
            if (!TextUtils.isEmpty(item.thumbnailUri)) {
                request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.thumbnailUri)).setResizeOptions(thumbSize).build();
                requests.add(request);
            }

            // Always added last, so the chain holds two or three requests.
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(context.getPlaceholderImageUri(item.name))).setResizeOptions(thumbSize).build();
            requests.add(request);

            final ImageRequest[] imageRequests = requests.toArray(new ImageRequest[requests.size()]);

            final DraweeController controller;
            // Hands over the previous controller for reuse and keeps animations paused; the
            // requests are tried in array order.
            controller = Fresco.newDraweeControllerBuilder()
                    .setFirstAvailableImageRequests(imageRequests, false)
                    .setAutoPlayAnimations(false)
                    .setOldController(localHolder.image.getController())
                    .setImageOriginListener(new ImageOriginListener() {
                        @Override
                        public void onImageLoaded(final String controllerId, final int imageOrigin, final boolean successful, final String ultimateProducerName) {
                            // Runs for every load result and adds the path URI only when
                            // ImageCacheUtils does not already hold it.
                            if (!ImageCacheUtils.isInCache(uri)) {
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
        if (viewType == 0) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_local_header, parent, false);
            final FolderHeaderHolder holder = new FolderHeaderHolder(view);
            View tag = view.findViewById(R.id.group_bar_tag);
            // The header tag colour is applied once, when the holder is created.
            tag.setBackgroundColor(this.context.themeManager.getPrimaryColor());
            return holder;

        } else {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(itemLayout, parent, false);
            final FolderItemHolder localHolder = new FolderItemHolder(view);

            final RoundingParams roundingParams;
            // Starts from a zero radius, then sets the real radius: 10 dp converted to pixels.
            roundingParams = RoundingParams.fromCornersRadius(0f);
            roundingParams.setCornersRadius(DensityUtils.dpToPx(this.context, 10));
            // The overlay colour paints the area outside the rounded corners, so it is matched to
            // the dark or light background. It is chosen at creation, so holders made before a
            // theme change keep the old colour.
            if (context.themeManager.isDarkTheme())
                roundingParams.setOverlayColor(this.context.getResources().getColor(R.color.main_background_dark));
            else
                roundingParams.setOverlayColor(this.context.getResources().getColor(R.color.card_background_light));

            // The params are applied to this holder's image only; each new folder holder builds
            // its own.
            localHolder.image.getHierarchy().setRoundingParams(roundingParams);
            return localHolder;
        }
    }


    public static class FolderItemHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView nameText;
        public TextView countText;

        /**
         * Views are found by id, so itemLayout must contain these ids.
         */
        public FolderItemHolder(final View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.media_file_name);
            this.countText = (TextView) itemView.findViewById(R.id.media_folder_count);
            this.image = (SimpleDraweeView) itemView.findViewById(R.id.media_file_image);
        }
    }

    public static class FolderHeaderHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public FolderHeaderHolder(final View itemView) {
            super(itemView);
            // Uses the same header layout and title id as the local media header holder.
            this.title = (TextView) itemView.findViewById(R.id.group_ba_title);
        }
    }
}
