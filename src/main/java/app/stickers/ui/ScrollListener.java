/*
 * Records the first visible item position of the downloaded-packs list into the fragment on every
 * scroll, so the next pack load can scroll back to it.
 */
package app.stickers.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class  ScrollListener extends RecyclerView.OnScrollListener {
    public final DownloadedFragment fragment;

    public ScrollListener(DownloadedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // NO_POSITION, which is -1, is stored when the list shows no items.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        fragment.scrollPosition = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

    }
}
