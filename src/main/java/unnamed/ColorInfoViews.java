/*
 * Fills a detail panel for one colour. bindColorInfoViews looks up or creates the
 * ExpertModeViewHolder cached on the view, then walks eleven sections in a fixed order, reading
 * each section's key from the holder's expertModeItemValues by index. A section whose key is
 * missing from sections is set GONE and skipped. A shown section gets its texts through
 * StringFormatter and its bars through setLinearWeight, which sizes a view by its LinearLayout
 * weight. The numbers come from ColorContrast, ColorFormat, DominantWavelengthCalculator and the
 * androidx ColorUtils and Color conversions, and are computed only for shown sections.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import melralor.colorpicker.R;

import java.util.Set;

/**
 * The expert-mode panel's colour detail views: each section's text and bars for one colour.
 */
public abstract class ColorInfoViews {

    /**
     * GONE takes a hidden section out of the layout so it uses no space; the pointers below use
     * INVISIBLE instead so that their bar keeps its size.
     */
    public static void setVisibleOrGone(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams, or the cast throws
     * ClassCastException.
     */
    public static void setLinearWeight(View v, float weight) {
        // A weight only sizes a view against the weights of its siblings, so a bar's drawn length
        // depends on the other weights in its layout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        linearParams.weight = weight;
        // Passing the params back, rather than only changing the weight field, makes the view
        // request a new layout so that the new weight shows.
        v.setLayoutParams(linearParams);
    }

    /**
     * Fills the colour detail sections for color, showing only sections whose key is in sections.
     * sectionKeys must hold at least 11 keys, one per section. The view holder is cached in the
     * view tag.
     */
    public static void bindColorInfoViews(View view, int color, Set sections) {
        // The tag is keyed by R.id.expert_mode_container so it sits apart from the view's other
        // tags; once it is stored below, later binds of the same view reuse this holder instead of
        // building a new one.
        ExpertModeViewHolder expertModeViewHolder = (ExpertModeViewHolder) view.getTag(R.id.expert_mode_container);
        if (expertModeViewHolder == null) {
            expertModeViewHolder = new ExpertModeViewHolder(view);
            view.setTag(R.id.expert_mode_container, expertModeViewHolder);
        }
        TextView purityText = expertModeViewHolder.wavelengthPurity;
        TextView wavelengthText = expertModeViewHolder.wavelengthText;
        TextView temperatureDeltaText = expertModeViewHolder.colorTemperatureDelta;
        TextView temperatureText = expertModeViewHolder.colorTemperatureText;
        Context context = view.getContext();
        // The index order fixes which key controls which section: 0 temperature, 1 wavelength, 2
        // luminance, 3 RGB, 4 CMY, 5 CMYK, 6 HSL, 7 HSV, 8 RYB, 9 Lab, 10 XYZ. An empty sections
        // set hides every section.
        String[] sectionKeys = expertModeViewHolder.expertModeItemValues;
        // The channels are read once, with alpha dropped, and feed the RGB, CMY, CMYK, HSV and RYB
        // sections; the temperature, wavelength, luminance, HSL, Lab and XYZ sections get the
        // whole colour int instead.
        int iRed = Color.red(color);
        int iGreen = Color.green(color);
        int iBlue = Color.blue(color);
        boolean showTemperature = sections.contains(sectionKeys[0]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.colorTemperatureContainer, showTemperature);
        if (showTemperature) {
            // Null covers both black and a nearest locus point outside 1000..40000 K, so black
            // also shows the out-of-range text.
            ColorTemperature temperature = ColorContrast.getColorTemperature(color);
            boolean inRange = temperature != null;
            // INVISIBLE, so the bar keeps its space when the temperature is out of range.
            expertModeViewHolder.colorTemperaturePointer.setVisibility(inRange ? View.VISIBLE : View.INVISIBLE);
            if (inRange) {
                // The kelvin value arrives already rounded to a whole number, and duv is signed:
                // positive when the colour's v lies above the locus point's v.
                int kelvin = temperature.kelvin;
                double delta = temperature.duv;
                temperatureText.setText(StringFormatter.formatString(context, R.string.color_temperature_format, kelvin));
                temperatureDeltaText.setText(StringFormatter.formatString(context, R.string.color_temperature_delta_format, Double.valueOf(delta)));
                // Maps 1000..40000 K onto weight 0..1. Example: 6500 K gives 5500 / 39000 ≈ 0.141.
                ColorInfoViews.setLinearWeight(expertModeViewHolder.colorTemperaturePusher, (kelvin - 1000) / 39000.0f);
            } else {
                // The bounds here, like the 1000 and 39000 of the weight mapping, are literals
                // that match ColorContrast.MIN_KELVIN and MAX_KELVIN only by value, so changing
                // those constants leaves this text and the bar as they are. On this path the
                // pusher keeps its previous weight; only the pointer is hidden.
                temperatureText.setText(StringFormatter.formatString(context, R.string.color_temperature_out_of_range_format,
                        Integer.valueOf(1000), Integer.valueOf(40000)));
                temperatureDeltaText.setText(R.string.color_temperature_delta_not_available);
            }
        }
        boolean showWavelength = sections.contains(sectionKeys[1]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.wavelengthContainer, showWavelength);
        if (showWavelength) {
            DominantWavelength wavelength = DominantWavelengthCalculator.calculate(color);
            int nanometers = wavelength.nanometers;
            // A nanometre value of -1 means there is no dominant wavelength.
            boolean hasWavelength = nanometers != -1;
            // INVISIBLE rather than GONE, as with the temperature pointer, so the wavelength bar
            // keeps its size.
            expertModeViewHolder.wavelengthPointer.setVisibility(hasWavelength ? View.VISIBLE : View.INVISIBLE);
            if (hasWavelength) {
                double purity = wavelength.purity;
                // The nanometre text is formatted first, with the complementary format when
                // wavelength.complementary is set, and that text is then placed into the outer
                // wavelength format.
                wavelengthText.setText(context.getString(R.string.color_wavelength_format,
                        StringFormatter.formatString(context,
                                wavelength.complementary ? R.string.color_wavelength_complementary_nanometers_format
                                        : R.string.color_wavelength_nanometers_format, Integer.valueOf(nanometers))));
                purityText.setText(StringFormatter.formatString(context, R.string.color_wavelength_purity_format, Double.valueOf(purity)));
                // Maps 380..700 nm onto weight 0..1. Example: 550 nm gives 170 / 320 ≈ 0.531.
                ColorInfoViews.setLinearWeight(expertModeViewHolder.wavelengthPusher, (nanometers - 380) / 320.0f);
            } else {
                // As with temperature, 380 and 700 here match the weight mapping above only by
                // value, so the two must change together. The pusher weight is not reset on this
                // path.
                wavelengthText.setText(StringFormatter.formatString(context, R.string.color_wavelength_out_of_range_format,
                        Integer.valueOf(380), Integer.valueOf(700)));
                purityText.setText(R.string.color_wavelength_purity_not_available);
            }
        }
        boolean showLuminance = sections.contains(sectionKeys[2]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.luminanceContainer, showLuminance);
        if (showLuminance) {
            // The text clamps luminance to 0..100 %, but the bar weight uses the unclamped value.
            double luminance = ColorUtils.calculateLuminance(color);
            // Example: mid grey (128, 128, 128) has a luminance of about 0.216 and shows 22 %,
            // while white gives 1.0 and 100 %.
            expertModeViewHolder.luminanceText.setText(StringFormatter.formatString(context, R.string.color_luminance_format,
                    Integer.valueOf((int) Math.round(Math.max(0.0d, Math.min(1.0d, luminance)) * 100.0d))));
            // The luminance is used directly as the bar weight, so black gives weight 0.
            ColorInfoViews.setLinearWeight(expertModeViewHolder.luminancePusher, (float) luminance);
        }
        boolean showRgb = sections.contains(sectionKeys[3]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.rgbContainer, showRgb);
        if (showRgb) {
            // The main text shows the raw 0..255 channels, while the detail texts and bars below
            // use fractions of 255.
            expertModeViewHolder.rgbText.setText(StringFormatter.formatString(context, R.string.color_rgb_format,
                    Integer.valueOf(iRed), Integer.valueOf(iGreen), Integer.valueOf(iBlue)));
            // Example: red 128 gives 128 / 255 ≈ 0.502, shown as 50 %.
            float redFraction = iRed / 255.0f;
            expertModeViewHolder.rgbTextRedDetails.setText(StringFormatter.formatString(context, R.string.color_percent_format,
                    Integer.valueOf(Math.round(redFraction * 100.0f))));
            float greenFraction = iGreen / 255.0f;
            expertModeViewHolder.rgbTextGreenDetails.setText(StringFormatter.formatString(context, R.string.color_percent_format,
                    Integer.valueOf(Math.round(greenFraction * 100.0f))));
            float blueFraction = iBlue / 255.0f;
            expertModeViewHolder.rgbTextBlueDetails.setText(StringFormatter.formatString(context, R.string.color_percent_format,
                    Integer.valueOf(Math.round(100.0f * blueFraction))));
            // Each bar's weight is the channel fraction itself, so a channel of 0 gives weight 0
            // and 255 gives 1.
            ColorInfoViews.setLinearWeight(expertModeViewHolder.rgbProgressRed, redFraction);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.rgbProgressGreen, greenFraction);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.rgbProgressBlue, blueFraction);
        }
        boolean showCmy = sections.contains(sectionKeys[4]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.cmyContainer, showCmy);
        if (showCmy) {
            float[] cmy = new float[3];
            // Example: (255, 128, 0) gives cyan 0, magenta 1 − 128/255 ≈ 0.498 and yellow 1, shown
            // as 0 %, 50 % and 100 %.
            ColorFormat.toCmy(iRed, iGreen, iBlue, cmy);
            int cyan = ColorFormat.toPercent(cmy[0]);
            int magenta = ColorFormat.toPercent(cmy[1]);
            int yellow = ColorFormat.toPercent(cmy[2]);
            expertModeViewHolder.cmyText.setText(StringFormatter.formatString(context, R.string.color_cmy_format,
                    Integer.valueOf(cyan), Integer.valueOf(magenta), Integer.valueOf(yellow)));
            expertModeViewHolder.cmyTextCyanPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(cyan)));
            expertModeViewHolder.cmyTextMagentaPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(magenta)));
            expertModeViewHolder.cmyTextYellowPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(yellow)));
            // Total ink adds the rounded percents, so it runs from 0 for white to 300 for black,
            // and the example above shows 150.
            expertModeViewHolder.cmyTextTotalInk.setText(StringFormatter.formatString(context, R.string.color_total_ink_format,
                    Integer.valueOf(cyan + magenta + yellow)));
            ColorInfoViews.setLinearWeight(expertModeViewHolder.cmyProgressCyan, cmy[0]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.cmyProgressMagenta, cmy[1]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.cmyProgressYellow, cmy[2]);
        }
        boolean showCmyk = sections.contains(sectionKeys[5]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.cmykContainer, showCmyk);
        if (showCmyk) {
            float[] cmyk = new float[4];
            // toCmyk reports black as c, m and y 0 and k 1, so black shows 0, 0, 0 and 100 % here
            // with a total ink of 100, not the 300 that the CMY section shows.
            ColorFormat.toCmyk(iRed, iGreen, iBlue, cmyk);
            int cmykCyan = ColorFormat.toPercent(cmyk[0]);
            int cmykMagenta = ColorFormat.toPercent(cmyk[1]);
            int cmykYellow = ColorFormat.toPercent(cmyk[2]);
            int cmykKey = ColorFormat.toPercent(cmyk[3]);
            expertModeViewHolder.cmykText.setText(StringFormatter.formatString(context, R.string.color_cmyk_format,
                    Integer.valueOf(cmykCyan), Integer.valueOf(cmykMagenta), Integer.valueOf(cmykYellow), Integer.valueOf(cmykKey)));
            expertModeViewHolder.cmykTextCyanPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(cmykCyan)));
            expertModeViewHolder.cmykTextMagentaPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(cmykMagenta)));
            expertModeViewHolder.cmykTextYellowPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(cmykYellow)));
            expertModeViewHolder.cmykTextKeyPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(cmykKey)));
            // Summed after rounding, as for CMY; pure red (255, 0, 0) gives 0 + 100 + 100 + 0 =
            // 200.
            expertModeViewHolder.cmykTextTotalInk.setText(StringFormatter.formatString(context, R.string.color_total_ink_format,
                    Integer.valueOf(cmykCyan + cmykMagenta + cmykYellow + cmykKey)));
            ColorInfoViews.setLinearWeight(expertModeViewHolder.cmykProgressCyan, cmyk[0]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.cmykProgressMagenta, cmyk[1]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.cmykProgressYellow, cmyk[2]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.cmykProgressKey, cmyk[3]);
        }
        boolean showHsl = sections.contains(sectionKeys[6]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.hslContainer, showHsl);
        if (showHsl) {
            float[] hsl = new float[3];
            // colorToHSL fills the hue in degrees from 0 to 360 and the saturation and lightness
            // as 0..1, so only the hue is rounded directly and the other two go through toPercent.
            ColorUtils.colorToHSL(color, hsl);
            expertModeViewHolder.hslText.setText(StringFormatter.formatString(context, R.string.color_hsl_format,
                    Integer.valueOf(Math.round(hsl[0])), Integer.valueOf(ColorFormat.toPercent(hsl[1])),
                    Integer.valueOf(ColorFormat.toPercent(hsl[2]))));
            // Hue 0..360 is scaled to a 0..1 weight. Saturation and lightness are already
            // fractions.
            ColorInfoViews.setLinearWeight(expertModeViewHolder.hslHuePusher, hsl[0] / 360.0f);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.hslSaturationPusher, hsl[1]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.hslLightnessPusher, hsl[2]);
            // The gradient runs from zero to full saturation at the current hue and lightness.
            int[] saturationColors = {ColorUtils.HSLToColor(new float[]{hsl[0], 0.0f, hsl[2]}),
                    ColorUtils.HSLToColor(new float[]{hsl[0], 1.0f, hsl[2]})};
            // The gradient is rebuilt on each bind because its ends depend on the current colour.
            expertModeViewHolder.hslSaturationGradient.setBackground(ExpertModeViewHolder.createGradientDrawable(context, saturationColors));
            // In HSL a lightness of 0 is black and 1 is white, so this gradient runs from black to
            // white through the current hue at its saturation.
            int[] lightnessColors = {ColorUtils.HSLToColor(new float[]{hsl[0], hsl[1], 0.0f}),
                    ColorUtils.HSLToColor(new float[]{hsl[0], hsl[1], 1.0f})};
            expertModeViewHolder.hslLightnessGradient.setBackground(ExpertModeViewHolder.createGradientDrawable(context, lightnessColors));
        }
        boolean showHsv = sections.contains(sectionKeys[7]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.hsvContainer, showHsv);
        if (showHsv) {
            float[] hsv = new float[3];
            // RGBToHSV works from the separate channels and, like colorToHSL, gives the hue in
            // degrees and the saturation and value as 0..1.
            Color.RGBToHSV(iRed, iGreen, iBlue, hsv);
            expertModeViewHolder.hsvText.setText(StringFormatter.formatString(context, R.string.color_hsv_format,
                    Integer.valueOf(Math.round(hsv[0])), Integer.valueOf(ColorFormat.toPercent(hsv[1])),
                    Integer.valueOf(ColorFormat.toPercent(hsv[2]))));
            // Scaled as in the HSL section: the hue over 360, with the other two used as weights
            // directly.
            ColorInfoViews.setLinearWeight(expertModeViewHolder.hsvHuePusher, hsv[0] / 360.0f);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.hsvSaturationPusher, hsv[1]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.hsvValuePusher, hsv[2]);
            // A saturation of 0 at the current value is a grey, so this bar runs from that grey to
            // the fully saturated hue.
            int[] saturationColors = {Color.HSVToColor(new float[]{hsv[0], 0.0f, hsv[2]}),
                    Color.HSVToColor(new float[]{hsv[0], 1.0f, hsv[2]})};
            expertModeViewHolder.hsvSaturationGradient.setBackground(ExpertModeViewHolder.createGradientDrawable(context, saturationColors));
            // A value of 0 is black for any hue and saturation, so this gradient starts at black
            // and ends at the colour's hue and saturation at full value.
            int[] valueColors = {Color.HSVToColor(new float[]{hsv[0], hsv[1], 0.0f}),
                    Color.HSVToColor(new float[]{hsv[0], hsv[1], 1.0f})};
            expertModeViewHolder.hsvValueGradient.setBackground(ExpertModeViewHolder.createGradientDrawable(context, valueColors));
        }
        boolean showRyb = sections.contains(sectionKeys[8]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.rybContainer, showRyb);
        if (showRyb) {
            float[] ryb = new float[3];
            // By toRyb, white gives 0 on all three components and black gives 1, so white shows 0
            // % on every bar and black 100 %; magenta (255, 0, 255) shows 100 % red, 0 % yellow
            // and 100 % blue.
            ColorFormat.toRyb(iRed, iGreen, iBlue, ryb);
            int rybRed = ColorFormat.toPercent(ryb[0]);
            int rybYellow = ColorFormat.toPercent(ryb[1]);
            int rybBlue = ColorFormat.toPercent(ryb[2]);
            expertModeViewHolder.rybText.setText(StringFormatter.formatString(context, R.string.color_ryb_format,
                    Integer.valueOf(rybRed), Integer.valueOf(rybYellow), Integer.valueOf(rybBlue)));
            expertModeViewHolder.rybTextRedPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(rybRed)));
            expertModeViewHolder.rybTextYellowPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(rybYellow)));
            expertModeViewHolder.rybTextBluePercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(rybBlue)));
            ColorInfoViews.setLinearWeight(expertModeViewHolder.rybProgressRed, ryb[0]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.rybProgressYellow, ryb[1]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.rybProgressBlue, ryb[2]);
        }
        boolean showLab = sections.contains(sectionKeys[9]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.labContainer, showLab);
        if (showLab) {
            double[] lab = new double[3];
            // L runs from 0 to 100 and a and b are signed, and this section sets text only, with
            // no bar weights.
            ColorUtils.colorToLAB(color, lab);
            expertModeViewHolder.labText.setText(StringFormatter.formatString(context, R.string.color_lab_format,
                    Double.valueOf(lab[0]), Double.valueOf(lab[1]), Double.valueOf(lab[2])));
            expertModeViewHolder.labTextL.setText(StringFormatter.formatString(context, R.string.color_lab_l_format, Double.valueOf(lab[0])));
            expertModeViewHolder.labTextA.setText(StringFormatter.formatString(context, R.string.color_lab_a_format, Double.valueOf(lab[1])));
            expertModeViewHolder.labTextB.setText(StringFormatter.formatString(context, R.string.color_lab_b_format, Double.valueOf(lab[2])));
        }
        boolean showXyz = sections.contains(sectionKeys[10]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.xyzContainer, showXyz);
        if (showXyz) {
            double[] xyz = new double[3];
            // ColorUtils gives XYZ with Y on a 0..100 scale, so white reads about 95.05, 100 and
            // 108.88. Like Lab, this section has text only.
            ColorUtils.colorToXYZ(color, xyz);
            expertModeViewHolder.xyzText.setText(StringFormatter.formatString(context, R.string.color_xyz_format,
                    Double.valueOf(xyz[0]), Double.valueOf(xyz[1]), Double.valueOf(xyz[2])));
            expertModeViewHolder.xyzTextX.setText(StringFormatter.formatString(context, R.string.color_xyz_x_format, Double.valueOf(xyz[0])));
            expertModeViewHolder.xyzTextY.setText(StringFormatter.formatString(context, R.string.color_xyz_y_format, Double.valueOf(xyz[1])));
            expertModeViewHolder.xyzTextZ.setText(StringFormatter.formatString(context, R.string.color_xyz_z_format, Double.valueOf(xyz[2])));
        }
    }
}
