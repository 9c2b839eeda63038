/*
 * Global-layout callback that sizes the tray-preview grid in the rows of StickerPackListFragment.
 * It measures the preview container of the first fully visible row and fits as many fixed-size
 * preview images as possible, from 1 to 5. The leftover width is spread as equal gaps between
 * them, and both values go to the adapter. Any exception, such as a missing resource or a detached
 * fragment, is printed and ignored, so a bad layout pass never crashes the screen.
 */
package app.stickers.ui;

import android.content.res.Resources;
import android.view.ViewTreeObserver;

import app.adapters.StickerPackViewHolder;

import com.fenrara.stickersforwhatsapp.R;

public class GridSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final StickerPackListFragment fragment;

    public GridSizeLayoutListener(StickerPackListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        try {
            // getResources() throws on a detached fragment, so the check runs first. The callback
            // fires on every layout pass, including ones that happen after the fragment has left
            // its activity.
            if (fragment.getActivity() != null && fragment.isAdded()) {
                int maxImageWidth = fragment.getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
                int firstVisibleItemPosition = fragment.layoutManager.findFirstCompletelyVisibleItemPosition();
                StickerPackViewHolder viewHolder = (StickerPackViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);

                // No row is fully visible yet, for example an empty list where the position is -1,
                // so the grid is left unchanged until a later layout pass.
                if (viewHolder != null) {
                    int previewContainerSize = viewHolder.imagesLayout.getMeasuredWidth();

                    // Example: a 700 px container with 150 px images gives 700/150 = 4 columns.
                    // The leftover 700 - 600 = 100 px split over 3 gaps gives 33 px of padding.
                    int max = (previewContainerSize / maxImageWidth);
                    int numColumns = Math.max(max, 1);
                    numColumns = Math.min(5, numColumns);

                    int subtractWidth =   maxImageWidth * numColumns;
                    int divideWidth = previewContainerSize - subtractWidth;
                    // One column has no gap to divide the leftover width over.
                    int size = (numColumns - 1);

                    int padding = size > 0 ? (divideWidth / size) : 0;



                    fragment.adapter.setPreviewLayout(numColumns, padding);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
