/*
 * Supplies the category-list rows for ThumbnailAdapter: each category's name is the row text and
 * its icon is handed to Glide as the thumbnail source.
 */
package adapters;

import android.content.Context;

import com.welrelor.videostatus.lyricalvideoapp.R;

import java.util.List;

import models.CategoryItem;

public class CategoryListAdapter extends ThumbnailAdapter<CategoryItem> {
    public CategoryListAdapter(Context context, List<CategoryItem> items) {
        super(context, items, R.layout.row_category);
    }

    @Override
    public String getName(CategoryItem item) {
        return item.name;
    }

    @Override
    public String getThumbnail(CategoryItem item) {
        return item.icon;
    }
}
