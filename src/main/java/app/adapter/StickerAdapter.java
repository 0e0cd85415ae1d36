/*
 * Shows a row of drawable resources and turns the tapped one into a Bitmap only when it is
 * clicked. The two-argument constructor fills art with four basic stickers. The three-argument one
 * takes any id array, so the same adapter can show another art set. Binding sets the resource id
 * straight on the ImageView, while the click decodes a separate Bitmap for the listener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;

/**
 * Lists art drawables (the stickers, unless the frames or overlays are given) and hands the
 * tapped one to the listener as a Bitmap.
 */
public final class StickerAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final StickerListener listener;
    /**
     * Drawable resource ids; the number and order of rows follow this array exactly, and an empty
     * array gives an empty list.
     */
    public final int[] art;

    public StickerAdapter(Context context, StickerListener listener) {
        this(context, listener, new int[]{R.drawable.basic_sticker1, R.drawable.basic_sticker2, R.drawable.basic_sticker3, R.drawable.basic_sticker4});
    }

    public StickerAdapter(Context context, StickerListener listener, int[] art) {
        this.context = context;
        this.listener = listener;
        this.art = art;
    }

    @Override
    public final int getItemCount() {
        return art.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A bare anonymous ViewHolder is enough, because the image view is looked up again on
        // every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.b_adapter_sticker, parent, false)) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ImageView) holder.itemView.findViewById(R.id.iv_sticker)).setImageResource(art[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decoded again on every tap, so each tap hands the listener a new Bitmap, scaled
                // for the screen density by BitmapFactory.
                listener.addSticker(BitmapFactory.decodeResource(context.getResources(), art[position]));
            }
        });
    }

    public interface StickerListener {
        void addSticker(Bitmap bitmap);
    }
}
