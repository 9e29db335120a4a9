/*
 * Feeds a banner carousel with full-size, center-cropped image pages, one per BasePicBean, and
 * loads each bean's imgUrl with Glide. The BannerAdapter hooks delegate to the public buildHolder
 * and bindBanner. The adapter is created with no initial data.
 */
package com.pelraria.busniess.ocr.home.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;
import com.pelraria.busniess.ocr.bean.BasePicBean;
import com.pelraria.walkmonkey.R;

public class BannerImageAdapter extends BannerAdapter<BasePicBean, BannerImageAdapter.BannerImageHolder> {

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return buildHolder(parent, viewType);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BasePicBean data, int position, int size) {
        bindBanner(holder, data, position, size);
    }

    public static class BannerImageHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public BannerImageHolder(View view) {
            super(view);
            // The item view is the ImageView itself, so this cast holds only for views created by
            // buildHolder.
            this.imageView = (ImageView) view;
        }
    }


    public BannerImageAdapter() {
        // Passes no initial data list to BannerAdapter.
        super(null);
    }

    public BannerImageHolder buildHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(imageView);
    }

    public void bindBanner(BannerImageHolder holder, BasePicBean data, int position, int size) {
        // A null bean leaves a recycled ImageView showing whatever image it last displayed.
        if (data == null) {
            return;
        }
        // The placeholder colour fills the page both while the image loads and when the load
        // fails.
        Glide.with(holder.imageView.getContext()).load(data.imgUrl).placeholder(R.color.home_banner_placeholder)
                .error(R.color.home_banner_placeholder).into(holder.imageView);
    }

}
