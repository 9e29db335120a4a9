/*
 * Shows a horizontal strip of preview photos and passes taps on a photo, or on its remove control,
 * to the hosting activity. The host must implement OnPreviewFragmentClickListener, which onAttach
 * checks. The adapter calls back into this fragment, and the fragment forwards each position to
 * that listener. The host updates the strip through refresh and selectAndScroll once the view
 * exists.
 */
package com.pelraria.busniess.ocr.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.album.adapter.PreviewPhotosAdapter;
import com.pelraria.walkmonkey.R;

public class PreviewFragment extends Fragment implements PreviewPhotosAdapter.OnPhotoClickListener {

    private RecyclerView previewList;
    private PreviewPhotosAdapter adapter;
    private OnPreviewFragmentClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_easy_photos, container, false);
        previewList = view.findViewById(R.id.rv_preview_selected_photos);
        // The fragment itself is the adapter's click listener, so taps come back through
        // onPhotoClick and onPhotoRemoveClick.
        adapter = new PreviewPhotosAdapter(getActivity(), this);
        previewList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        previewList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a
        // RuntimeException, not later on a click.
        if (context instanceof OnPreviewFragmentClickListener) {
            listener = (OnPreviewFragmentClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPreviewFragmentClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after it detaches.
        listener = null;
    }

    @Override
    public void onPhotoClick(int position) {
        listener.onPhotoSelected(position);
    }

    @Override
    public void onPhotoRemoveClick(int position) {
        listener.onPhotoRemoved(position);
    }

    /**
     * Rebinds all items after the host changes the photo list behind the adapter.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void selectAndScroll(int position) {
        adapter.setSelectedPosition(position);
        // A position of -1 only updates the adapter's selection, because -1 is not a list index
        // that can be scrolled to.
        if (position != -1) {
            previewList.smoothScrollToPosition(position);
        }
    }

    /**
     * Fragment interact with activity
     */
    public interface OnPreviewFragmentClickListener {

        void onPhotoSelected(int position);

        void onPhotoRemoved(int position);
    }
}
