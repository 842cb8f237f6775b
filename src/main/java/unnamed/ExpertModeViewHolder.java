/*
 * Binds the expert mode panel: it looks up every view of the eleven color-model sections, paints
 * fixed gradient backgrounds on five strips, and gives each section's container a click listener
 * built with that section's details and header views. Expanded states live in the default
 * SharedPreferences, keyed by the details view id, and all sections are set from them when the
 * holder is built. The constructor's steps depend on their order: views are found first, the
 * preferences field is assigned before restoreAllExpandStates reads it, and the preference
 * listener is registered right away only when the view is already attached.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import melralor.colorpicker.R;

/**
 * Final holder whose public fields are filled once in the constructor, so callers read views
 * directly instead of repeating findViewById lookups.
 */
public final class ExpertModeViewHolder {

    /**
     * Colors for the color temperature strip, drawn from the start edge to the end edge in array
     * order; 40 packed ARGB ints written as signed decimals, which are negative whenever the top
     * bit of the alpha byte is set.
     */
    public static final int[] temperatureGradientColors = {
        -52480, -29429, -18071, -10847, -6196, -2835, -526849, -1709569,
        -2498049, -3155201, -3615233, -3943937, -4272385, -4535297, -4732417, -4864001,
        -5061121, -5192449, -5258497, -5389825, -5455617, -5521409, -5587201, -5652737,
        -5718529, -5784321, -5784321, -5850113, -5915649, -5915905, -5981441, -5981697,
        -6047233, -6047233, -6047489, -6113025, -6113025, -6113025, -6178817, -6178817
    };
    /**
     * Two-stop strip for luminance: black at the start edge, white at the end edge.
     */
    public static final int[] blackWhiteColors = { Color.BLACK, Color.WHITE };
    /**
     * Colors for the wavelength strip, 33 packed ARGB ints in start-to-end order; with no
     * positions given, GradientDrawable spaces them evenly, so each of the 32 gaps between
     * neighbours covers 1/32 of the strip width.
     */
    public static final int[] wavelengthColors = {
        -16646135, -16449513, -15794128, -14679980, -12910448, -11403061, -11206431,
        -12255006, -15466276, -16769085, -16756323, -16749194, -16742316, -16734675,
        -16728576, -16725504, -16724736, -16725760, -9453824, -5526016, -2845440,
        -1019136, -47360, -65536, -983040, -2686976, -4718592,
        -6946816, -9109504, -11075584, -12582912, -13959168, -14876672
    };
    /**
     * Hue strip shared by the HSL and HSV sections; the first and last entries are the same color,
     * so both ends of the strip match.
     */
    public static final int[] hueColors = {
        0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000
    };
    /**
     * Values of the expert mode items array, read once from resources in the constructor and kept
     * for the holder's lifetime.
     */
    public final String[] expertModeItemValues;

    /**
     * Each section follows one pattern: a clickable container, a header TextView whose end
     * drawable shows the expand state, and a details view that is shown or hidden; the other
     * fields in a group are that section's own readouts.
     */
    public final View colorTemperatureContainer;
    public final View colorTemperatureDetails;
    public final View colorTemperatureGradient;
    public final TextView colorTemperatureText;
    public final View colorTemperaturePusher;
    public final View colorTemperaturePointer;
    public final TextView colorTemperatureDelta;

    public final View wavelengthContainer;
    public final TextView wavelengthText;
    public final View wavelengthDetails;
    public final View wavelengthGradient;
    public final View wavelengthPusher;
    public final View wavelengthPointer;
    public final TextView wavelengthPurity;

    public final View luminanceContainer;
    public final View luminanceDetails;
    public final View luminanceGradient;
    public final TextView luminanceText;
    public final View luminancePusher;

    /**
     * RGB, CMY, CMYK and RYB pair a progress view with a TextView for each channel, and CMY and
     * CMYK add a total ink readout.
     */
    public final View rgbContainer;
    public final TextView rgbText;
    public final View rgbDetails;
    public final View rgbProgressRed;
    public final TextView rgbTextRedDetails;
    public final View rgbProgressGreen;
    public final TextView rgbTextGreenDetails;
    public final View rgbProgressBlue;
    public final TextView rgbTextBlueDetails;

    public final View cmyContainer;
    public final TextView cmyText;
    public final View cmyDetails;
    public final View cmyProgressCyan;
    public final TextView cmyTextCyanPercent;
    public final View cmyProgressMagenta;
    public final TextView cmyTextMagentaPercent;
    public final View cmyProgressYellow;
    public final TextView cmyTextYellowPercent;
    public final TextView cmyTextTotalInk;

    public final View cmykContainer;
    public final TextView cmykText;
    public final View cmykDetails;
    public final View cmykProgressCyan;
    public final TextView cmykTextCyanPercent;
    public final View cmykProgressMagenta;
    public final TextView cmykTextMagentaPercent;
    public final View cmykProgressYellow;
    public final TextView cmykTextYellowPercent;
    public final View cmykProgressKey;
    public final TextView cmykTextKeyPercent;
    public final TextView cmykTextTotalInk;

    public final View hslContainer;
    public final TextView hslText;
    public final View hslDetails;
    public final View hslHueGradient;
    public final View hslHuePusher;
    public final View hslSaturationGradient;
    public final View hslSaturationPusher;
    public final View hslLightnessGradient;
    public final View hslLightnessPusher;

    public final View hsvContainer;
    public final TextView hsvText;
    public final View hsvDetails;
    public final View hsvHueGradient;
    public final View hsvHuePusher;
    public final View hsvSaturationGradient;
    public final View hsvSaturationPusher;
    public final View hsvValueGradient;
    public final View hsvValuePusher;

    public final View rybContainer;
    public final TextView rybText;
    public final View rybDetails;
    public final View rybProgressRed;
    public final TextView rybTextRedPercent;
    public final View rybProgressYellow;
    public final TextView rybTextYellowPercent;
    public final View rybProgressBlue;
    public final TextView rybTextBluePercent;

    /**
     * Lab and XYZ show their three components only as text, with no strip, pusher or progress
     * views.
     */
    public final View labContainer;
    public final TextView labText;
    public final View labDetails;
    public final TextView labTextL;
    public final TextView labTextA;
    public final TextView labTextB;

    public final View xyzContainer;
    public final TextView xyzText;
    public final View xyzDetails;
    public final TextView xyzTextX;
    public final TextView xyzTextY;
    public final TextView xyzTextZ;

    /**
     * Default preferences of the item view's context; they hold one boolean per section under the
     * details view id, read by restoreExpandState.
     */
    public final SharedPreferences sharedPreferences;
    /**
     * Kept in a field so the same instance can be unregistered later, and because
     * SharedPreferences holds registered listeners only through weak references, a listener with
     * no other reference could be collected and stop firing.
     */
    public final ExpertModePreferenceListener sharedPreferenceListener;

    /**
     * Every lookup assumes the id exists under itemView; a missing one leaves the field null, and
     * the gradient and toggle setup below would then throw on it, while restoreExpandState skips
     * nulls.
     */
    public ExpertModeViewHolder(View itemView) {
        colorTemperatureContainer = itemView.findViewById(R.id.color_temperature_container);
        colorTemperatureDetails = itemView.findViewById(R.id.color_temperature_details);
        colorTemperatureGradient = itemView.findViewById(R.id.color_temperature_gradient);
        colorTemperatureText = itemView.findViewById(R.id.color_temperature_text);
        colorTemperaturePusher = itemView.findViewById(R.id.color_temperature_pusher);
        colorTemperaturePointer = itemView.findViewById(R.id.color_temperature_pointer);
        colorTemperatureDelta = itemView.findViewById(R.id.color_temperature_delta);

        wavelengthContainer = itemView.findViewById(R.id.wavelength_container);
        wavelengthText = itemView.findViewById(R.id.wavelength_text);
        wavelengthDetails = itemView.findViewById(R.id.wavelength_details);
        wavelengthGradient = itemView.findViewById(R.id.wavelength_gradient);
        wavelengthPusher = itemView.findViewById(R.id.wavelength_pusher);
        wavelengthPointer = itemView.findViewById(R.id.wavelength_pointer);
        wavelengthPurity = itemView.findViewById(R.id.wavelength_purity);

        luminanceContainer = itemView.findViewById(R.id.luminance_container);
        luminanceDetails = itemView.findViewById(R.id.luminance_details);
        luminanceGradient = itemView.findViewById(R.id.luminance_gradient);
        luminanceText = itemView.findViewById(R.id.luminance_text);
        luminancePusher = itemView.findViewById(R.id.luminance_pusher);

        rgbContainer = itemView.findViewById(R.id.rgb_container);
        rgbText = itemView.findViewById(R.id.rgb_text);
        rgbDetails = itemView.findViewById(R.id.rgb_details);
        rgbProgressRed = itemView.findViewById(R.id.rgb_progress_red);
        rgbTextRedDetails = itemView.findViewById(R.id.rgb_text_red_details);
        rgbProgressGreen = itemView.findViewById(R.id.rgb_progress_green);
        rgbTextGreenDetails = itemView.findViewById(R.id.rgb_text_green_details);
        rgbProgressBlue = itemView.findViewById(R.id.rgb_progress_blue);
        rgbTextBlueDetails = itemView.findViewById(R.id.rgb_text_blue_details);

        cmyContainer = itemView.findViewById(R.id.cmy_container);
        cmyText = itemView.findViewById(R.id.cmy_text);
        cmyDetails = itemView.findViewById(R.id.cmy_details);
        cmyProgressCyan = itemView.findViewById(R.id.cmy_progress_cyan);
        cmyTextCyanPercent = itemView.findViewById(R.id.cmy_text_cyan_percent);
        cmyProgressMagenta = itemView.findViewById(R.id.cmy_progress_magenta);
        cmyTextMagentaPercent = itemView.findViewById(R.id.cmy_text_magenta_percent);
        cmyProgressYellow = itemView.findViewById(R.id.cmy_progress_yellow);
        cmyTextYellowPercent = itemView.findViewById(R.id.cmy_text_yellow_percent);
        cmyTextTotalInk = itemView.findViewById(R.id.cmy_text_total_ink);

        cmykContainer = itemView.findViewById(R.id.cmyk_container);
        cmykText = itemView.findViewById(R.id.cmyk_text);
        cmykDetails = itemView.findViewById(R.id.cmyk_details);
        cmykProgressCyan = itemView.findViewById(R.id.cmyk_progress_cyan);
        cmykTextCyanPercent = itemView.findViewById(R.id.cmyk_text_cyan_percent);
        cmykProgressMagenta = itemView.findViewById(R.id.cmyk_progress_magenta);
        cmykTextMagentaPercent = itemView.findViewById(R.id.cmyk_text_magenta_percent);
        cmykProgressYellow = itemView.findViewById(R.id.cmyk_progress_yellow);
        cmykTextYellowPercent = itemView.findViewById(R.id.cmyk_text_yellow_percent);
        cmykProgressKey = itemView.findViewById(R.id.cmyk_progress_key);
        cmykTextKeyPercent = itemView.findViewById(R.id.cmyk_text_key_percent);
        cmykTextTotalInk = itemView.findViewById(R.id.cmyk_text_total_ink);

        hslContainer = itemView.findViewById(R.id.hsl_container);
        hslText = itemView.findViewById(R.id.hsl_text);
        hslDetails = itemView.findViewById(R.id.hsl_details);
        hslHueGradient = itemView.findViewById(R.id.hsl_hue_gradient);
        hslHuePusher = itemView.findViewById(R.id.hsl_hue_pusher);
        hslSaturationGradient = itemView.findViewById(R.id.hsl_saturation_gradient);
        hslSaturationPusher = itemView.findViewById(R.id.hsl_saturation_pusher);
        hslLightnessGradient = itemView.findViewById(R.id.hsl_lightness_gradient);
        hslLightnessPusher = itemView.findViewById(R.id.hsl_lightness_pusher);

        hsvContainer = itemView.findViewById(R.id.hsv_container);
        hsvText = itemView.findViewById(R.id.hsv_text);
        hsvDetails = itemView.findViewById(R.id.hsv_details);
        hsvHueGradient = itemView.findViewById(R.id.hsv_hue_gradient);
        hsvHuePusher = itemView.findViewById(R.id.hsv_hue_pusher);
        hsvSaturationGradient = itemView.findViewById(R.id.hsv_saturation_gradient);
        hsvSaturationPusher = itemView.findViewById(R.id.hsv_saturation_pusher);
        hsvValueGradient = itemView.findViewById(R.id.hsv_value_gradient);
        hsvValuePusher = itemView.findViewById(R.id.hsv_value_pusher);

        rybContainer = itemView.findViewById(R.id.ryb_container);
        rybText = itemView.findViewById(R.id.ryb_text);
        rybDetails = itemView.findViewById(R.id.ryb_details);
        rybProgressRed = itemView.findViewById(R.id.ryb_progress_red);
        rybTextRedPercent = itemView.findViewById(R.id.ryb_text_red_percent);
        rybProgressYellow = itemView.findViewById(R.id.ryb_progress_yellow);
        rybTextYellowPercent = itemView.findViewById(R.id.text_ryb_yellow_percent);
        rybProgressBlue = itemView.findViewById(R.id.ryb_progress_blue);
        rybTextBluePercent = itemView.findViewById(R.id.ryb_text_blue_percent);

        labContainer = itemView.findViewById(R.id.lab_container);
        labText = itemView.findViewById(R.id.lab_text);
        labDetails = itemView.findViewById(R.id.lab_details);
        labTextL = itemView.findViewById(R.id.lab_text_l);
        labTextA = itemView.findViewById(R.id.lab_text_a);
        labTextB = itemView.findViewById(R.id.lab_text_b);

        xyzContainer = itemView.findViewById(R.id.xyz_container);
        xyzText = itemView.findViewById(R.id.xyz_text);
        xyzDetails = itemView.findViewById(R.id.xyz_details);
        xyzTextX = itemView.findViewById(R.id.xyz_text_x);
        xyzTextY = itemView.findViewById(R.id.xyz_text_y);
        xyzTextZ = itemView.findViewById(R.id.xyz_text_z);

        // The item view's context supplies resources, the layout direction for the gradients and
        // the default preferences.
        final var context = itemView.getContext();
        expertModeItemValues =
            context.getResources().getStringArray(R.array.pref_expert_mode_items_values);

        // Each call builds a new drawable, so the HSL and HSV hue strips get separate instances
        // even though both use hueColors.
        colorTemperatureGradient.setBackground(createGradientDrawable(context, temperatureGradientColors));
        wavelengthGradient.setBackground(createGradientDrawable(context, wavelengthColors));
        luminanceGradient.setBackground(createGradientDrawable(context, blackWhiteColors));
        hslHueGradient.setBackground(createGradientDrawable(context, hueColors));
        hsvHueGradient.setBackground(createGradientDrawable(context, hueColors));

        // Each container gets its own listener tied to its details and header; repeated calls for
        // a container that already has a click listener change nothing.
        setupExpandToggle(colorTemperatureContainer, colorTemperatureDetails, colorTemperatureText);
        setupExpandToggle(wavelengthContainer, wavelengthDetails, wavelengthText);
        setupExpandToggle(luminanceContainer, luminanceDetails, luminanceText);
        setupExpandToggle(rgbContainer, rgbDetails, rgbText);
        setupExpandToggle(cmyContainer, cmyDetails, cmyText);
        setupExpandToggle(cmykContainer, cmykDetails, cmykText);
        setupExpandToggle(hslContainer, hslDetails, hslText);
        setupExpandToggle(hsvContainer, hsvDetails, hsvText);
        setupExpandToggle(rybContainer, rybDetails, rybText);
        setupExpandToggle(labContainer, labDetails, labText);
        setupExpandToggle(xyzContainer, xyzDetails, xyzText);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferenceListener = new ExpertModePreferenceListener(this);

        // An attach-state listener only reports later attach and detach events, so when the view
        // is already attached the preference listener is registered right here; otherwise nothing
        // is registered at this point.
        itemView.addOnAttachStateChangeListener(new AttachListener(2, this));
        if (itemView.isAttachedToWindow()) {
            sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPreferenceListener);
        }

        // Runs last because restoreExpandState reads sharedPreferences, assigned just above;
        // called earlier, it would dereference a null field and throw.
        restoreAllExpandStates();
    }

    /**
     * The guard leaves an existing click listener in place, so calling this twice for the same
     * container never replaces the first listener.
     */
    public final void setupExpandToggle(View container, View details, TextView textView) {
        if (container.hasOnClickListeners()) {
            return;
        }

        container.setOnClickListener(new ViewClickListener(1, this, details, textView));
    }

    // The expanded state is stored in preferences under the id of the details view.
    public final void restoreExpandState(View details, TextView textView) {
        // Either view may be null when its id is absent from the layout; that section is then
        // skipped without error.
        if (details == null || textView == null) {
            return;
        }

        // The id becomes its decimal string so each distinct details id has its own key; a key
        // never written reads as false, so every section starts collapsed.
        final var id = String.valueOf(details.getId());
        final boolean isExpanded = sharedPreferences.getBoolean(id, false);
        ColorInfoViews.setVisibleOrGone(details, isExpanded);
        // The arrow goes in the end slot, which is the right edge in left-to-right layouts and the
        // left edge in right-to-left ones; 0 for the other three slots leaves them without a
        // drawable.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, isExpanded ? R.drawable.ic_expand_less_18 : R.drawable.ic_expand_more_18, 0
        );
    }

    /**
     * Sets all eleven sections from stored flags; a new section needs a line here as well as its
     * toggle setup in the constructor.
     */
    public final void restoreAllExpandStates() {
        restoreExpandState(colorTemperatureDetails, colorTemperatureText);
        restoreExpandState(wavelengthDetails, wavelengthText);
        restoreExpandState(luminanceDetails, luminanceText);
        restoreExpandState(rgbDetails, rgbText);
        restoreExpandState(cmyDetails, cmyText);
        restoreExpandState(cmykDetails, cmykText);
        restoreExpandState(hslDetails, hslText);
        restoreExpandState(hsvDetails, hsvText);
        restoreExpandState(rybDetails, rybText);
        restoreExpandState(labDetails, labText);
        restoreExpandState(xyzDetails, xyzText);
    }

    /**
     * Builds a rounded, bordered linear strip whose colors run from the layout's start edge to its
     * end edge; for example, with blackWhiteColors in a right-to-left configuration the
     * orientation becomes RIGHT_LEFT, so black is drawn on the right and white on the left.
     */
    public static GradientDrawable createGradientDrawable(Context context, int[] colors) {
        final var orientation =
            context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
            ? GradientDrawable.Orientation.RIGHT_LEFT
            : GradientDrawable.Orientation.LEFT_RIGHT;

        // A new instance per call, so changing one strip's drawable later does not alter any other
        // strip.
        final var gradientDrawable = new GradientDrawable(orientation, colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Border width is read as whole pixels from a dimension resource, and its color is
        // resolved through the context's theme.
        gradientDrawable.setStroke(
            context.getResources().getDimensionPixelSize(R.dimen.expert_mode_item_background_border_width),
            context.getColor(R.color.white_alpha_50)
        );
        // The radius is also rounded to whole pixels by getDimensionPixelSize before it is passed
        // on as a float.
        gradientDrawable.setCornerRadius(
            context.getResources().getDimensionPixelSize(R.dimen.expert_mode_item_background_corner_radius)
        );
        return gradientDrawable;
    }
}
