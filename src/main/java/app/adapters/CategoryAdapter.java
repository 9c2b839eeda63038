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
import com.fenrara.stickersforwhatsapp.model.SubCategoryList;

import java.util.List;

/**
 * Each row shows one main category: its title, a "see all" link and previews of at most five of
 * its sub-categories.
 */
public class CategoryAdapter extends RecyclerView.Adapter {
    public List<MainCategoryList> categories;
    public CategoryAdapterCallback categoryAdapterCallback;

    public interface CategoryAdapterCallback {
    }

    /**
     * Looks up the row's child views once so binding does not search the view tree again.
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

    public CategoryAdapter(List<MainCategoryList> list, CategoryAdapterCallback categoryAdapterCallback2) {
        this.categories = list;
        this.categoryAdapterCallback = categoryAdapterCallback2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent so the layout params resolve, but not attached, since
        // RecyclerView adds the view itself.
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder categoryViewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder.
        CategoryViewHolder categoryViewHolder2 = (CategoryViewHolder) categoryViewHolder;
        MainCategoryList mainCategoryList = this.categories.get(i);
        Context context = categoryViewHolder2.txt_cat_title.getContext();
        categoryViewHolder2.txt_cat_title.setText(mainCategoryList.getMain_category_name());
        // The listener keeps the position and category as they were at bind time.
        categoryViewHolder2.txt_see_all.setOnClickListener(new CategoryClickListener(this, i, mainCategoryList));
        // Holders are recycled, so previews from the category bound before must be cleared, or
        // they pile up.
        categoryViewHolder2.layout_pack.removeAllViews();
        // Caps previews at five; an empty or missing sub-category list adds none.
        int min = mainCategoryList.getSubCategoryLists() == null ? 0 : Math.min(5, mainCategoryList.getSubCategoryLists().size());
        for (int i2 = 0; i2 < min; i2++) {
            // Inflating against layout_pack gives the view LinearLayout params, which the cast on
            // line 69 relies on.
            View inflate = LayoutInflater.from(context).inflate(R.layout.list_item, categoryViewHolder2.layout_pack, false);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.item_view);
            TextView textView = (TextView) inflate.findViewById(R.id.item_pack_title);
            Glide.with(context).load(((SubCategoryList) mainCategoryList.getSubCategoryLists().get(i2)).getSub_category_display_image()).apply(new RequestOptions().placeholder(R.drawable.ic_loading)).into(imageView);
            TextView textView2 = (TextView) inflate.findViewById(R.id.item_pack_athor);
            textView.setText(((SubCategoryList) mainCategoryList.getSubCategoryLists().get(i2)).getSub_category_name());
            // A count of 12 shows as "12 Stickers".
            textView2.setText(((SubCategoryList) mainCategoryList.getSubCategoryLists().get(i2)).getSticket_count() + " Stickers");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate.getLayoutParams();
            int measuredWidth = (categoryViewHolder2.layout_pack.getMeasuredWidth() - (categoryViewHolder2.layout_pack.getContext().getResources().getDimensionPixelSize(R.dimen._5sdp) * 0)) / -1;
            int i3 = layoutParams.leftMargin;
            int i4 = layoutParams.rightMargin;
            int i5 = (measuredWidth - i3) - i4;
            // The last preview never gets the extra right margin, and the others get it only when
            // i5 is positive.
            if (!(i2 == min - 1) && i5 > 0) {
                layoutParams.setMargins(i3, layoutParams.topMargin, i5 + i4, layoutParams.bottomMargin);
                inflate.setLayoutParams(layoutParams);
            }
            // i2 is the index within this category's sub-category list, not the adapter position.
            inflate.setOnClickListener(new SubCategoryClickListener(this, i2, mainCategoryList));
            categoryViewHolder2.layout_pack.addView(inflate);
        }
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Every row uses the same layout, so there is a single view type.
        return 0;
    }
}
