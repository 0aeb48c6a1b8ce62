/*
 * Enumerates the account menu entries, each pairing an icon drawable resource with a title string
 * resource, both fixed when the constant is created.
 */
package account;

import ru.lordavel.lanrovex.R;

public enum AccountMenuItem {
    PROFILE(R.drawable.ic_account_menu_item_profile, R.string.account_menu_item_profile),
    INSURANCE(R.drawable.ic_account_menu_item_insurance, R.string.account_menu_item_insurance),
    DOCUMENTS(R.drawable.ic_account_menu_item_documents, R.string.account_menu_item_documents),
    APP_VERSION(R.drawable.ic_account_menu_item_app_version, R.string.account_menu_item_app_version),
    IIOT_TEST(R.drawable.ic_gardarex_test, R.string.account_menu_item_iiot_test),
    LOGOUT(R.drawable.ic_account_menu_item_logout, R.string.account_menu_item_logout);

    /**
     * Both fields hold Android resource ids rather than loaded images or text, so they must be
     * resolved through resources before display.
     */
    public final int iconRes;
    public final int titleRes;

    AccountMenuItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }
}
