/*
 * A radio button that wraps its context with a theme overlay, reads a button tint and a
 * material-colours flag from styled attributes, and can tint itself from theme colours. When the
 * flag is set and no tint is present at attach time, onAttachedToWindow builds a four-state
 * ColorStateList from colorControlActivated, colorOnSurface and colorSurface. That list is cached
 * in tintList after it is first built.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import attrs.StyledAttributes;

import colors.ColorResolver;

import com.caldetro.photoenhancer.R;

import overlay.ThemeContexts;

import resources.ResourceUtils;

import styleable.Styleables;

import tint.ButtonTints;

public final class MaterialRadioButton extends AppCompatRadioButton {
   /**
    * The row order matches the colour array built below: enabled checked, enabled unchecked,
    * disabled checked, disabled unchecked. A negative attribute means that state is absent, and
    * ColorStateList picks the first row that matches.
    */
   public static final int[][] CHECKED_STATES = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
   public ColorStateList tintList;
   public boolean useMaterialThemeColors;

   public MaterialRadioButton(Context context, AttributeSet attrs) {
      super(ThemeContexts.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs);
      // Re-reads the context from the view so that later lookups use the wrapped, themed context.
      context = this.getContext();
      TypedArray array = StyledAttributes.obtain(context, attrs, Styleables.MATERIAL_RADIO_BUTTON, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
      // index 0: button tint, index 1: use material theme colors
      if (array.hasValue(0)) {
         ButtonTints.INSTANCE.setTintList(this, ResourceUtils.getColorStateList(context, array, 0));
      }

      this.useMaterialThemeColors = array.getBoolean(1, false);
      // The TypedArray is recycled only after its last read.
      array.recycle();
   }

   private ColorStateList getMaterialThemeColorsTintList() {
      // Built once, so later theme changes do not refresh the cached list.
      if (this.tintList == null) {
         int colorControlActivated = ColorResolver.getColor(this, R.attr.colorControlActivated);
         int colorOnSurface = ColorResolver.getColor(this, R.attr.colorOnSurface);
         int colorSurface = ColorResolver.getColor(this, R.attr.colorSurface);
         int[][] states = CHECKED_STATES;
         int enabledChecked = ColorResolver.blend(1.0F, colorSurface, colorControlActivated);
         int enabledUnchecked = ColorResolver.blend(0.54F, colorSurface, colorOnSurface);
         // Both disabled states are given identical arguments, so they get the same colour.
         int disabledChecked = ColorResolver.blend(0.38F, colorSurface, colorOnSurface);
         int disabledUnchecked = ColorResolver.blend(0.38F, colorSurface, colorOnSurface);
         this.tintList = new ColorStateList(states, new int[]{enabledChecked, enabledUnchecked, disabledChecked, disabledUnchecked});
      }

      return this.tintList;
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // A tint that is already set, such as one read from the button tint attribute in the
      // constructor, is left in place.
      if (this.useMaterialThemeColors && ButtonTints.INSTANCE.getTintList(this) == null) {
         this.setUseMaterialThemeColors(true);
      }

   }

   public void setUseMaterialThemeColors(boolean enabled) {
      this.useMaterialThemeColors = enabled;
      ButtonTints tints = ButtonTints.INSTANCE;
      ColorStateList colors;
      if (enabled) {
         colors = this.getMaterialThemeColorsTintList();
      } else {
         colors = null;
      }

      tints.setTintList(this, colors);
   }
}
