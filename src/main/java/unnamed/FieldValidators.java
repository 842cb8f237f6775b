/*
 * Helpers for the color picker screens. They check that color and palette entries carry a
 * non-blank name and a hex string that Color.parseColor accepts. They pick which supported
 * language tag fits the app's configured locales. They also restyle the sample-area layer
 * drawable. updateSampleAreaDrawable recolors and resizes that drawable's layers by id through
 * setLayerColor, setLayerSize and setLayerStroke, each of which changes nothing when no layer has
 * the requested id.
 */
package unnamed;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.LocaleList;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.LocaleListCompat;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.BaseActivity;
import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.models.PaletteEntry;
import melralor.colorpicker.models.SampleAreaShape;

import java.util.List;
import java.util.Locale;

public abstract class FieldValidators {

  /**
   * Walks the configured locales in preference order and, for each, tries the supported tags in
   * array order, so locale order wins over tag order. Returns the tag exactly as given, or
   * fallback when nothing matches or the locale list is empty.
   */
  public static String findBestLocale(Application application, final String[] supportedTags, String fallback) {

    LocaleList appLocales = application.getResources().getConfiguration().getLocales();
    LocaleListCompat compat = LocaleListCompat.wrap(appLocales);

    for (int i = 0; i < compat.size(); i++) {

      Locale locale = compat.get(i);

      if (locale != null) {

        String languageTag = locale.toLanguageTag().toLowerCase();

        for (String tag : supportedTags) {
          String lowerCase = tag.toLowerCase();

          // Case-insensitive match on the whole tag or on a tag plus a hyphen. Locale "pt-BR"
          // gives "pt-br", which starts with "pt-", so tag "pt" is returned; a tag "p" would not
          // match because "pt-br" does not start with "p-".
          if (languageTag.equals(lowerCase) || languageTag.startsWith(lowerCase + "-")) {
            return tag;
          }
        }
      }
    }

    return fallback;
  }

  /**
   * Null, empty and whitespace-only names all count as missing.
   */
  public static boolean hasLocalizedName(ColorEntry entry) {

    String localizedName = entry.getLocalizedName();
    return localizedName != null && !localizedName.trim().isEmpty();
  }

  public static boolean hasPaletteName(PaletteEntry entry) {

    String localizedName = entry.getLocalizedName();
    return localizedName != null && !localizedName.trim().isEmpty();
  }

  /**
   * A hex counts as valid only when Color.parseColor accepts it; that call throws
   * IllegalArgumentException for strings it cannot parse, which the catch turns into false.
   */
  public static boolean hasValidHex(ColorEntry entry) {

    String hex = entry.getHex();

    if (hex != null && !hex.isEmpty()) {
      try {
        Color.parseColor(hex);
        return true;
      } catch (Exception e) {
        return false;
      }
    }

    return false;
  }

  /**
   * A null or empty color list is invalid, and any single color lacking a name or a parsable hex
   * makes the whole palette invalid. The palette's own name is not checked here.
   */
  public static boolean isValidPalette(PaletteEntry entry) {

    List<ColorEntry> colors = entry.getColors();

    if (colors != null && !colors.isEmpty()) {

      for (ColorEntry color : colors) {

        if (!hasLocalizedName(color) || !hasValidHex(color)) {
          return false;
        }
      }

      return true;
    }

    return false;
  }

  /**
   * findDrawableByLayerId returns null for an unknown id, and null fails the instanceof test, so a
   * missing layer is silently skipped.
   */
  public static void setLayerColor(LayerDrawable layerDrawable, int layerId, int color) {

    Drawable findDrawableByLayerId = layerDrawable.findDrawableByLayerId(layerId);

    if (findDrawableByLayerId instanceof GradientDrawable) {

      GradientDrawable gradientDrawable = (GradientDrawable) findDrawableByLayerId;
      gradientDrawable.setColor(color);
    }
  }

  public static void setLayerSize(LayerDrawable layerDrawable, int layerId, int width, int height) {

    Drawable findDrawableByLayerId = layerDrawable.findDrawableByLayerId(layerId);

    if (findDrawableByLayerId instanceof GradientDrawable) {

      GradientDrawable gradientDrawable = (GradientDrawable) findDrawableByLayerId;
      gradientDrawable.setSize(width, height);
    }
  }

  /**
   * Scans by index because setLayerInset takes a layer index, not an id. Only the first layer with
   * a matching id is changed. The inset is applied even when that layer is not a GradientDrawable.
   */
  public static void setLayerStroke(LayerDrawable layerDrawable, int layerId, int strokeWidth, int strokeColor, int inset) {

    int index = 0;

    while (index < layerDrawable.getNumberOfLayers()) {

      if (layerDrawable.getId(index) == layerId) {

        Drawable drawable = layerDrawable.getDrawable(index);

        if (drawable instanceof GradientDrawable) {
          ((GradientDrawable) drawable).setStroke(strokeWidth, strokeColor);
        }

        layerDrawable.setLayerInset(index, inset, inset, inset, inset);
        return;
      }

      index++;
    }
  }

  public static void updateSampleAreaDrawable(BaseActivity activity, Drawable drawable, int bgColor, SampleAreaShape shape) {

    if (drawable != null && drawable instanceof LayerDrawable) {

      int contrastColor = ColorContrast.getContrastColor(bgColor);

      // A white contrast color gets the dark translucent stroke, and any other gets the light one.
      int strokeColor = contrastColor == Color.WHITE
          ? activity.getColor(R.color.black_alpha_20)
          : activity.getColor(R.color.white_alpha_20);

      LayerDrawable layerDrawable = (LayerDrawable) drawable;

      int innerStrokePx;
      int shadowStrokePx;

      // Without resources, fixed pixel sizes of 2 and 1 stand in for the dp conversion.
      if (activity.getResources() == null) {

        innerStrokePx = 2;
        shadowStrokePx = 1;

      } else {

        // At density 3, inner is 6px and shadow is 3px, so totalStrokePx = 6 + 2 * 3
        // = 12.
        innerStrokePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f,
            activity.getResources().getDisplayMetrics()));

        shadowStrokePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f,
            activity.getResources().getDisplayMetrics()));
      }

      // The shadow stroke is wider than the main stroke by one shadow width per side, and the main
      // layer is inset by that same width.
      int totalStrokePx = innerStrokePx + (shadowStrokePx * 2);

      if (shape == SampleAreaShape.CROSSHAIR) {

        int totalSizePx = activity.getResources().getDimensionPixelSize(R.dimen.sample_area_default_size);
        // The arms are shortened by one shadow width at each end, so the full-size shadow layers
        // stick out past them. With a 60px default size and the 6px and 3px strokes, the arms are
        // 54x6 and the shadows 60x12.
        int centerSizePx = totalSizePx - (shadowStrokePx * 2);

        setLayerSize(layerDrawable, R.id.horizontal, centerSizePx, innerStrokePx);
        setLayerSize(layerDrawable, R.id.vertical, innerStrokePx, centerSizePx);

        setLayerSize(layerDrawable, R.id.horizontal_shadow, totalSizePx,
            innerStrokePx + (shadowStrokePx * 2));

        setLayerSize(layerDrawable, R.id.vertical_shadow,
            innerStrokePx + (shadowStrokePx * 2), totalSizePx);

        setLayerColor(layerDrawable, R.id.horizontal, contrastColor);
        setLayerColor(layerDrawable, R.id.vertical, contrastColor);
        setLayerColor(layerDrawable, R.id.horizontal_shadow, strokeColor);
        setLayerColor(layerDrawable, R.id.vertical_shadow, strokeColor);

      } else {

        // Circle and square shapes use the stroke-and-inset path instead of resizing separate arm
        // layers.
        setLayerStroke(layerDrawable, R.id.main, innerStrokePx, contrastColor, shadowStrokePx);
        setLayerStroke(layerDrawable, R.id.shadow, totalStrokePx, strokeColor, 0);
      }
    }
  }

  /**
   * Circle and square keep the view's current size. The crosshair is forced to the square default
   * size. Any other value, including null, leaves the view untouched.
   */
  public static void setSampleAreaBackground(View view, SampleAreaShape shape) {

    if (shape == SampleAreaShape.CIRCLE) {

      view.setBackgroundResource(R.drawable.sample_area_circle);

    } else if (shape == SampleAreaShape.SQUARE) {

      view.setBackgroundResource(R.drawable.sample_area_square);

    } else if (shape == SampleAreaShape.CROSSHAIR) {

      view.setBackgroundResource(R.drawable.sample_area_crosshair);

      int defaultSize = view.getContext().getResources()
          .getDimensionPixelSize(R.dimen.sample_area_default_size);

      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

      // Without layout params, the crosshair keeps its background but its size is not set.
      if (layoutParams != null) {

        layoutParams.width = defaultSize;
        layoutParams.height = defaultSize;

        view.setLayoutParams(layoutParams);
      }
    }
  }
}
