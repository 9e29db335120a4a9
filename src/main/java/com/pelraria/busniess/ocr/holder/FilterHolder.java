/*
 * Holds the image, cover overlay and name label views of one filter list row, so an adapter can
 * bind them without looking them up again on every bind.
 */
package com.pelraria.busniess.ocr.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.walkmonkey.R;

public class FilterHolder extends RecyclerView.ViewHolder {

    public ImageView filterImage;
    public View coverView;
    public TextView nameText;

    public FilterHolder(View itemView) {
        super(itemView);
        filterImage = itemView.findViewById(R.id.iv_filter_type);
        coverView = itemView.findViewById(R.id.v_cover);
        nameText = itemView.findViewById(R.id.tv_filter_name);
    }
}
