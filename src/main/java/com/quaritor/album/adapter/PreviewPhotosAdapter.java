/*
 * Shows the shared AlbumSelection list in a RecyclerView strip, loading each path with Glide. The
 * adapter keeps no copy of the data: the item count and the images come straight from
 * AlbumSelection.photos, so the caller must notify the adapter after changing that list. One
 * position at a time can be highlighted through setSelectedPosition, which redraws every item.
 */
package com.quaritor.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaritor.album.AlbumSelection;
import com.pelraria.walkmonkey.R;

/**
 * 已选照片横条：点照片、点删除标记都按位置回调；选中的照片带边框。
 */
public class PreviewPhotosAdapter extends RecyclerView.Adapter<PreviewPhotosAdapter.PhotoHolder> {
    private final Context context;
    private final OnPhotoClickListener listener;
    /**
     * -1 means no item is highlighted, since no position ever equals it.
     */
    private int selectedPosition = -1;

    public PreviewPhotosAdapter(Context context, OnPhotoClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh clears the old highlight and draws the new one without tracking the
        // previous position.
        notifyDataSetChanged();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_preview_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        Glide.with(context).load(AlbumSelection.photos.get(position)).into(holder.photo);
        holder.itemView.setBackgroundResource(position == selectedPosition ? R.color.preview_selected : android.R.color.transparent);
        // The position is read at click time, so a click after earlier removals still reports the
        // item's current index.
        holder.photo.setOnClickListener(v -> listener.onPhotoClick(holder.getAdapterPosition()));
        holder.remove.setOnClickListener(v -> listener.onPhotoRemoveClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return AlbumSelection.photos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final ImageView remove;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            remove = itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);

        void onPhotoRemoveClick(int position);
    }
}
