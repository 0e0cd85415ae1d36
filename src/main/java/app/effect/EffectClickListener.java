/*
 * Handles a tap on an effect row. A tap on the row that is already selected is reported again with
 * no bitmap. Any other tap records the new selection, builds the full bitmap for it and reports
 * that bitmap.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

public final class EffectClickListener implements View.OnClickListener {
   public final int position;
   public final EffectAdapter adapter;

   public EffectClickListener(EffectAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      EffectAdapter adapter = this.adapter;
      int selected = adapter.selectedPosition;
      int position = this.position;
      EffectAdapter.EffectSelectListener listener = adapter.listener;
      if (selected == position) {
         listener.onEffectSelected(position, null, true);
      } else {
         adapter.selectedPosition = position;
         Bitmap bitmap;
         // Position 0 hands over the original bitmap itself rather than a copy, while other
         // effects are applied to a fresh ARGB_8888 copy on the calling thread.
         if (position != 0) {
            Bitmap effect = BitmapFactory.decodeResource(adapter.context.getResources(), adapter.effectIcons[position]);
            Bitmap copy = adapter.original.copy(Bitmap.Config.ARGB_8888, true);
            bitmap = adapter.processor.apply(copy, effect);
         } else {
            bitmap = adapter.original;
         }

         listener.onEffectSelected(position, bitmap, false);
         // Rebinds all rows so that the selected badge moves to the new position.
         adapter.notifyDataSetChanged();
      }
   }
}
