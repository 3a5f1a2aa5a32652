/*
 * Holds integer identifiers for string resources, one per constant, which Android code passes to
 * resource lookups such as getString to fetch the text. The class has no state or behaviour beyond
 * these fixed values.
 */
package razerdp.library;

/**
 * Final with a private constructor, so it can't be subclassed or instantiated; callers only read
 * its static fields.
 */
public final class R$string {
   /**
    * Each field is a compile-time constant, so Java inlines the number into any class that
    * references it; changing a value here has no effect on already compiled callers until they are
    * rebuilt.
    */
   public static final int abc_action_bar_home_description = 2131623936;
   public static final int abc_action_bar_up_description = 2131623937;
   public static final int abc_action_menu_overflow_description = 2131623938;
   public static final int abc_action_mode_done = 2131623939;
   public static final int abc_activity_chooser_view_see_all = 2131623940;
   public static final int abc_activitychooserview_choose_application = 2131623941;
   public static final int abc_capital_off = 2131623942;
   public static final int abc_capital_on = 2131623943;
   public static final int abc_menu_alt_shortcut_label = 2131623944;
   public static final int abc_menu_ctrl_shortcut_label = 2131623945;
   public static final int abc_menu_delete_shortcut_label = 2131623946;
   public static final int abc_menu_enter_shortcut_label = 2131623947;
   public static final int abc_menu_function_shortcut_label = 2131623948;
   public static final int abc_menu_meta_shortcut_label = 2131623949;
   public static final int abc_menu_shift_shortcut_label = 2131623950;
   public static final int abc_menu_space_shortcut_label = 2131623951;
   public static final int abc_menu_sym_shortcut_label = 2131623952;
   public static final int abc_prepend_shortcut_label = 2131623953;
   public static final int abc_search_hint = 2131623954;
   public static final int abc_searchview_description_clear = 2131623955;
   public static final int abc_searchview_description_query = 2131623956;
   public static final int abc_searchview_description_search = 2131623957;
   public static final int abc_searchview_description_submit = 2131623958;
   public static final int abc_searchview_description_voice = 2131623959;
   public static final int abc_shareactionprovider_share_with = 2131623960;
   public static final int abc_shareactionprovider_share_with_application = 2131623961;
   public static final int abc_toolbar_collapse_description = 2131623962;
   /**
    * The values jump from 2131623962 to 2131623994 here, so the identifiers aren't contiguous and
    * no code should derive one by adding an offset to another.
    */
   public static final int basepopup_error_decorview = 2131623994;
   public static final int basepopup_error_destroyed = 2131623995;
   public static final int basepopup_error_non_act_context = 2131623996;
   public static final int basepopup_error_thread = 2131623997;
   public static final int basepopup_has_been_shown = 2131623998;
   public static final int basepopup_host = 2131623999;
   public static final int basepopup_shown_successful = 2131624000;
   public static final int basepopup_window_not_prepare = 2131624001;
   public static final int basepopup_window_prepared = 2131624002;
   /**
    * Another gap follows, from 2131624002 to 2131624133.
    */
   public static final int search_menu_title = 2131624133;
   public static final int status_bar_notification_info_overflow = 2131624138;

   /**
    * Only exists to block instantiation.
    */
   private R$string() {
   }
}
