/*
 * Binds each entry of items to a vertical cell with a thumbnail over a label, and forwards a
 * tapped entry's b to listener. The list, context and listener are only stored by the constructor;
 * this adapter never changes them.
 */
package c.app.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The filter strip: each thumbnail with its filter's name under it; a tap hands on the filter. */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
    public List<c.l.a.c.a_2> items;
    public Context context;
    public Listener listener;

    public FilterAdapter(List<c.l.a.c.a_2> items, Context context, Listener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder adds the children in a fixed order, thumbnail at index 0 and name at index 1, and
        // lookups by child index depend on that order.
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final c.l.a.c.a_2 filterItem = items.get(position);
        holder.thumbnail.setImageBitmap(filterItem.a);
        holder.name.setText(filterItem.b.b == null ? "Original" : filterItem.b.b);
        // The click listener is set again on every bind, so a recycled cell always hands on the
        // filter of the entry it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFilterSelected(filterItem.b);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Not static, because it builds its views from the adapter's context.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView name;

        public Holder(LinearLayout item) {
            super(item);
            thumbnail = new ImageView(context);
            name = new TextView(context);
            item.addView(thumbnail);
            item.addView(name);
        }
    }

    public interface Listener {
        void onFilterSelected(c.l.a.b.a_2 filter);
    }
}
