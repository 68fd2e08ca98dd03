/*
 * Base for lists whose rows show a thumbnail and a name. Subclasses choose the row layout and say
 * how to get each item's name and thumbnail source. The thumbnail string goes to Glide, so it can
 * be a URL or a file path. Taps are reported by position to an optional listener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrelor.videostatus.lyricalvideoapp.R;

import java.util.List;

/**
 * Rows of a thumbnail and a name; a tap on a row goes to itemClickListener.
 */
public abstract class ThumbnailAdapter<T> extends RecyclerView.Adapter<ThumbnailAdapter.Holder> {
    public Context context;
    public List<T> items;
    /**
     * The layout resource inflated for every row; it must contain iv_thumbnail and tv_name, which
     * Holder looks up.
     */
    public int layout;
    /**
     * Not set by the constructor; callers assign it afterwards, and while it is null taps are
     * ignored.
     */
    public OnItemClickListener itemClickListener;

    public ThumbnailAdapter(Context context, List<T> items, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    public abstract String getName(T item);

    public abstract String getThumbnail(T item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        T item = items.get(position);
        holder.nameView.setText(getName(item));
        // Glide cancels the earlier load on a recycled ImageView, so a reused row does not keep
        // the previous item's picture.
        Glide.with(context).load(getThumbnail(item)).into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it still matches the items list after rows
                // have moved.
                if (itemClickListener != null) itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the two row views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameView;

        public Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_thumbnail);
            nameView = view.findViewById(R.id.tv_name);
        }
    }
}
