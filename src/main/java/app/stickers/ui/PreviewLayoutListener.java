/*
 * Sizes the sticker preview grid of the downloaded-packs list after each layout pass. It measures
 * the preview area of the first fully visible row and tells the adapter how many preview images
 * fit and how far apart to place them. DownloadedFragment adds one instance per load and removes
 * the one before.
 */
package app.stickers.ui;

import android.content.res.Resources;
import android.view.ViewTreeObserver;

import app.adapters.StickerPackViewHolder;

import com.fenrara.stickersforwhatsapp.R;

public class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DownloadedFragment fragment;

    public PreviewLayoutListener(DownloadedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {

        DownloadedFragment dFragment = fragment;

        try {
            // Skipped while detached, since getResources() on a detached fragment throws
            // IllegalStateException.
            if (dFragment.getActivity() != null && dFragment.isAdded()) {
                int previewImageSize = dFragment.getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
                // Returns NO_POSITION when no row is fully visible. No view holder matches that
                // position, so nothing is changed.
                int firstVisiblePosition = dFragment.layoutManager.findFirstCompletelyVisibleItemPosition();

                StickerPackViewHolder vh = (StickerPackViewHolder) dFragment.stickerPackList.findViewHolderForAdapterPosition(firstVisiblePosition);
                if (vh != null){
                    int gridWidth = vh.imagesLayout.getMeasuredWidth();
                    // Example: a 300 px width with 88 px images gives 3 columns. Widths under one
                    // image still get 1, and any width holds at most 5.
                    int numColumns = Math.min(5, Math.max(gridWidth / previewImageSize, 1));
                    // The leftover width is spread over the gaps between columns. Example: (500 -
                    // 5*88) / 4 = 15 px. One column has no gap.
                    int gridPadding = numColumns > 1 ? (gridWidth - (numColumns * previewImageSize)) / (numColumns - 1) : 0;
                    dFragment.stickerPackAdapter.setPreviewLayout(numColumns, gridPadding);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
