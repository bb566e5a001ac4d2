/*
 * Gathers static color math, shared constant tables and several small interface implementations in
 * one final class. The color helpers share a 0..100 luminance scale: channelToLuminance returns a
 * relative luminance in 0..100, lstarToArgb scales by whitePointD65, whose Y is 100, and
 * grayLuminanceThreshold gives the luminance at L* 50. The interface methods are unrelated to each
 * other: evaluate interpolates numbers linearly, the lifecycle callbacks do nothing, construct
 * returns a new concurrent sorted map, and accept sends one request to a service and then
 * completes a result holder with true. The class has no instance fields, so none of these methods
 * depends on state or on a call order.
 */
package app.color;

import service.ServiceClient;

import java.util.concurrent.ConcurrentSkipListMap;

import internal.LabEvaluator;
import internal.LabFactory;

import feature.Features;

/**
 * Since ColorUtils declares no instance fields, every instance behaves the same way whichever of
 * the implemented interfaces it is used through. The shared constants below differ only by object
 * identity, so code that compares them with == tells them apart, while code that only calls their
 * methods cannot.
 */
public final class ColorUtils implements remote.ClientCall, factory.ObjectFactory, animation.ValueEvaluator, remote.StateListener, listener.CallbackListener, lifecycle.LifecycleCallback {
    /**
     * Each of the four ColorUtils singletons is a separate object built once at class
     * initialisation. Holding one per role lets callers pass a named instance for a role without
     * allocating a new one each time.
     */
    public static final ColorUtils sharedColorUtils       = new ColorUtils();
    public static final ColorUtils sharedEvaluator        = new ColorUtils();
    public static final ColorUtils sharedListFactory       = new ColorUtils();
    /**
     * These two singletons are of other types, so their behaviour comes from LabEvaluator and
     * LabFactory, not from the methods in this class.
     */
    public static final LabEvaluator    sharedLabEvaluator    = new LabEvaluator();
    public static final LabFactory         sharedLabFactory         = new LabFactory();
    public static final ColorUtils sharedSink            = new ColorUtils();

    // =========================================================================
    // Conversion matrices
    // =========================================================================
    public static final float[][] rgbToLmsMatrix = {
        { 0.401288f, 0.650173f, -0.0514610f },
        { -0.250268f, 1.204414f,  0.0458540f },
        { -0.002079f, 0.048952f,  0.9531270f }
    };
    /**
     * This matrix is the inverse of rgbToLmsMatrix. Row one of the first times column one of this
     * one gives 0.401288*1.8620678 + 0.650173*0.38752654 + 0.051461*0.0158415, about 1.0000, and
     * row one times column two gives about 0.0000. Any change to one matrix must therefore be
     * matched in the other, or a round trip through LMS will shift colors.
     */
    public static final float[][] lmsToRgbMatrix = {
        { 1.8620678f, -1.0112547f,  0.14918678f },
        { 0.38752654f,  0.62144744f,  -0.00897398f },
        { -0.0158415f, -0.03412294f,  1.0499644f }
    };

    // =========================================================================
    // D65 white point and linear RGB to XYZ matrix
    // =========================================================================
    public static final float[]   whitePointD65  = { 95.047f, 100.0f, 108.883f };
    /**
     * The middle row holds the luminance weights 0.2126, 0.7152 and 0.0722, which sum to 1. Each
     * row sums to one whitePointD65 entry divided by 100: 0.41234+0.35762+0.18051 = 0.95047 and
     * 0.01932+0.11916+0.95034 = 1.08883. Linear white (1,1,1) therefore maps to the white point on
     * a 0..1 scale, and the 100 factor must be applied separately.
     */
    public static final float[][] rgbToXyzMatrix  = {
        { 0.41233894f,  0.35762063f, 0.18051042f },
        { 0.2126f,      0.7152f,     0.0722f     },
        { 0.01932141f,  0.11916382f, 0.95034480f }};

    /**
     * The array maps a 4-bit value 0..15 to its uppercase hex character by index, so 10 gives 'A'
     * and 15 gives 'F'. Indexing with a value outside 0..15 throws ArrayIndexOutOfBoundsException.
     */
    public static final char[] hexDigits = new char[]{
        '0',  '1',  '2', '3', '4', '5', '6', '7',
        '8',  '9',  'A', 'B', 'C', 'D', 'E', 'F',
    };

    /**
     * The arrays from here on are attribute-id lists for the app's custom views. If one is passed
     * to an Android styled-attribute lookup, the values come back in the same order, so a reader
     * indexes them by position. Inserting, removing or reordering an entry therefore shifts every
     * later index that a reader relies on.
     */
    public static final int[] textHintAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.text_hint,
        com.asterdmhealthcare.dreconsult.R.attr.text_string};

    public static final int[] bottomBarAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.bb_activeTabAlpha,
        com.asterdmhealthcare.dreconsult.R.attr.bb_activeTabColor,
        com.asterdmhealthcare.dreconsult.R.attr.bb_badgeBackgroundColor,
        com.asterdmhealthcare.dreconsult.R.attr.bb_behavior,
        com.asterdmhealthcare.dreconsult.R.attr.bb_inActiveTabAlpha,
        com.asterdmhealthcare.dreconsult.R.attr.bb_inActiveTabColor,
        com.asterdmhealthcare.dreconsult.R.attr.bb_showShadow,
        com.asterdmhealthcare.dreconsult.R.attr.bb_tabXmlResource,
        com.asterdmhealthcare.dreconsult.R.attr.bb_tabletMode,
        com.asterdmhealthcare.dreconsult.R.attr.bb_titleTextAppearance,
        com.asterdmhealthcare.dreconsult.R.attr.bb_titleTypeFace};

    public static final int[] imageLoadAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.error_image,
        com.asterdmhealthcare.dreconsult.R.attr.loadin_image};

    public static final int[] hintIconAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.hint_,
        com.asterdmhealthcare.dreconsult.R.attr.icon,
        com.asterdmhealthcare.dreconsult.R.attr.isPicOnly,
        com.asterdmhealthcare.dreconsult.R.attr.isSmall,
        com.asterdmhealthcare.dreconsult.R.attr.label,
        com.asterdmhealthcare.dreconsult.R.attr.maxFiles,
        com.asterdmhealthcare.dreconsult.R.attr.title};

    public static final int[] checkboxAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.checkbox_checked_color,
        com.asterdmhealthcare.dreconsult.R.attr.checkbox_color};

    public static final int[] circleAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.circle_color,
        com.asterdmhealthcare.dreconsult.R.attr.circle_icon,
        com.asterdmhealthcare.dreconsult.R.attr.circle_shadow_color,
        com.asterdmhealthcare.dreconsult.R.attr.circle_shadow_offset_x,
        com.asterdmhealthcare.dreconsult.R.attr.circle_shadow_offset_y,
        com.asterdmhealthcare.dreconsult.R.attr.circle_shadow_radius};

    public static final int[] borderAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.border_color,
        com.asterdmhealthcare.dreconsult.R.attr.border_overlay,
        com.asterdmhealthcare.dreconsult.R.attr.border_width};

    /**
     * The two leading raw numeric ids are part of the list like any other entry. They must stay at
     * positions 0 and 1 so that the app attributes after them keep their indices.
     */
    public static final int[] pageIndicatorAttrs = new int[]{
        16842948, 16842964,
        com.asterdmhealthcare.dreconsult.R.attr.centered,
        com.asterdmhealthcare.dreconsult.R.attr.fillColor,
        com.asterdmhealthcare.dreconsult.R.attr.pageColor,
        com.asterdmhealthcare.dreconsult.R.attr.radius,
        com.asterdmhealthcare.dreconsult.R.attr.snap,
        com.asterdmhealthcare.dreconsult.R.attr.strokWidth,
        com.asterdmhealthcare.dreconsult.R.attr.strokeColor};

    public static final int[] circularProgressAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.circular_progress_border_width,
        com.asterdmhealthcare.dreconsult.R.attr.circular_progress_color,
        com.asterdmhealthcare.dreconsult.R.attr.circular_progress_duration,
        com.asterdmhealthcare.dreconsult.R.attr.circular_progress_indeterminate,
        com.asterdmhealthcare.dreconsult.R.attr.circular_progress_max,
        com.asterdmhealthcare.dreconsult.R.attr.circular_progress_size};

    public static final int[] ddvTextAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.ddv_textSize,
        com.asterdmhealthcare.dreconsult.R.attr.ddv_textinfo};

    public static final int[] donutAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.donut_background_color,
        com.asterdmhealthcare.dreconsult.R.attr.donut_circle_starting_degree,
        com.asterdmhealthcare.dreconsult.R.attr.donut_finished_color,
        com.asterdmhealthcare.dreconsult.R.attr.donut_finished_color_set,
        com.asterdmhealthcare.dreconsult.R.attr.donut_finished_stroke_width,
        com.asterdmhealthcare.dreconsult.R.attr.donut_inner_bottom_text,
        com.asterdmhealthcare.dreconsult.R.attr.donut_inner_bottom_text_color,
        com.asterdmhealthcare.dreconsult.R.attr.donut_inner_bottom_text_size,
        com.asterdmhealthcare.dreconsult.R.attr.donut_inner_drawable,
        com.asterdmhealthcare.dreconsult.R.attr.donut_max,
        com.asterdmhealthcare.dreconsult.R.attr.donut_prefix_text,
        com.asterdmhealthcare.dreconsult.R.attr.donut_progress,
        com.asterdmhealthcare.dreconsult.R.attr.donut_show_text,
        com.asterdmhealthcare.dreconsult.R.attr.donut_suffix_text,
        com.asterdmhealthcare.dreconsult.R.attr.donut_text,
        com.asterdmhealthcare.dreconsult.R.attr.donut_text_color,
        com.asterdmhealthcare.dreconsult.R.attr.donut_text_size,
        com.asterdmhealthcare.dreconsult.R.attr.donut_unfinished_color,
        com.asterdmhealthcare.dreconsult.R.attr.donut_unfinished_stroke_width};

    public static final int[] dropDownAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.ddv_text_info,
        com.asterdmhealthcare.dreconsult.R.attr.ddv_text_size,
        com.asterdmhealthcare.dreconsult.R.attr.drop_arrow_color,
        com.asterdmhealthcare.dreconsult.R.attr.drop_line_color,
        com.asterdmhealthcare.dreconsult.R.attr.drop_text_color,
        com.asterdmhealthcare.dreconsult.R.attr.line_visible,
        com.asterdmhealthcare.dreconsult.R.attr.popup_window_width};

    public static final int[] gridAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.largeGridColor,
        com.asterdmhealthcare.dreconsult.R.attr.smallGridColor};

    /**
     * The raw numeric id at index 0 pushes every app attribute in this list up by one position, so
     * the first app attribute, backgroundTint, sits at index 1.
     */
    public static final int[] fabAttrs = new int[]{
        16842766,
        com.asterdmhealthcare.dreconsult.R.attr.backgroundTint,
        com.asterdmhealthcare.dreconsult.R.attr.backgroundTintMode,
        com.asterdmhealthcare.dreconsult.R.attr.borderWidth,
        com.asterdmhealthcare.dreconsult.R.attr.elevation,
        com.asterdmhealthcare.dreconsult.R.attr.ensureMinTouchTargetSize,
        com.asterdmhealthcare.dreconsult.R.attr.fabCustomSize,
        com.asterdmhealthcare.dreconsult.R.attr.fabSize,
        com.asterdmhealthcare.dreconsult.R.attr.fab_colorDisabled,
        com.asterdmhealthcare.dreconsult.R.attr.fab_colorNormal,
        com.asterdmhealthcare.dreconsult.R.attr.fab_colorPressed,
        com.asterdmhealthcare.dreconsult.R.attr.fab_colorRipple,
        com.asterdmhealthcare.dreconsult.R.attr.fab_elevationCompat,
        com.asterdmhealthcare.dreconsult.R.attr.fab_hideAnimation,
        com.asterdmhealthcare.dreconsult.R.attr.fab_icon,
        com.asterdmhealthcare.dreconsult.R.attr.fab_label,
        com.asterdmhealthcare.dreconsult.R.attr.fab_progress,
        com.asterdmhealthcare.dreconsult.R.attr.fab_progress_backgroundColor,
        com.asterdmhealthcare.dreconsult.R.attr.fab_progress_color,
        com.asterdmhealthcare.dreconsult.R.attr.fab_progress_icon_size,
        com.asterdmhealthcare.dreconsult.R.attr.fab_progress_indeterminate,
        com.asterdmhealthcare.dreconsult.R.attr.fab_progress_max,
        com.asterdmhealthcare.dreconsult.R.attr.fab_progress_showBackground,
        com.asterdmhealthcare.dreconsult.R.attr.fab_shadowColor,
        com.asterdmhealthcare.dreconsult.R.attr.fab_shadowRadius,
        com.asterdmhealthcare.dreconsult.R.attr.fab_shadowXOffset,
        com.asterdmhealthcare.dreconsult.R.attr.fab_shadowYOffset,
        com.asterdmhealthcare.dreconsult.R.attr.fab_showAnimation,
        com.asterdmhealthcare.dreconsult.R.attr.fab_showShadow,
        com.asterdmhealthcare.dreconsult.R.attr.fab_size,
        com.asterdmhealthcare.dreconsult.R.attr.hideMotionSpec,
        com.asterdmhealthcare.dreconsult.R.attr.hoveredFocusedTranslationZ,
        com.asterdmhealthcare.dreconsult.R.attr.maxImageSize,
        com.asterdmhealthcare.dreconsult.R.attr.pressedTranslationZ,
        com.asterdmhealthcare.dreconsult.R.attr.rippleColor,
        com.asterdmhealthcare.dreconsult.R.attr.shapeAppearance,
        com.asterdmhealthcare.dreconsult.R.attr.shapeAppearanceOverlay,
        com.asterdmhealthcare.dreconsult.R.attr.showMotionSpec,
        com.asterdmhealthcare.dreconsult.R.attr.useCompatPadding};

    public static final int[] floatingMenuAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.menu_animationDelayPerItem,
        com.asterdmhealthcare.dreconsult.R.attr.menu_backgroundColor,
        com.asterdmhealthcare.dreconsult.R.attr.menu_buttonSpacing,
        com.asterdmhealthcare.dreconsult.R.attr.menu_buttonToggleAnimation,
        com.asterdmhealthcare.dreconsult.R.attr.menu_colorNormal,
        com.asterdmhealthcare.dreconsult.R.attr.menu_colorPressed,
        com.asterdmhealthcare.dreconsult.R.attr.menu_colorRipple,
        com.asterdmhealthcare.dreconsult.R.attr.menu_fab_hide_animation,
        com.asterdmhealthcare.dreconsult.R.attr.menu_fab_label,
        com.asterdmhealthcare.dreconsult.R.attr.menu_fab_should_rotate,
        com.asterdmhealthcare.dreconsult.R.attr.menu_fab_show_animation,
        com.asterdmhealthcare.dreconsult.R.attr.menu_fab_size,
        com.asterdmhealthcare.dreconsult.R.attr.menu_icon,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_colorNormal,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_colorPressed,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_colorRipple,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_cornerRadius,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_customFont,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_ellipsize,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_hideAnimation,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_margin,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_maxLines,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_padding,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_paddingBottom,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_paddingLeft,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_paddingRight,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_paddingTop,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_position,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_showAnimation,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_showShadow,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_singleLine,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_style,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_textColor,
        com.asterdmhealthcare.dreconsult.R.attr.menu_labels_textSize,
        com.asterdmhealthcare.dreconsult.R.attr.menu_openDirection,
        com.asterdmhealthcare.dreconsult.R.attr.menu_shadowColor,
        com.asterdmhealthcare.dreconsult.R.attr.menu_shadowRadius,
        com.asterdmhealthcare.dreconsult.R.attr.menu_shadowXOffset,
        com.asterdmhealthcare.dreconsult.R.attr.menu_shadowYOffset,
        com.asterdmhealthcare.dreconsult.R.attr.menu_showShadow};

    public static final int[] floatingEditTextAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.floating_edit_text_color,
        com.asterdmhealthcare.dreconsult.R.attr.floating_edit_text_error_color,
        com.asterdmhealthcare.dreconsult.R.attr.floating_edit_text_highlighted_color,
        com.asterdmhealthcare.dreconsult.R.attr.floating_edit_text_hint_scale,
        com.asterdmhealthcare.dreconsult.R.attr.floating_edit_text_underline_height,
        com.asterdmhealthcare.dreconsult.R.attr.floating_edit_text_underline_highlighted_height};

    public static final int[] floatTextAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.float_counter_enabled,
        com.asterdmhealthcare.dreconsult.R.attr.float_counter_max,
        com.asterdmhealthcare.dreconsult.R.attr.float_info_text_size_float,
        com.asterdmhealthcare.dreconsult.R.attr.float_requestFocus,
        com.asterdmhealthcare.dreconsult.R.attr.float_text_gravity,
        com.asterdmhealthcare.dreconsult.R.attr.float_text_input_type,
        com.asterdmhealthcare.dreconsult.R.attr.float_text_size_float,
        com.asterdmhealthcare.dreconsult.R.attr.float_textinfo,
        com.asterdmhealthcare.dreconsult.R.attr.hint,
        com.asterdmhealthcare.dreconsult.R.attr.text_padding_right};

    /**
     * The three raw numeric ids fill indices 0 to 2, so dividerWidth, the only app attribute here,
     * is read at index 3.
     */
    public static final int[] dividerAttrs = new int[]{
        16842976, 16843049, 16843685,
        com.asterdmhealthcare.dreconsult.R.attr.dividerWidth};

    public static final int[] lineDropdownAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.line_dropdown_counter_enabled,
        com.asterdmhealthcare.dreconsult.R.attr.line_dropdown_counter_max,
        com.asterdmhealthcare.dreconsult.R.attr.line_dropdown_hint_text,
        com.asterdmhealthcare.dreconsult.R.attr.line_dropdown_iconvalue,
        com.asterdmhealthcare.dreconsult.R.attr.line_dropdown_iconvalue_image,
        com.asterdmhealthcare.dreconsult.R.attr.line_dropdown_iconvalue_visible,
        com.asterdmhealthcare.dreconsult.R.attr.line_dropdown_info_text_size_float,
        com.asterdmhealthcare.dreconsult.R.attr.line_dropdown_padding_right,
        com.asterdmhealthcare.dreconsult.R.attr.line_dropdown_requestFocus,
        com.asterdmhealthcare.dreconsult.R.attr.line_dropdown_starticon,
        com.asterdmhealthcare.dreconsult.R.attr.line_dropdown_text_gravity,
        com.asterdmhealthcare.dreconsult.R.attr.line_dropdown_text_info,
        com.asterdmhealthcare.dreconsult.R.attr.line_dropdown_text_input_type,
        com.asterdmhealthcare.dreconsult.R.attr.line_dropdown_text_size_float};

    public static final int[] lineAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.line_counter_enabled,
        com.asterdmhealthcare.dreconsult.R.attr.line_counter_max,
        com.asterdmhealthcare.dreconsult.R.attr.line_endicon,
        com.asterdmhealthcare.dreconsult.R.attr.line_endicontint,
        com.asterdmhealthcare.dreconsult.R.attr.line_hint_text,
        com.asterdmhealthcare.dreconsult.R.attr.line_iconvalue,
        com.asterdmhealthcare.dreconsult.R.attr.line_iconvalue_image,
        com.asterdmhealthcare.dreconsult.R.attr.line_iconvalue_visible,
        com.asterdmhealthcare.dreconsult.R.attr.line_info_text_size_float,
        com.asterdmhealthcare.dreconsult.R.attr.line_padding_right,
        com.asterdmhealthcare.dreconsult.R.attr.line_requestFocus,
        com.asterdmhealthcare.dreconsult.R.attr.line_starticon,
        com.asterdmhealthcare.dreconsult.R.attr.line_text_gravity,
        com.asterdmhealthcare.dreconsult.R.attr.line_text_info,
        com.asterdmhealthcare.dreconsult.R.attr.line_text_input_type,
        com.asterdmhealthcare.dreconsult.R.attr.line_text_size_float};

    public static final int[] linearProgressAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.linear_progress_color,
        com.asterdmhealthcare.dreconsult.R.attr.linear_progress_duration,
        com.asterdmhealthcare.dreconsult.R.attr.linear_progress_line_width,
        com.asterdmhealthcare.dreconsult.R.attr.linear_progress_max};

    /**
     * This array matches textInputAttrs except for clearButtonDisabled at index 1. Because of that
     * extra entry, counterEnabled, counterMaxLength, helperText and hintText sit one index higher
     * here than there, so an index cannot be shared between the two arrays.
     */
    public static final int[] clearableTextAttrs = new int[]{
        16843296,
        com.asterdmhealthcare.dreconsult.R.attr.clearButtonDisabled,
        com.asterdmhealthcare.dreconsult.R.attr.counterEnabled,
        com.asterdmhealthcare.dreconsult.R.attr.counterMaxLength,
        com.asterdmhealthcare.dreconsult.R.attr.helperText,
        com.asterdmhealthcare.dreconsult.R.attr.hintText};

    /**
     * Index 0 holds a raw numeric id, followed by the four counter, helper and hint attributes at
     * indices 1 to 4.
     */
    public static final int[] textInputAttrs = new int[]{
        16843296,
        com.asterdmhealthcare.dreconsult.R.attr.counterEnabled,
        com.asterdmhealthcare.dreconsult.R.attr.counterMaxLength,
        com.asterdmhealthcare.dreconsult.R.attr.helperText,
        com.asterdmhealthcare.dreconsult.R.attr.hintText};

    public static final int[] materialSpinnerAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.ms_arrow_tint,
        com.asterdmhealthcare.dreconsult.R.attr.ms_background_color,
        com.asterdmhealthcare.dreconsult.R.attr.ms_background_selector,
        com.asterdmhealthcare.dreconsult.R.attr.ms_dropdown_height,
        com.asterdmhealthcare.dreconsult.R.attr.ms_dropdown_max_height,
        com.asterdmhealthcare.dreconsult.R.attr.ms_hide_arrow,
        com.asterdmhealthcare.dreconsult.R.attr.ms_hint,
        com.asterdmhealthcare.dreconsult.R.attr.ms_hint_color,
        com.asterdmhealthcare.dreconsult.R.attr.ms_padding_bottom,
        com.asterdmhealthcare.dreconsult.R.attr.ms_padding_left,
        com.asterdmhealthcare.dreconsult.R.attr.ms_padding_right,
        com.asterdmhealthcare.dreconsult.R.attr.ms_padding_top,
        com.asterdmhealthcare.dreconsult.R.attr.ms_popup_padding_bottom,
        com.asterdmhealthcare.dreconsult.R.attr.ms_popup_padding_left,
        com.asterdmhealthcare.dreconsult.R.attr.ms_popup_padding_right,
        com.asterdmhealthcare.dreconsult.R.attr.ms_popup_padding_top,
        com.asterdmhealthcare.dreconsult.R.attr.ms_text_color};

    public static final int[] paperAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.paper_color,
        com.asterdmhealthcare.dreconsult.R.attr.paper_corner_radius,
        com.asterdmhealthcare.dreconsult.R.attr.paper_font,
        com.asterdmhealthcare.dreconsult.R.attr.paper_shadow_color,
        com.asterdmhealthcare.dreconsult.R.attr.paper_shadow_offset_x,
        com.asterdmhealthcare.dreconsult.R.attr.paper_shadow_offset_y,
        com.asterdmhealthcare.dreconsult.R.attr.paper_shadow_radius,
        com.asterdmhealthcare.dreconsult.R.attr.paper_text,
        com.asterdmhealthcare.dreconsult.R.attr.paper_text_color,
        com.asterdmhealthcare.dreconsult.R.attr.paper_text_size};

    public static final int[] radioAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.radio_checked_color,
        com.asterdmhealthcare.dreconsult.R.attr.radio_color,
        com.asterdmhealthcare.dreconsult.R.attr.radio_text};

    public static final int[] radioCustomAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.radio_custom_text,
        com.asterdmhealthcare.dreconsult.R.attr.singleLine};

    public static final int[] rippleAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.bg_color,
        com.asterdmhealthcare.dreconsult.R.attr.bg_src,
        com.asterdmhealthcare.dreconsult.R.attr.ripple_shape,
        com.asterdmhealthcare.dreconsult.R.attr.text,
        com.asterdmhealthcare.dreconsult.R.attr.text_color,
        com.asterdmhealthcare.dreconsult.R.attr.text_size};

    public static final int[] valueMaxSingleAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.value_max_single_color};

    public static final int[] valueRangeAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.value_max,
        com.asterdmhealthcare.dreconsult.R.attr.value_min};

    public static final int[] viewTextAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.view_text_color};

    public static final int[] textInfoAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.info_text_size_sqr,
        com.asterdmhealthcare.dreconsult.R.attr.maxCharacterLength,
        com.asterdmhealthcare.dreconsult.R.attr.text_size_sqr,
        com.asterdmhealthcare.dreconsult.R.attr.textinfo};

    public static final int[] fontStyleAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.font_style};

    public static final int[] dividerListAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.divider_vertical_list};

    public static final int[] scrollableAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.scrollable};

    public static final int[] calendarAttrs = new int[]{
        com.asterdmhealthcare.dreconsult.R.attr.dayNameLength,
        com.asterdmhealthcare.dreconsult.R.attr.daysBackgroundColor,
        com.asterdmhealthcare.dreconsult.R.attr.daysTextColor,
        com.asterdmhealthcare.dreconsult.R.attr.daysTextSize,
        com.asterdmhealthcare.dreconsult.R.attr.hideNames,
        com.asterdmhealthcare.dreconsult.R.attr.numOfPages,
        com.asterdmhealthcare.dreconsult.R.attr.selectedBgColor,
        com.asterdmhealthcare.dreconsult.R.attr.todaysDateBgColor,
        com.asterdmhealthcare.dreconsult.R.attr.weekBackgroundColor,
        com.asterdmhealthcare.dreconsult.R.attr.weekTextColor,
        com.asterdmhealthcare.dreconsult.R.attr.weekTextSize};

    /**
     * The method inverts the L* lightness formula to get CIE XYZ relative to the D65 white point,
     * then hands the XYZ values to graphics.ColorSpaces.xyzToArgb. Inputs below 1 or above 99 skip
     * the math entirely. For example, l_star 50 gives fy = 66/116, about 0.5690, and fy cubed is
     * about 0.1842, so x, y and z are all 0.1842. After scaling by the white point this becomes X
     * 17.51, Y 18.42 and Z 20.06.
     */
    public static int lstarToArgb(float l_star) {
        // -16777216 is 0xFF000000 as an int, which is opaque black in ARGB, so any lightness under
        // 1 is clamped to black.
        if (l_star < 1.0f) return -16777216;
        // -1 is 0xFFFFFFFF, which is opaque white, so any lightness over 99 is clamped to white. A
        // NaN input fails both comparisons and goes on into the formula.
        if (l_star > 99.0f) return -1;
        float fy = (l_star + 16.0f) / 116.0f;
        float y  = (l_star > 8.0f) ? fy * fy * fy : l_star / 903.2963f;
        float fy3 = fy * fy * fy;
        // X and Z decide between the cube and the linear form by testing the cubed value against
        // 0.008856452 rather than testing L*. This matches the Y branch point, since fy at L* 8
        // cubes to about 0.008856.
        boolean useCube = fy3 > 0.008856452f;
        float x = useCube ? fy3 : (fy * 116.0f - 16.0f) / 903.2963f;
        // fy*116-16 recovers l_star, so for dark inputs x and z equal the linear-branch y. With
        // equal x, y and z before scaling, the result is a neutral gray whose chromaticity comes
        // from the white point alone.
        float z = useCube ? fy3 : (fy * 116.0f - 16.0f) / 903.2963f;
        float[] wp = whitePointD65;
        return graphics.ColorSpaces.xyzToArgb(x * wp[0], y * wp[1], z * wp[2]);
    }

    /**
     * This function maps an 8-bit sRGB channel to linear light and scales it to 0..100, giving 0
     * for a channel of 0 and 100 for 255. For channel 128, idx is about 0.50196, which is above
     * 0.04045, so the power branch gives ((0.50196+0.055)/1.055)^2.4, about 0.2158, returned as
     * 21.58. For channel 10, idx 0.0392 takes the linear branch: 0.0392/12.92*100, about 0.30. The
     * input is not clamped, so values outside 0..255 give results outside 0..100.
     */
    public static float channelToLuminance(int channel) {
        float idx = channel / 255.0f;
        return 100.0f * (idx <= 0.04045f
            ? idx / 12.92f
            : (float) Math.pow((idx + 0.055f) / 1.055f, 2.4f));
    }

    /**
     * The returned value is the luminance Y, on a 0..100 scale, that corresponds to L* 50:
     * (66/116)^3*100, about 18.42. This equals the Y that lstarToArgb(50) produces before it calls
     * xyzToArgb. The sum is computed in double because 16.0 promotes the float 50.0f, and only the
     * final value is narrowed back to float.
     */
    public static float grayLuminanceThreshold() {
        double fT  = (50.0f + 16.0) / 116.0;
        return 100.0f * (float) Math.pow(fT, 3.0);
    }

    @Override
    public Object evaluate(float v, Object proto, Object next) {
        Number current = (Number) proto;
        Number target  = (Number) next;
        float tf = current.floatValue();
        return (target.floatValue() - tf) * v + tf;
    }

    // --- no-op listener callbacks ---

    @Override public void onStarted() { }

    /**
     * All five lifecycle callbacks are empty, so an instance can be registered as a listener
     * without reacting to any state change.
     */
    @Override public void onPaused() { }

    @Override public void onCompleted() { }

    @Override public void onCancelled() { }

    @Override public void onResumed() { }

    @Override
    public Object construct() {
        // Each call returns a fresh, empty, raw-typed map. Its keys are kept in natural order, so
        // they must be mutually Comparable and non-null, or inserting them throws. The map can be
        // read and written from several threads without external locking.
        return new ConcurrentSkipListMap();
    }

    // Sends request 19 to the connected service, then completes the result with true.
    @Override
    public void accept(Object clientObject, Object resultObject) {
        // The service client is cast twice, first to ServiceClient and then widened to
        // client.BaseClient. A client of another type therefore fails here with ClassCastException
        // before any request is sent.
        client.BaseClient serviceClient = (ServiceClient) clientObject;
        tasks.ResultHolder resultHolder = (tasks.ResultHolder) resultObject;

        service.ServiceFeature feature = Features.SERVICE_FEATURE;
        // The value from getService must be a ServiceProxy, or this cast throws and the result
        // holder is never completed.
        internal.BaseProxy helper = (service.ServiceProxy) serviceClient.getService();
        // obtainRequest runs first as the argument, then transact sends the request. If transact
        // throws, the next line is skipped and the holder stays unset.
        helper.transact(19, helper.obtainRequest());
        // TRUE is recorded only after transact has returned. It carries no value read back from
        // the service, so it signals that the call completed, not what the service answered.
        resultHolder.setResult(Boolean.TRUE);
    }
}
