/*
 * Shows image paths as a grid of thumbnails, optionally followed by a tap-to-shoot cell, and
 * passes add and delete requests to the listener given in the constructor. A cell whose position
 * is below the path count shows an image, its file name without the extension, and a delete
 * button. Any position past that count is the add cell. Tapping a thumbnail opens a full-screen
 * landscape browser over the whole path list at that index. Within this class the path list is
 * replaced only by setData.
 */
package net.quamedor.equipment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;

import net.quamedor.equipment.R;
import net.quamedor.equipment.engine.GlideImageLoader;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoHolder> {

    private Context mContext;
    private ArrayList<String> mImgPathList = new ArrayList<>();
    private OnGalleryClickListener mOnGalleryClickListener;

    /** true 时列表末尾多一个拍照入口（最多 10 项）；false 时只显示已有图片 */
    private boolean mIsNew;

    public PhotoGridAdapter(boolean isNew, OnGalleryClickListener onGalleryClickListener) {
        mIsNew = isNew;
        mOnGalleryClickListener = onGalleryClickListener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent when a holder is created, so it is set before any bind
        // or click uses it for Glide or the image browser.
        mContext = parent.getContext();
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.include_recycler_view_for_gallery_photo, parent, false);
        return new PhotoHolder(v);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {

        // Positions before the path count are image cells; when mIsNew is true, the one extra
        // position is the add cell.
        if (position < mImgPathList.size()) {
            // 加载图片（.asBitmap()参数类型为bitmap无法加载gif动画）
            Glide.with(mContext)
                    .asBitmap()
                    .load(mImgPathList.get(position))
                    .apply(new RequestOptions()
                            .fitCenter()
                            .error(R.mipmap.ic_launcher)
                            .placeholder(R.drawable.dradetor))
                    .into(holder.ivImage);

            // 显示图片名称（截去后缀名）
            String[] p = mImgPathList.get(position).split("/");
            // For "/sdcard/DCIM/IMG_01.jpg" the last segment is "IMG_01.jpg" and the name shown is
            // "IMG_01"; a name with several dots, such as "a.b.jpg", shows only "a".
            String file = p[p.length - 1];
            holder.tvName.setText(file.split("\\.")[0]);

            // 显示删除按钮
            holder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            // Cancelling any load still aimed at this reused view stops a late image from
            // replacing the camera icon that is set next.
            Glide.with(mContext).clear(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.icon_item3);
            holder.tvName.setText("点击拍照");
            holder.ivDelete.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // With mIsNew, 3 paths give 4 cells with the add cell last, and 9 paths give 10. With 10
        // or more paths there are exactly 10 cells, so no add cell appears and paths after the
        // tenth are not shown. Without mIsNew, each path gets one cell and there is no add cell.
        return mIsNew ? (mImgPathList.size() < 10 ? mImgPathList.size() + 1 : 10) : mImgPathList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(ArrayList<String> mImgPathList) {
        // Keeps the caller's list object and redraws every cell.
        this.mImgPathList = mImgPathList;
        notifyDataSetChanged();
    }

    class PhotoHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;
        ImageView ivDelete;
        TextView tvName;

        public PhotoHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);

            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // RecyclerView.NO_POSITION is returned while the item is being removed or
                    // updates are pending. Clicks at that moment are ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    // An image cell opens the browser at the tapped index; the add cell, the only
                    // other kind of cell, calls onAdd.
                    if (getAdapterPosition() < mImgPathList.size()) {
                        MNImageBrowser.with(mContext)
                                .setCurrentPosition(getAdapterPosition())
                                .setImageEngine(new GlideImageLoader())
                                .setIndicatorType(ImageBrowserConfig.IndicatorType.Indicator_Circle)
                                .setIndicatorTextSize(22)
                                .setIndicatorTextColor("#EEEEEE")
                                .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.Screenorientation_Landscape)
                                .setImageList(mImgPathList)
                                .show();
                    } else {
                        mOnGalleryClickListener.onAdd();
                    }
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    // The delete button is visible only on image cells, and those come first, so
                    // this position is also the index of the path in the list.
                    mOnGalleryClickListener.onDelete(getAdapterPosition());
                }
            });

        }
    }

    /**
     * Receives the two actions this grid does not handle itself: a tap on the add cell, and a tap
     * on a thumbnail's delete button together with that thumbnail's position.
     */
    public interface OnGalleryClickListener {
        void onAdd();
        void onDelete(int position);
    }
}
