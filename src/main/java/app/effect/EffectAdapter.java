/*
 * Backs a RecyclerView of photo effects, where each row shows an effect name and a thumbnail made
 * by applying that effect's drawable to the original bitmap through EffectProcessor. Thumbnails
 * are built on an AsyncTask the first time a row is bound and cached in previews, so later binds
 * reuse them. Taps go to EffectClickListener, which updates selectedPosition and reports through
 * EffectSelectListener, which is the FrameLayout passed to the constructor. original must be set
 * before any row other than 0 is bound or tapped, since both paths call original.copy.
 */
package app.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;

import imaging.EffectProcessor;

import java.util.ArrayList;

public final class EffectAdapter extends RecyclerView.Adapter {
   public final Context context;
   /**
    * effectNames and effectIcons are parallel arrays of 13 entries, where index 0 is the untouched
    * original; getItemCount uses the icon array's length.
    */
   public final String[] effectNames;
   public final int[] effectIcons;
   /**
    * -1 means nothing is selected yet; each bind compares its position with this value to show or
    * hide the selected badge.
    */
   public int selectedPosition;
   public Bitmap original;
   /**
    * Cached thumbnails by position, where null means not built yet; slot 0 is never filled by a
    * task.
    */
   public final ArrayList<Bitmap> previews;
   public final EffectSelectListener listener;
   public final EffectProcessor processor;

   public EffectAdapter(Context context, FrameLayout layout) {
      this.effectNames = new String[]{"Original", "Cruz", "Metropolis", "Sage", "Sentosa", "Boardwalk", "Keylime", "Dean", "Lucky", "Arizona", "Haas", "Avenue", "Clyde"};
      this.effectIcons = new int[]{R.drawable.basic_ic_original, R.drawable.basic_effect1, R.drawable.basic_effect2, R.drawable.basic_effect3, R.drawable.basic_effect4, R.drawable.basic_effect5, R.drawable.basic_effect6, R.drawable.basic_effect7, R.drawable.basic_effect8, R.drawable.basic_effect9, R.drawable.basic_effect10, R.drawable.basic_effect11, R.drawable.basic_effect12};
      this.selectedPosition = -1;
      this.previews = new ArrayList<>();
      // The layout must implement EffectSelectListener, or this cast throws ClassCastException.
      this.listener = (EffectSelectListener)layout;
      this.context = context;
      this.processor = new EffectProcessor(context);

      // one empty preview slot per effect, filled lazily
      for(int index = 0; index < this.effectIcons.length; ++index) {
         this.previews.add(null);
      }

   }

   @Override
   public final int getItemCount() {
      return this.effectIcons.length;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      EffectViewHolder holder = (EffectViewHolder)viewHolder;
      // The row the thumbnail now shows, so a late preview of an earlier row is not written into it.
      holder.thumbnail.setTag(position);
      // Until a task stores its result in previews, each bind of that row starts another task for
      // the same position.
      if(this.previews.get(position)==null && position!=0){
         (new EffectAdapter.ApplyEffectTask(position, holder.thumbnail)).execute(new Void[0]);
      }else{
         holder.thumbnail.setImageBitmap(this.previews.get(position));
      }

      String name = this.effectNames[position];
      holder.label.setText(name);
      holder.setIsRecyclable(true);
      // A new listener is made on each bind so that it captures this row's current position.
      EffectClickListener clickListener = new EffectClickListener(this, position);
      holder.itemView.setOnClickListener(clickListener);
      TextView originalLabel = holder.originalLabel;
      ImageView originalBadge = holder.originalBadge;
      // INVISIBLE hides the badge but keeps its space, so row layouts stay aligned.
      if(position != 0) {
         if(this.selectedPosition == position) {
            holder.selectedBadge.setVisibility(View.VISIBLE);
         } else {
            holder.selectedBadge.setVisibility(View.INVISIBLE);
         }

         originalBadge.setVisibility(View.INVISIBLE);
         originalLabel.setVisibility(View.INVISIBLE);
      } else {
         holder.selectedBadge.setVisibility(View.INVISIBLE);
         originalBadge.setVisibility(View.VISIBLE);
         originalLabel.setVisibility(View.VISIBLE);
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.b_adapter_tool_effect, parent, false);
      return new EffectAdapter.EffectViewHolder(view);
   }

   public final class EffectViewHolder extends RecyclerView.ViewHolder {
      public final ImageView thumbnail;
      public final ImageView selectedBadge;
      public final TextView label;
      public final ImageView originalBadge;
      public final TextView originalLabel;

      public EffectViewHolder(View view) {
         super(view);
         this.thumbnail = view.findViewById(R.id.iv_effect);
         this.selectedBadge = view.findViewById(R.id.iv_effect_selected);
         this.label = view.findViewById(R.id.item_text);
         this.originalBadge = view.findViewById(R.id.iv_effect_original);
         this.originalLabel = view.findViewById(R.id.item_text_original);
      }
   }

   public final class ApplyEffectTask extends AsyncTask {
      public Bitmap result;
      public final int index;
      public final ImageView target;

      @Override
      public final Object doInBackground(Object[] params) {
         this.result = BitmapFactory.decodeResource(EffectAdapter.this.context.getResources(), EffectAdapter.this.effectIcons[this.index]);
         // The effect is applied to a mutable ARGB_8888 copy, so the shared original bitmap is not
         // the one passed to apply.
         Bitmap copy = EffectAdapter.this.original.copy(Bitmap.Config.ARGB_8888, true);
         EffectProcessor processor = EffectAdapter.this.processor;
         Bitmap effect = this.result;
         return processor.apply(copy, effect);
      }

      @Override
      public final void onPostExecute(Object value) {
         Bitmap bitmap = (Bitmap)value;
         super.onPostExecute(bitmap);
         // The tag is an Integer and equals boxes index for the comparison, so a recycled view
         // that now shows another row keeps its image.
         if (this.target.getTag().equals(this.index)) {
            this.target.setImageBitmap(bitmap);
         }
         // The result is cached even when the view was reused, and notifyDataSetChanged then
         // rebinds every row so the row that owns this position reads it from previews.
         EffectAdapter.this.previews.set(this.index, bitmap);
         EffectAdapter.this.notifyDataSetChanged();
      }

      public ApplyEffectTask(int index, ImageView target) {
         this.index = index;
         this.target = target;
      }
   }

   public interface EffectSelectListener {
      /**
       * alreadySelected is true when the current selection is tapped again, and in that case
       * preview is null.
       */
      void onEffectSelected(int position, Bitmap preview, boolean alreadySelected);
   }
}
