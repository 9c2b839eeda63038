/*
 * Binds a list of main categories into RecyclerView rows, each showing a title, a "see all" link
 * and up to five sub-category previews in a horizontal strip. onCreateViewHolder inflates the row
 * layout once for each holder, and onBindViewHolder fills it for a position. Because holders are
 * reused, binding rebuilds the preview strip from scratch each time. Each preview is inflated from
 * its own item layout, gets a Glide-loaded image, a name and a sticker count, and gets a click
 * listener built from the adapter, the index and the category. The category list is held by
 * reference, so edits to it show only after the adapter is notified.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.model.MainCategoryList;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Indexed directly by adapter position in onBindViewHolder and sized by getItemCount, so it
     * must not be null.
     */
    public List<MainCategoryList> categories;
    public CategoryAdapterCallback categoryAdapterCallback;

    public interface CategoryAdapterCallback {
    }

    /**
     * Looks up the row's three child views once, when the row is inflated, so binding does not
     * search the hierarchy again.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView txt_cat_title;
        public TextView txt_see_all;
        public LinearLayout layout_pack;

        public CategoryViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.txt_cat_title = (TextView) view.findViewById(R.id.txt_cat_title);
            this.txt_see_all = (TextView) view.findViewById(R.id.txt_see_all);
            this.layout_pack = (LinearLayout) view.findViewById(R.id.layout_pack);
        }
    }

    public CategoryAdapter(List<MainCategoryList> list, CategoryAdapterCallback categoryAdapterCallback) {
        this.categories = list;
        this.categoryAdapterCallback = categoryAdapterCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params are resolved.
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder categoryViewHolder, int i) {
        CategoryViewHolder holder = (CategoryViewHolder) categoryViewHolder;
        MainCategoryList mainCategoryList = this.categories.get(i);
        // The row's context is reused for inflating the previews and for the Glide requests below.
        Context context = holder.txt_cat_title.getContext();
        holder.txt_cat_title.setText(mainCategoryList.getMain_category_name());
        // The listener gets the row position and the category, so "see all" acts on the category
        // bound here.
        holder.txt_see_all.setOnClickListener(new CategoryClickListener(this, i, mainCategoryList));
        // A recycled holder still holds the previews of the category it showed before; without
        // this they would pile up beside the new ones.
        holder.layout_pack.removeAllViews();
        // Caps previews at five; an empty or missing sub-category list adds none.
        int min = mainCategoryList.getSubCategoryLists() == null ? 0 : Math.min(5, mainCategoryList.getSubCategoryLists().size());
        for (int subIndex = 0; subIndex < min; subIndex++) {
            // Inflating against layout_pack gives the view LinearLayout params, which the
            // LayoutParams cast below relies on.
            View inflate = LayoutInflater.from(context).inflate(R.layout.list_item, holder.layout_pack, false);
            ImageView imageView = inflate.findViewById(R.id.item_view);
            TextView textView = inflate.findViewById(R.id.item_pack_title);
            // The loading drawable shows until Glide finishes loading the sub-category's display
            // image into this preview.
            Glide.with(context).load(mainCategoryList.getSubCategoryLists().get(subIndex).getSub_category_display_image()).apply(new RequestOptions().placeholder(R.drawable.ic_loading)).into(imageView);
            TextView countView = inflate.findViewById(R.id.item_pack_athor);
            textView.setText(mainCategoryList.getSubCategoryLists().get(subIndex).getSub_category_name());
            // The count is joined to the text, so a count of 12 shows as "12 Stickers".
            countView.setText(mainCategoryList.getSubCategoryLists().get(subIndex).getSticket_count() + " Stickers");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate.getLayoutParams();
            int measuredWidth = (holder.layout_pack.getMeasuredWidth() - (holder.layout_pack.getContext().getResources().getDimensionPixelSize(R.dimen._5sdp) * 0)) / -1;
            int leftMargin = layoutParams.leftMargin;
            int rightMargin = layoutParams.rightMargin;
            int extraMargin = (measuredWidth - leftMargin) - rightMargin;
            // The last preview never gets the extra right margin, and the others get it only when
            // extraMargin is positive.
            if (!(subIndex == min - 1) && extraMargin > 0) {
                layoutParams.setMargins(leftMargin, layoutParams.topMargin, extraMargin + rightMargin, layoutParams.bottomMargin);
                inflate.setLayoutParams(layoutParams);
            }
            // subIndex indexes this category's sub-category list, not the adapter.
            inflate.setOnClickListener(new SubCategoryClickListener(this, subIndex, mainCategoryList));
            // Previews are added in list order, so the strip shows the first five sub-categories
            // from left to right.
            holder.layout_pack.addView(inflate);
        }
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Every row uses the same view type, so onCreateViewHolder ignores its type argument.
        return 0;
    }
}
