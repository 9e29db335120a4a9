/*
 * Tests PreviewFragment's strip of selected photos inside Host, a bare FragmentActivity that
 * implements the fragment's click listener and logs each call into clicks. The selection is read
 * from the static AlbumSelection.photos, so it is cleared first to drop entries left by other
 * tests. The second test only inflates item_filter and checks that FilterHolder finds its three
 * views.
 */
package com.pelraria.walkmonkey;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.fragment.PreviewFragment;
import com.pelraria.busniess.ocr.holder.FilterHolder;
import com.quaritor.album.AlbumSelection;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class PreviewTest extends AppTest {

    /**
     * Public and static so that Robolectric can create it by reflection.
     */
    public static class Host extends FragmentActivity implements PreviewFragment.OnPreviewFragmentClickListener {
        final StringBuilder clicks = new StringBuilder();

        @Override
        public void onPhotoSelected(int position) {
            clicks.append("photo ").append(position).append(' ');
        }

        @Override
        public void onPhotoRemoved(int position) {
            clicks.append("remove ").append(position);
        }
    }

    /**
     * Returns the item's background colour when it is a ColorDrawable. Returns -1 when the holder
     * is not laid out or the background is another kind. A result of 0 means transparent.
     */
    private static int frameColour(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null && holder.itemView.getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) holder.itemView.getBackground()).getColor() : -1;
    }

    @Test
    public void stripShowsSelectionAndForwardsTaps() {
        AlbumSelection.photos.clear();
        AlbumSelection.photos.addAll(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg"));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PreviewFragment fragment = new PreviewFragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_preview_selected_photos);
        // Three paths are expected to give three laid-out items.
        waitFor(() -> list.getChildCount() == 3);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performClick();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_delete).performClick();
        // Each tap reports its own adapter position, in tap order: the photo at 1, the delete icon
        // at 2.
        assertEquals("photo 1 remove 2", host.clicks.toString());
        fragment.selectAndScroll(1);
        waitFor(() -> frameColour(list, 1) == host.getColor(R.color.preview_selected));
        // -1 selects no item, so item 1's frame is expected to go back to colour 0 (transparent).
        fragment.selectAndScroll(-1);
        waitFor(() -> frameColour(list, 1) == 0);
    }

    @Test
    public void filterHolderFindsItsViews() {
        // Inflated without a parent, like an item view that is given to a holder.
        View item = LayoutInflater.from(Robolectric.buildActivity(Host.class).setup().get()).inflate(R.layout.item_filter, null);
        FilterHolder holder = new FilterHolder(item);
        assertNotNull(holder.filterImage);
        assertNotNull(holder.coverView);
        assertNotNull(holder.nameText);
    }
}
