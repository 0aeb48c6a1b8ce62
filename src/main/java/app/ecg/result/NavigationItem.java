/*
 * Defines four navigation entries, each with a badge flag plus a string resource id and a drawable
 * resource id. Only SUPPORT_CHAT sets hasBadge to true.
 */
package app.ecg.result;

import ru.lordavel.lanrovex.R;

public enum NavigationItem {
    APPOINTMENT(false, R.string.main_navigation_appointment, R.drawable.ic_main_navigation_appointment),
    EVENTS(false, R.string.main_navigation_events, R.drawable.ic_main_navigation_events),
    SUPPORT_CHAT(true, R.string.main_navigation_support_chat, R.drawable.ic_main_navigation_support_chat),
    PROFILE(false, R.string.main_navigation_profile, R.drawable.ic_main_navigation_account);
    
    public final int titleRes;
    public final int iconRes;
    public final boolean hasBadge;
    
    /**
     * Arguments come in the order badge flag, title, icon, which differs from the order the fields
     * are declared.
     */
    NavigationItem(boolean hasBadge, int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.hasBadge = hasBadge;
    }
}
