/*
 * Maps view and widget ids to integers for lookups such as findViewById. Every field except
 * volumeView is a compile-time constant copied into callers when they compile. volumeView is
 * assigned in the static initializer, so VolumeToast reads it from this class at run time when it
 * looks up the view in the inflated volume layout.
 */
package com.galdetec.videoplayerlibrary;

public final class IdRes {
    /**
     * The list is in name order, not value order, and nothing in this class relies on either
     * order.
     */
    public static final int action_bar = 2131493000;
    public static final int action_bar_activity_content = 2131492864;
    public static final int action_bar_container = 2131492999;
    public static final int action_bar_root = 2131492995;
    public static final int action_bar_spinner = 2131492865;
    public static final int action_bar_subtitle = 2131492972;
    public static final int action_bar_title = 2131492971;
    public static final int action_context_bar = 2131493001;
    public static final int action_menu_divider = 2131492866;
    public static final int action_menu_presenter = 2131492867;
    public static final int action_mode_bar = 2131492997;
    public static final int action_mode_bar_stub = 2131492996;
    public static final int action_mode_close_button = 2131492973;
    public static final int activity_chooser_view_content = 2131492974;
    public static final int always = 2131492950;
    public static final int beginning = 2131492941;
    public static final int checkbox = 2131492992;
    public static final int collapseActionView = 2131492951;
    public static final int decor_content_parent = 2131492998;
    public static final int default_activity_button = 2131492977;
    public static final int dialog = 2131492960;
    public static final int disableHome = 2131492913;
    public static final int dropdown = 2131492961;
    public static final int edit_query = 2131493002;
    public static final int end = 2131492932;
    public static final int expand_activities_button = 2131492975;
    public static final int expanded_menu = 2131492991;
    public static final int home = 2131492868;
    public static final int homeAsUp = 2131492914;
    public static final int icon = 2131492979;
    public static final int ifRoom = 2131492952;
    public static final int image = 2131492976;
    public static final int listMode = 2131492910;
    public static final int list_item = 2131492978;
    public static final int middle = 2131492942;
    public static final int never = 2131492953;
    public static final int none = 2131492915;
    public static final int normal = 2131492911;
    public static final int progress_circular = 2131492905;
    public static final int progress_horizontal = 2131492906;
    public static final int radio = 2131492994;
    public static final int search_badge = 2131493004;
    public static final int search_bar = 2131493003;
    public static final int search_button = 2131493005;
    public static final int search_close_btn = 2131493010;
    public static final int search_edit_frame = 2131493006;
    public static final int search_go_btn = 2131493012;
    public static final int search_mag_icon = 2131493007;
    public static final int search_plate = 2131493008;
    public static final int search_src_text = 2131493009;
    public static final int search_voice_btn = 2131493013;
    public static final int shortcut = 2131492993;
    public static final int showCustom = 2131492916;
    public static final int showHome = 2131492917;
    public static final int showTitle = 2131492918;
    public static final int split_action_bar = 2131492907;
    public static final int submit_area = 2131493011;
    public static final int tabMode = 2131492912;
    public static final int title = 2131492980;
    public static final int up = 2131492908;
    public static final int useLogo = 2131492919;
    /**
     * Blank final given its single assignment in the static block. Because it is not a constant
     * expression, it cannot be a switch case label.
     */
    public static final int volumeView;
    public static final int withText = 2131492954;
    public static final int wrap_content = 2131492965;

    static {
        // If no view in the inflated volume layout has this id, findViewById in VolumeToast
        // returns null, and its later setProgress call throws NullPointerException.
        volumeView = 2131493967;
    }
}
