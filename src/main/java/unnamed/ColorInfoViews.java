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

    public static void setVisibleOrGone(View view, boolean visible) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        view.setVisibility(visible ? 0 : 8);
    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams, or the cast throws
     * ClassCastException.
     */
    public static void setLinearWeight(View v, float weight) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        linearParams.weight = weight;
        v.setLayoutParams(linearParams);
    }

    /**
     * Fills the colour detail sections for colour i, showing only sections whose key is in set.
     * sectionKeys must hold at least 11 keys, one per section. The view holder is cached in the
     * view tag.
     */
    public static void bindColorInfoViews(View view, int i, Set set) {
        ExpertModeViewHolder expertModeViewHolder = (ExpertModeViewHolder) view.getTag(R.id.expert_mode_container);
        if (expertModeViewHolder == null) {
            expertModeViewHolder = new ExpertModeViewHolder(view);
            view.setTag(R.id.expert_mode_container, expertModeViewHolder);
        }
        TextView textView = expertModeViewHolder.wavelengthPurity;
        TextView textView2 = expertModeViewHolder.wavelengthText;
        TextView textView3 = expertModeViewHolder.colorTemperatureDelta;
        TextView textView4 = expertModeViewHolder.colorTemperatureText;
        Context context = view.getContext();
        String[] strArr = expertModeViewHolder.expertModeItemValues;
        int iRed = Color.red(i);
        int iGreen = Color.green(i);
        int iBlue = Color.blue(i);
        boolean showTemperature = set.contains(strArr[0]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.colorTemperatureContainer, showTemperature);
        if (showTemperature) {
            ColorTemperature temperature = ColorContrast.getColorTemperature(i);
            boolean inRange = temperature != null;
            // 4 is View.INVISIBLE, so the bar keeps its space when the temperature is out of
            // range.
            expertModeViewHolder.colorTemperaturePointer.setVisibility(inRange ? 0 : 4);
            if (inRange) {
                int kelvin = temperature.kelvin;
                double delta = temperature.duv;
                textView4.setText(StringFormatter.formatString(context, R.string.color_temperature_format, kelvin));
                textView3.setText(StringFormatter.formatString(context, R.string.color_temperature_delta_format, Double.valueOf(delta)));
                // Maps 1000..40000 K onto weight 0..1. Example: 6500 K gives 5500 / 39000 ≈ 0.141.
                ColorInfoViews.setLinearWeight(expertModeViewHolder.colorTemperaturePusher, (kelvin - 1000) / 39000.0f);
            } else {
                textView4.setText(StringFormatter.formatString(context, R.string.color_temperature_out_of_range_format,
                        Integer.valueOf(1000), Integer.valueOf(40000)));
                textView3.setText(R.string.color_temperature_delta_not_available);
            }
        }
        boolean showWavelength = set.contains(strArr[1]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.wavelengthContainer, showWavelength);
        if (showWavelength) {
            DominantWavelength wavelength = DominantWavelengthCalculator.calculate(i);
            int i7 = wavelength.nanometers;
            // A nanometre value of -1 means there is no dominant wavelength.
            boolean z = i7 != -1;
            expertModeViewHolder.wavelengthPointer.setVisibility(z ? 0 : 4);
            if (z) {
                double purity = wavelength.purity;
                textView2.setText(context.getString(R.string.color_wavelength_format,
                        StringFormatter.formatString(context,
                                wavelength.complementary ? R.string.color_wavelength_complementary_nanometers_format
                                        : R.string.color_wavelength_nanometers_format, Integer.valueOf(i7))));
                textView.setText(StringFormatter.formatString(context, R.string.color_wavelength_purity_format, Double.valueOf(purity)));
                // Maps 380..700 nm onto weight 0..1. Example: 550 nm gives 170 / 320 ≈ 0.531.
                ColorInfoViews.setLinearWeight(expertModeViewHolder.wavelengthPusher, (i7 - 380) / 320.0f);
            } else {
                textView2.setText(StringFormatter.formatString(context, R.string.color_wavelength_out_of_range_format,
                        Integer.valueOf(380), Integer.valueOf(700)));
                textView.setText(R.string.color_wavelength_purity_not_available);
            }
        }
        boolean showLuminance = set.contains(strArr[2]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.luminanceContainer, showLuminance);
        if (showLuminance) {
            // The text clamps luminance to 0..100 %, but the bar weight uses the unclamped value.
            double dMax = ColorUtils.calculateLuminance(i);
            expertModeViewHolder.luminanceText.setText(StringFormatter.formatString(context, R.string.color_luminance_format,
                    Integer.valueOf((int) Math.round(Math.max(0.0d, Math.min(1.0d, dMax)) * 100.0d))));
            ColorInfoViews.setLinearWeight(expertModeViewHolder.luminancePusher, (float) dMax);
        }
        boolean showRgb = set.contains(strArr[3]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.rgbContainer, showRgb);
        if (showRgb) {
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
            ColorInfoViews.setLinearWeight(expertModeViewHolder.rgbProgressRed, redFraction);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.rgbProgressGreen, greenFraction);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.rgbProgressBlue, blueFraction);
        }
        boolean showCmy = set.contains(strArr[4]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.cmyContainer, showCmy);
        if (showCmy) {
            float[] fArr = new float[3];
            ColorFormat.toCmy(iRed, iGreen, iBlue, fArr);
            int iA = ColorFormat.toPercent(fArr[0]);
            int iA2 = ColorFormat.toPercent(fArr[1]);
            int iA3 = ColorFormat.toPercent(fArr[2]);
            expertModeViewHolder.cmyText.setText(StringFormatter.formatString(context, R.string.color_cmy_format,
                    Integer.valueOf(iA), Integer.valueOf(iA2), Integer.valueOf(iA3)));
            expertModeViewHolder.cmyTextCyanPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(iA)));
            expertModeViewHolder.cmyTextMagentaPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(iA2)));
            expertModeViewHolder.cmyTextYellowPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(iA3)));
            expertModeViewHolder.cmyTextTotalInk.setText(StringFormatter.formatString(context, R.string.color_total_ink_format,
                    Integer.valueOf(iA + iA2 + iA3)));
            ColorInfoViews.setLinearWeight(expertModeViewHolder.cmyProgressCyan, fArr[0]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.cmyProgressMagenta, fArr[1]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.cmyProgressYellow, fArr[2]);
        }
        boolean showCmyk = set.contains(strArr[5]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.cmykContainer, showCmyk);
        if (showCmyk) {
            float[] fArr2 = new float[4];
            ColorFormat.toCmyk(iRed, iGreen, iBlue, fArr2);
            int iA4 = ColorFormat.toPercent(fArr2[0]);
            int iA5 = ColorFormat.toPercent(fArr2[1]);
            int iA6 = ColorFormat.toPercent(fArr2[2]);
            int iA7 = ColorFormat.toPercent(fArr2[3]);
            expertModeViewHolder.cmykText.setText(StringFormatter.formatString(context, R.string.color_cmyk_format,
                    Integer.valueOf(iA4), Integer.valueOf(iA5), Integer.valueOf(iA6), Integer.valueOf(iA7)));
            expertModeViewHolder.cmykTextCyanPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(iA4)));
            expertModeViewHolder.cmykTextMagentaPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(iA5)));
            expertModeViewHolder.cmykTextYellowPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(iA6)));
            expertModeViewHolder.cmykTextKeyPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(iA7)));
            expertModeViewHolder.cmykTextTotalInk.setText(StringFormatter.formatString(context, R.string.color_total_ink_format,
                    Integer.valueOf(iA4 + iA5 + iA6 + iA7)));
            ColorInfoViews.setLinearWeight(expertModeViewHolder.cmykProgressCyan, fArr2[0]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.cmykProgressMagenta, fArr2[1]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.cmykProgressYellow, fArr2[2]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.cmykProgressKey, fArr2[3]);
        }
        boolean showHsl = set.contains(strArr[6]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.hslContainer, showHsl);
        if (showHsl) {
            float[] fArr3 = new float[3];
            ColorUtils.colorToHSL(i, fArr3);
            expertModeViewHolder.hslText.setText(StringFormatter.formatString(context, R.string.color_hsl_format,
                    Integer.valueOf(Math.round(fArr3[0])), Integer.valueOf(ColorFormat.toPercent(fArr3[1])),
                    Integer.valueOf(ColorFormat.toPercent(fArr3[2]))));
            // Hue 0..360 is scaled to a 0..1 weight. Saturation and lightness are already
            // fractions.
            ColorInfoViews.setLinearWeight(expertModeViewHolder.hslHuePusher, fArr3[0] / 360.0f);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.hslSaturationPusher, fArr3[1]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.hslLightnessPusher, fArr3[2]);
            // The gradient runs from zero to full saturation at the current hue and lightness.
            int[] saturationColors = {ColorUtils.HSLToColor(new float[]{fArr3[0], 0.0f, fArr3[2]}),
                    ColorUtils.HSLToColor(new float[]{fArr3[0], 1.0f, fArr3[2]})};
            expertModeViewHolder.hslSaturationGradient.setBackground(ExpertModeViewHolder.createGradientDrawable(context, saturationColors));
            int[] lightnessColors = {ColorUtils.HSLToColor(new float[]{fArr3[0], fArr3[1], 0.0f}),
                    ColorUtils.HSLToColor(new float[]{fArr3[0], fArr3[1], 1.0f})};
            expertModeViewHolder.hslLightnessGradient.setBackground(ExpertModeViewHolder.createGradientDrawable(context, lightnessColors));
        }
        boolean showHsv = set.contains(strArr[7]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.hsvContainer, showHsv);
        if (showHsv) {
            float[] fArr4 = new float[3];
            Color.RGBToHSV(iRed, iGreen, iBlue, fArr4);
            expertModeViewHolder.hsvText.setText(StringFormatter.formatString(context, R.string.color_hsv_format,
                    Integer.valueOf(Math.round(fArr4[0])), Integer.valueOf(ColorFormat.toPercent(fArr4[1])),
                    Integer.valueOf(ColorFormat.toPercent(fArr4[2]))));
            ColorInfoViews.setLinearWeight(expertModeViewHolder.hsvHuePusher, fArr4[0] / 360.0f);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.hsvSaturationPusher, fArr4[1]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.hsvValuePusher, fArr4[2]);
            int[] saturationColors = {Color.HSVToColor(new float[]{fArr4[0], 0.0f, fArr4[2]}),
                    Color.HSVToColor(new float[]{fArr4[0], 1.0f, fArr4[2]})};
            expertModeViewHolder.hsvSaturationGradient.setBackground(ExpertModeViewHolder.createGradientDrawable(context, saturationColors));
            int[] valueColors = {Color.HSVToColor(new float[]{fArr4[0], fArr4[1], 0.0f}),
                    Color.HSVToColor(new float[]{fArr4[0], fArr4[1], 1.0f})};
            expertModeViewHolder.hsvValueGradient.setBackground(ExpertModeViewHolder.createGradientDrawable(context, valueColors));
        }
        boolean showRyb = set.contains(strArr[8]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.rybContainer, showRyb);
        if (showRyb) {
            float[] fArr5 = new float[3];
            ColorFormat.toRyb(iRed, iGreen, iBlue, fArr5);
            int iA8 = ColorFormat.toPercent(fArr5[0]);
            int iA9 = ColorFormat.toPercent(fArr5[1]);
            int iA10 = ColorFormat.toPercent(fArr5[2]);
            expertModeViewHolder.rybText.setText(StringFormatter.formatString(context, R.string.color_ryb_format,
                    Integer.valueOf(iA8), Integer.valueOf(iA9), Integer.valueOf(iA10)));
            expertModeViewHolder.rybTextRedPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(iA8)));
            expertModeViewHolder.rybTextYellowPercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(iA9)));
            expertModeViewHolder.rybTextBluePercent.setText(StringFormatter.formatString(context, R.string.color_percent_format, Integer.valueOf(iA10)));
            ColorInfoViews.setLinearWeight(expertModeViewHolder.rybProgressRed, fArr5[0]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.rybProgressYellow, fArr5[1]);
            ColorInfoViews.setLinearWeight(expertModeViewHolder.rybProgressBlue, fArr5[2]);
        }
        boolean showLab = set.contains(strArr[9]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.labContainer, showLab);
        if (showLab) {
            double[] dArr2 = new double[3];
            ColorUtils.colorToLAB(i, dArr2);
            expertModeViewHolder.labText.setText(StringFormatter.formatString(context, R.string.color_lab_format,
                    Double.valueOf(dArr2[0]), Double.valueOf(dArr2[1]), Double.valueOf(dArr2[2])));
            expertModeViewHolder.labTextL.setText(StringFormatter.formatString(context, R.string.color_lab_l_format, Double.valueOf(dArr2[0])));
            expertModeViewHolder.labTextA.setText(StringFormatter.formatString(context, R.string.color_lab_a_format, Double.valueOf(dArr2[1])));
            expertModeViewHolder.labTextB.setText(StringFormatter.formatString(context, R.string.color_lab_b_format, Double.valueOf(dArr2[2])));
        }
        boolean showXyz = set.contains(strArr[10]);
        ColorInfoViews.setVisibleOrGone(expertModeViewHolder.xyzContainer, showXyz);
        if (showXyz) {
            double[] dArr3 = new double[3];
            ColorUtils.colorToXYZ(i, dArr3);
            expertModeViewHolder.xyzText.setText(StringFormatter.formatString(context, R.string.color_xyz_format,
                    Double.valueOf(dArr3[0]), Double.valueOf(dArr3[1]), Double.valueOf(dArr3[2])));
            expertModeViewHolder.xyzTextX.setText(StringFormatter.formatString(context, R.string.color_xyz_x_format, Double.valueOf(dArr3[0])));
            expertModeViewHolder.xyzTextY.setText(StringFormatter.formatString(context, R.string.color_xyz_y_format, Double.valueOf(dArr3[1])));
            expertModeViewHolder.xyzTextZ.setText(StringFormatter.formatString(context, R.string.color_xyz_z_format, Double.valueOf(dArr3[2])));
        }
    }
}
