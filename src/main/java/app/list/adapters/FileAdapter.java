/*
 * Binds a list of File objects to RecyclerView rows, each showing the name, last-modified date, a
 * size in bytes, KB or MB, and an icon picked by MIME type. Images and videos get a Fresco-loaded
 * preview, audio gets a fixed icon, and anything else gets a tinted generic icon. The adapter
 * keeps the caller's list reference, and removeFile edits that same list and notifies the
 * RecyclerView so rows and positions stay in step. Taps on a row's context icon go to the
 * registered ItemClickListener along with the position the row was bound at.
 */
package app.list.adapters;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.football.soccergames.footballnews.R;

import app.common.DateUtils;
import app.common.LogUtils;
import app.util.DensityUtils;
import app.util.FileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public ApplicationContext context;
	/**
	 * Shared with the caller, not copied; a null list is tolerated, giving 0 items, a null item
	 * and a no-op removal.
	 */
	public List<File> files;
	public int layoutId;
	public FileAdapter.ItemClickListener listener;
	public ResizeOptions imageSize;

	/**
	 * Looks up the row's views once per inflated layout; every id must exist in the layout given
	 * as layoutId or the matching field is null and binding fails.
	 */
	public static class FileViewHolder extends RecyclerView.ViewHolder {
		public SimpleDraweeView iconView;
		public TextView titleView;
		public TextView modifiedView;
		public TextView sizeView;
		public ImageView contextView;

		public FileViewHolder(View itemView) {
			super(itemView);
			this.titleView = (TextView) itemView.findViewById(com.just.agentweb.R.id.title);
			this.modifiedView = (TextView) itemView.findViewById(R.id.modified);
			this.sizeView = (TextView) itemView.findViewById(R.id.size);
			this.iconView = (SimpleDraweeView) itemView.findViewById(com.just.agentweb.R.id.icon);
			this.contextView = (ImageView) itemView.findViewById(R.id.context);
		}
	}

	/**
	 * Receives the position captured when the row was bound and the tapped context view.
	 */
	public interface ItemClickListener {
		void onItemClick(int position, View view);
	}

	public FileAdapter(ApplicationContext context, List<File> files, int layoutId) {
		this.context = context;
		this.files = files;
		this.layoutId = layoutId;
		int picSize =  DensityUtils.dpToPx(context, 150.0f);
		this.imageSize = new ResizeOptions(picSize, picSize);
	}

	/**
	 * Returns null only when there is no list; an out-of-range position throws from List.get.
	 */
	public File getItem(int position) {
		if (this.files != null) {
			return this.files.get(position);
		}
		return null;
	}

	/**
	 * indexOf relies on File.equals, which compares paths, and only the first match is removed.
	 */
	public void removeFile(File file) {
		if (this.files != null && file != null) {
			int index = this.files.indexOf(file);
			if (index >= 0) {
				this.files.remove(index);
				notifyItemRemoved(index);
				// Rows after the removed one must be rebound because their click listeners
				// captured their old positions; e.g. removing index 2 of 5 leaves 4 files and
				// marks indices 2 and 3 changed.
				notifyItemRangeChanged(index, this.files.size() - index);
			}
		}
	}

	public void setListener(FileAdapter.ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		if (this.files != null) {
			return this.files.size();
		}
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The cast holds because onCreateViewHolder only ever creates FileViewHolder.
		FileViewHolder viewHolder = (FileViewHolder) holder;
		try {
			// The listener field is read at click time, so setListener works even after rows are
			// bound, but position is fixed at bind time.
			viewHolder.contextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (FileAdapter.this.listener != null) {
						FileAdapter.this.listener.onItemClick(position, v);
					}
				}
			});
			File file = getItem(position);
			// The theme is checked on every bind, so a theme switch shows on rows as they are
			// rebound.
			if (this.context.themeManager.isDarkTheme()) {
				viewHolder.titleView.setTextColor(this.context.getResources().getColor(R.color.theme_dark_title));
				viewHolder.modifiedView.setTextColor(this.context.getResources().getColor(R.color.theme_dark_footer));
				viewHolder.sizeView.setTextColor(this.context.getResources().getColor(R.color.theme_dark_footer));
			} else {
				viewHolder.titleView.setTextColor(this.context.getResources().getColor(R.color.theme_light_title));
				viewHolder.modifiedView.setTextColor(this.context.getResources().getColor(R.color.theme_light_footer));
				viewHolder.sizeView.setTextColor(this.context.getResources().getColor(R.color.theme_light_footer));
			}
			String title = "";
			if (file != null) {
				title = file.getName();
			}
			viewHolder.titleView.setText(title);
			// File.lastModified returns 0 for a missing file, so such a row shows the epoch date.
			long timestamp = file.lastModified();
			String modifiedTime = DateUtils.formatDate(this.context, new Date(timestamp), null);
			viewHolder.modifiedView.setText(modifiedTime);
			String sizeString;
			// The pattern keeps at most one decimal digit and drops a trailing zero, giving "1.5"
			// or "2".
			DecimalFormat df = new DecimalFormat("#.#");
			// Thresholds are strict: 3,670,016 bytes shows "3.5" MB, while exactly 1,048,576 bytes
			// falls to the KB branch and shows "1024".
			if (file.length() > 1048576.0d) {
				sizeString = String.format("%s", df.format(file.length() / 1048576.0d)) + " " + this.context.getResources().getString(R.string.megabyte_short);
			} else if (file.length() > 1024.0d) {
				sizeString = String.format("%s", df.format(file.length() / 1024.0d)) + " " + this.context.getResources().getString(R.string.kilobyte_short);
			} else {
				// Bytes are whole numbers, so "#.#" adds no decimals; a missing file reports
				// length 0.
				sizeString = String.format("%s", df.format(file.length())) + " " + this.context.getResources().getString(R.string.bytes);
			}
			viewHolder.sizeView.setText(sizeString);
			// Only the generic file icon is tinted, so a recycled row's tint is cleared first.
			viewHolder.iconView.clearColorFilter();
			String mime = FileUtils.getMimeType(file.getPath());
			// A null MIME type gets the same tinted generic icon as an unrecognised one.
			if (mime != null) {
				if (mime.contains("audio")) {
					viewHolder.iconView.setImageResource(R.drawable.ic_audio);
				} else if (mime.contains("image") || mime.contains("video")) {
					// Thumbnail previews and progressive rendering are off, so only the fully
					// decoded image is shown.
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(file)).setLocalThumbnailPreviewsEnabled(false).setProgressiveRenderingEnabled(false).build();
					PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
					// Passing the recycled view's controller lets Fresco reuse it instead of
					// building a new one.
					controllerBuilder.setOldController(viewHolder.iconView.getController());
					controllerBuilder.setImageRequest(request);
					controllerBuilder.setAutoPlayAnimations(false);
					controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
						@Override
						public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
							super.onFinalImageSet(id, imageInfo, animatable);
						}

						@Override
						public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
						}

						@Override
						public void onFailure(String id, Throwable throwable) {
						}
					});
					viewHolder.iconView.setController(controllerBuilder.build());
				} else {
					viewHolder.iconView.setImageResource(R.drawable.ic_insert_drive_file_grey600_24dp);
					// The tint has alpha 200 of 255; it is cleared again at the start of the next
					// bind of this holder.
					viewHolder.iconView.setColorFilter(Color.argb(200, 60, 178, 239));
				}
			} else {
				viewHolder.iconView.setImageResource(R.drawable.ic_insert_drive_file_grey600_24dp);
				viewHolder.iconView.setColorFilter(Color.argb(200, 60, 178, 239));
			}
		} catch (Exception e) {
			// Any failure is only logged, leaving the row with whatever it had set before the
			// exception.
			LogUtils.logException(e);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		// Every view type gets the same holder and the caller's layout.
		return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false));
	}
}
