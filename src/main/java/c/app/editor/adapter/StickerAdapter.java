/*
 * Shows each asset path as an ImageView thumbnail, decoded from the app's assets each time it is
 * bound. A tap passes that same path to selectListener, which lays the sticker itself over the
 * photo.
 */
package c.app.editor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import c.app.editor.sticker.StickerSelectListener;

import java.io.IOException;
import java.io.InputStream;

/** The sticker list: one thumbnail per asset path; a tap hands the path to selectListener. */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    public String[] assetPaths;
    public Context context;
    /**
     * The constructor does not set this; the caller must assign it before any thumbnail is tapped.
     */
    public StickerSelectListener selectListener;

    public StickerAdapter(String[] assetPaths, Context context) {
        this.assetPaths = assetPaths;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new ImageView(context));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String path = assetPaths[position];
        // Try-with-resources closes the asset stream once it is decoded. An IOException only
        // prints its trace, and binding still goes on to set the click listener.
        try (InputStream in = context.getAssets().open(path)) {
            ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectListener.onStickerSelected(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return assetPaths.length;
    }

    /**
     * Static, because the holder needs nothing beyond the ImageView it wraps.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(ImageView item) {
            super(item);
        }
    }
}
