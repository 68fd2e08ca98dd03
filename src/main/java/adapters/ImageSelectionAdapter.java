/*
 * Binds each photo slot of a new video to an image path and reports taps on a slot by its
 * position. The list of paths is held by reference, so the owner can change a slot's path and then
 * notify the adapter to redraw it.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrelor.videostatus.lyricalvideoapp.R;

import java.util.List;

/**
 * The photo slots of a new video: a slot shows its image, or stays empty while its path is "".
 */
public class ImageSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<String> paths;
    public OnItemClickListener itemClickListener;

    public ImageSelectionAdapter(Context context, List<String> paths, OnItemClickListener itemClickListener) {
        this.context = context;
        this.paths = paths;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is the holder; views
        // are looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_slot, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageView slot = holder.itemView.findViewById(R.id.iv_slot);
        // Rows are recycled, so an empty slot must cancel any pending Glide load and drop the old
        // drawable, or it would show another slot's image.
        if (paths.get(position).isEmpty()) {
            Glide.with(context).clear(slot);
            slot.setImageDrawable(null);
        } else {
            Glide.with(context).load(paths.get(position)).into(slot);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the slot's current position even if the list moved
                // after binding. The listener is called without a null check, so the constructor
                // must always be given one.
                itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
