/*
 * Lists local media files in a RecyclerView, where each MediaStoreItem's own type field decides
 * whether it is drawn as a section header (0) or as a media row (any other value). Media rows show
 * the name and formatted duration in theme colours. Their thumbnail is chosen by Fresco from an
 * ordered list: the file itself, the item's thumbnailUri if set, then a placeholder URI from the
 * context. When the controller reports a loaded image, the file's URI is added to ImageCacheUtils
 * if it is not already there.
 */
package app.list.adapters;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public final ApplicationContext context;
    public List<MediaStoreItem> mediaItems;
    public final int itemLayoutRes;
    public final ResizeOptions thumbSize;

    public MediaListAdapter(ApplicationContext context, List<MediaStoreItem> mediaItems, int itemLayoutRes)
    {
        this.context = context;
        this.mediaItems = mediaItems;
        this.itemLayoutRes = itemLayoutRes;

        // Fixed 200 × 200 pixel decode target for every thumbnail, whatever the screen density.
        thumbSize = new ResizeOptions(200, 200);
    }

    /**
     * Returns null only when no list is set; otherwise position must be within range.
     */
    public MediaStoreItem getItem(int position)
    {
        if (mediaItems == null) return null;
        return mediaItems.get(position);
    }

    @Override
    public int getItemCount()
    {
        if (mediaItems == null) return 0;
        else return mediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's type value directly as the view type, so onCreateViewHolder treats 0
        // as a header and every other value as a media row.
        return mediaItems.get(position).type;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header rows only show the item's name as the section title.
        if (getItemViewType(position) == 0) {
            ((HeaderViewHolder) holder).headerTitle.setText(mediaItems.get(position).name);
        } else {
            MediaViewHolder mediaHolder = ((MediaViewHolder) holder);
            MediaStoreItem item = mediaItems.get(position);
            // A null entry hides the name and duration views, so a recycled row shows no stale
            // text.
            if (item != null) {
                mediaHolder.nameView.setText(item.name);
                mediaHolder.nameView.setVisibility(View.VISIBLE);
                mediaHolder.durationView.setText(DateUtils.formatDuration(item.duration));
                
                mediaHolder.durationView.setVisibility(View.VISIBLE);
            } else {
                mediaHolder.nameView.setVisibility(View.GONE);
                mediaHolder.durationView.setVisibility(View.GONE);
            }
            if (mediaHolder.nameView != null) {
                if (context.themeManager.isDarkTheme()) {
                    mediaHolder.nameView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
                    mediaHolder.durationView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
                } else {
                    mediaHolder.nameView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
                    mediaHolder.durationView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
                }
            }

            List<ImageRequest> requests = new ArrayList<>();
            // Request order sets priority, because Fresco shows the first of these that loads. The
            // local file is tried before thumbnailUri, and the placeholder built from the item's
            // name comes last.
            final Uri fileUri = Uri.fromFile(new File(mediaItems.get(position).path));
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(fileUri)
                    .setResizeOptions(thumbSize)
                    .build();
            requests.add(imageRequest);

            // thumbnailUri is added only when it is neither null nor empty, so such items go
            // straight from the file to the placeholder.
            if (!TextUtils.isEmpty(item.thumbnailUri)) {
                ImageRequest thumbRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(item.thumbnailUri))
                        .setResizeOptions(thumbSize)
                        .build();
                requests.add(thumbRequest);
            }

            ImageRequest thumbRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(context.getPlaceholderImageUri(item.name)))
                    .setResizeOptions(thumbSize)
                    .build();
            requests.add(thumbRequest);

            ImageRequest[] imageRequests = new ImageRequest[requests.size()];
            imageRequests = requests.toArray(imageRequests);

            // Reusing the row's old controller avoids building a new one for a recycled view.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(imageRequests, false).setAutoPlayAnimations(false)
                    .setOldController(mediaHolder.thumbView.getController())
                    .setImageOriginListener(new ImageOriginListener() {
                        @Override
                        public void onImageLoaded(String controllerId, int imageOrigin, boolean successful, String ultimateProducerName) {
                            // Put the local file into the image cache if it is not there yet
                            if (!ImageCacheUtils.isInCache(fileUri)) {
                                String cacheKey = ImageCacheUtils.getCacheKey(fileUri.toString());
                                ImageCacheUtils.addToCache(cacheKey, fileUri.toString());
                            }
                        }
                    })
                    .build();
            mediaHolder.thumbView.setController(controller);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers get a bar tinted with the theme's primary colour when created; all other types
        // inflate the caller's itemLayoutRes.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_local_header, parent, false);
            HeaderViewHolder vh = new HeaderViewHolder(v);
            v.findViewById(R.id.group_bar_tag).setBackgroundColor(context.themeManager.getPrimaryColor());
            return vh;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
            MediaViewHolder vh = new MediaViewHolder(v);
            return vh;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public TextView headerTitle;

        public HeaderViewHolder(View v)
        {
            super(v);
            // The header layout must contain group_ba_title, or headerTitle stays null and binding
            // a header fails.
            this.headerTitle = (TextView)v.findViewById(R.id.group_ba_title);
        }
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameView;
        public SimpleDraweeView thumbView;
        public TextView durationView;

        /**
         * The row layout must contain these three ids; findViewById returns null for any that are
         * missing.
         */
        public MediaViewHolder(View v)
        {
            super(v);
            this.nameView = (TextView)v.findViewById(R.id.media_file_name);
            this.thumbView = (SimpleDraweeView) v.findViewById(R.id.media_file_image);
            this.durationView = (TextView)v.findViewById(R.id.media_folder_duration);
        }
    }
}
