/*
 * Gathers the permission names of each runtime permission group into public arrays. Most are
 * fetched from blankj's PermissionConstants when the class is initialised, and the two phone lists
 * are written out in full. Callers pick the array for a group; the class holds no other state and
 * cannot be instantiated.
 */
package core.permission.support.constant;

import com.blankj.utilcode.constant.PermissionConstants;

/**
 * The permissions of each permission group, as blankj's PermissionConstants defines them.
 */
public final class PermissionGroups {

    /**
     * Each lookup runs only once, at class initialisation, so these arrays hold what blankj
     * returned at that moment.
     */
    public static final String[] CALENDAR = PermissionConstants.getPermissions(PermissionConstants.CALENDAR);
    public static final String[] CAMERA = PermissionConstants.getPermissions(PermissionConstants.CAMERA);
    public static final String[] CONTACTS = PermissionConstants.getPermissions(PermissionConstants.CONTACTS);
    public static final String[] LOCATION = PermissionConstants.getPermissions(PermissionConstants.LOCATION);
    public static final String[] MICROPHONE = PermissionConstants.getPermissions(PermissionConstants.MICROPHONE);
    public static final String[] SENSORS = PermissionConstants.getPermissions(PermissionConstants.SENSORS);
    public static final String[] SMS = PermissionConstants.getPermissions(PermissionConstants.SMS);
    public static final String[] STORAGE = PermissionConstants.getPermissions(PermissionConstants.STORAGE);
    public static final String[] ACTIVITY_RECOGNITION = PermissionConstants.getPermissions(PermissionConstants.ACTIVITY_RECOGNITION);

    // blankj picks one of the two phone lists by the running SDK and keeps both private, so both
    // are listed here.
    public static final String[] PHONE = {
            "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS",
            "android.permission.CALL_PHONE", "android.permission.READ_CALL_LOG",
            "android.permission.WRITE_CALL_LOG", "com.android.voicemail.permission.ADD_VOICEMAIL",
            "android.permission.USE_SIP", "android.permission.PROCESS_OUTGOING_CALLS",
            "android.permission.ANSWER_PHONE_CALLS"
    };
    /**
     * Holds the same first eight entries as PHONE without ANSWER_PHONE_CALLS, so it has eight
     * names against PHONE's nine.
     */
    public static final String[] PHONE_BELOW_O = {
            "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS",
            "android.permission.CALL_PHONE", "android.permission.READ_CALL_LOG",
            "android.permission.WRITE_CALL_LOG", "com.android.voicemail.permission.ADD_VOICEMAIL",
            "android.permission.USE_SIP", "android.permission.PROCESS_OUTGOING_CALLS"
    };

    /**
     * The constructor is private, so the class only serves its constants.
     */
    private PermissionGroups() {
    }
}
