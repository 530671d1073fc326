/*
 * Backs a grid of file and folder cells by binding each FileItem from the caller's list to a
 * recycled grid_item view, through a ViewHolder stored in the view's tag. Thumbnails come from the
 * ImageLoader singleton: over HTTP from the DvrConfig host when the adapter is remote, or from the
 * file path otherwise. Until a thumbnail exists, the bundled file or folder bitmap is shown. Each
 * cell shows the byte size or folder item count, a download progress overlay, a label or
 * modification date, and a checkbox in selection mode. setSelectedPosition, setSelectionMode and
 * onThumbnailLoaded change state and then call notifyDataSetChanged so the grid binds its cells
 * again.
 */
package com.car.dvrassist.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.common.ImageLoader;
import com.car.common.media.MediaTypes;
import com.car.dvrassist.R;
import com.car.dvrassist.dvr.DvrConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileListAdapter extends BaseAdapter implements ImageLoader.ThumbnailListener {
    private Context context;
    private Bitmap fileBitmap;
    private List<FileItem> files;
    private Bitmap folderBitmap;
    private LayoutInflater inflater;
    /**
     * Cell height in pixels, fixed once in the constructor from the screen width.
     */
    private int itemHeight;
    /**
     * Picks the thumbnail source in getView and the thumbnail type that onThumbnailLoaded reacts
     * to.
     */
    private boolean remote;
    /**
     * Index of the highlighted cell, or -1 for none; setSelectionMode resets it to -1.
     */
    private int selectedPosition;
    private boolean selectionMode;
    private Bitmap videoBitmap;

    private class ViewHolder {
        public CheckBox checkBox;
        public View container;
        public SquareProgressBar progressBar;
        public TextView progressText;
        public TextView sizeView;
        public TextView dateView;
        public ImageView thumbView;
        public ImageView typeView;

        private ViewHolder() {
        }
    }

    /**
     * Looks up each child view once and stores the holder as the view's tag, so a recycled view
     * reuses it instead of searching again.
     */
    private ViewHolder newViewHolder(View view) {
        ViewHolder ret = new ViewHolder();
        ret.container = view.findViewById(R.id.item_container);
        ret.dateView = (TextView) view.findViewById(R.id.item_date);
        ret.sizeView = (TextView) view.findViewById(R.id.item_size);
        ret.progressText = (TextView) view.findViewById(R.id.download_progress);
        ret.thumbView = (ImageView) view.findViewById(R.id.item_img);
        ret.typeView = (ImageView) view.findViewById(R.id.item_type);
        ret.checkBox = (CheckBox) view.findViewById(R.id.select_box);
        ret.progressBar = (SquareProgressBar) view.findViewById(R.id.download_progressbar);
        view.setTag(ret);
        return ret;
    }

    /**
     * The context must be an Activity because the cell height is read from its window's display;
     * any other Context makes the cast throw ClassCastException. The list is kept by reference, so
     * a caller that changes it must call notifyDataSetChanged.
     */
    public FileListAdapter(Context context, List<FileItem> files, boolean remote) {
        this.selectionMode = false;
        this.selectedPosition = -1;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.files = files;
        this.fileBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.file_bitmap);
        this.folderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.folder);
        this.videoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.video);
        this.remote = remote;
        // Cell height is two ninths of the screen width plus the info strip height; a
        // 1080-pixel-wide screen gives 2160 / 9 = 240 pixels plus that dimension.
        this.itemHeight = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth() * 2;
        this.itemHeight /= 9;
        this.itemHeight += (int) this.context.getResources().getDimension(R.dimen.files_info_height);
    }

    /**
     * Divides by the largest fitting binary unit and keeps one decimal by cutting the float's text
     * one character past the dot, so the value is truncated rather than rounded. For example, 1536
     * gives "1.5000" cut to "1.5KB", and 2047 gives 1.999… shown as "1.9KB". The appended zeros
     * keep substring in range for short text such as "2.0". Sizes under 1024, negatives included,
     * print as whole bytes.
     */
    private String formatSize(long size) {
        String fileSize = "";
        if (size >= 1073741824) {
            int dotIndex = String.valueOf(((float) size) / 1.07374182E9f).indexOf(".");
            fileSize = ((((float) size) / 1.07374182E9f) + "000").substring(0, dotIndex + 2) + "GB";
        } else if (size >= 1048576) {
            int dotIndex = String.valueOf(((float) size) / 1048576.0f).indexOf(".");
            fileSize = ((((float) size) / 1048576.0f) + "000").substring(0, dotIndex + 2) + "MB";
        } else if (size >= 1024) {
            int dotIndex = String.valueOf(((float) size) / 1024.0f).indexOf(".");
            fileSize = ((((float) size) / 1024.0f) + "000").substring(0, dotIndex + 2) + "KB";
        } else if (size < 1024) {
            fileSize = String.valueOf(size) + "B";
        }
        return fileSize;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Refreshes the grid only when the loaded type matches what getView requests for this adapter,
     * 1 when remote and 3 when local; any other type is ignored.
     */
    @Override
    public void onThumbnailLoaded(String url, String filePath, int type, Bitmap thumbnail) {
        if (this.remote && type == 1) {
            notifyDataSetChanged();
        }
        if (!this.remote && type == 3) {
            notifyDataSetChanged();
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.files.size();
    }

    @Override
    public Object getItem(int position) {
        return this.files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FileItem item = this.files.get(position);
        if (view == null) {
            // Only a freshly inflated view needs the fixed cell height; a recycled view already
            // carries it.
            view = this.inflater.inflate(R.layout.grid_item, null);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.itemHeight));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // A view whose tag holds no holder yet gets one built here.
        if (holder == null) {
            holder = newViewHolder(view);
        }
        holder.container.setBackgroundResource(R.drawable.press_selector);
        Bitmap bm;
        if (this.remote) {
            try {
                // The path is URL-encoded so separators and spaces survive as a single query
                // value; the host is read from DvrConfig on every bind.
                String url = "http://" + DvrConfig.getHost() + "/cgi-bin/Config.cgi?action=thumbnail&property=path&value=" + URLEncoder.encode(item.getPath(), "UTF-8");
                // A null result falls through to the placeholder branches below, which draw the
                // folder or file icon.
                bm = ImageLoader.getInstance().loadThumbnail(url, item.getPath(), 1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                bm = null;
            }
        } else {
            bm = ImageLoader.getInstance().loadThumbnail(item.getPath(), item.getPath(), 3);
        }
        if (bm != null) {
            if (item.isFolder) {
                // Draw the thumbnail over the folder icon, shifted down a little
                Drawable[] layers = new Drawable[2];
                layers[0] = new BitmapDrawable(this.folderBitmap);
                layers[1] = new BitmapDrawable(bm);
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                layerDrawable.setLayerInset(0, 0, 0, 0, 0);
                // Insets are left, top, right, bottom, so only the thumbnail layer is pushed down
                // 12 pixels while the folder icon fills the bounds.
                layerDrawable.setLayerInset(1, 0, 12, 0, 0);
                holder.thumbView.setImageDrawable(layerDrawable);
            } else {
                holder.thumbView.setImageBitmap(bm);
            }
        } else if (item.isFolder) {
            holder.thumbView.setImageBitmap(this.folderBitmap);
        } else {
            holder.thumbView.setImageBitmap(this.fileBitmap);
        }
        // Each branch sets every overlay's visibility explicitly, because a recycled view keeps
        // whatever the previous item left on it.
        if (item.isFolder) {
            // Folders show their item count in the size slot instead of a byte size.
            holder.sizeView.setText(item.fileCount + "");
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
            holder.typeView.setVisibility(View.GONE);
        } else {
            // The type badge appears only for names that MediaTypes classifies as 2.
            if (MediaTypes.getType(item.name) == 2) {
                holder.typeView.setVisibility(View.VISIBLE);
            } else {
                holder.typeView.setVisibility(View.GONE);
            }
            String sizeString = formatSize(item.size);
            holder.sizeView.setText(sizeString);
            if (item.downloading) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(item.progress);
                holder.progressText.setVisibility(View.VISIBLE);
                // While downloading, progress 0 shows the waiting text instead of "0%".
                if (item.progress == 0) {
                    holder.progressText.setText(R.string.wait_for_download);
                } else {
                    holder.progressText.setText(item.progress + "%");
                }
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
            }
        }
        String label;
        String text = FileLabels.getLabel(item.name);
        // Names without a label fall back to the modification time, formatted as year-month-day
        // and 24-hour time in the default time zone.
        if (text == null) {
            label = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.lastModified));
        }else{
            label = text;
        }
        holder.dateView.setText(label);
        // The highlighted cell's size and date text take a distinct color, and all other cells get
        // the normal color back, since views are recycled.
        if (this.selectedPosition == position) {
            holder.sizeView.setTextColor(-11110404);
            holder.dateView.setTextColor(-11110404);
        } else {
            holder.sizeView.setTextColor(-13421773);
            holder.dateView.setTextColor(-13421773);
        }
        // The checkbox only mirrors item.checked; nothing here writes a change back to the item.
        if (this.selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(item.checked);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        return view;
    }
}
