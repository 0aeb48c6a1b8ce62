/*
 * Maps feedback reactions to and from JSON strings and carries their display resources: a title
 * string and enabled and disabled icon drawables. The JSON name in each @Json annotation is also
 * stored as value, so getValue() gives the same text Moshi reads and writes.
 */
package app.model4;

import ru.lordavel.lanrovex.R;

@com.squareup.moshi.JsonClass(generateAdapter = false)
public enum FeedbackReaction {
    @com.squareup.moshi.Json(name = "Tactfull")
    TACTFUL("Tactfull", R.string.feedback_reaction_tactful, R.drawable.ic_reaction_tactful, R.drawable.ic_reaction_tactful_disabled),
    @com.squareup.moshi.Json(name = "Sensitive")
    SENSITIVE("Sensitive", R.string.feedback_reaction_sensitive, R.drawable.ic_reaction_sensitive, R.drawable.ic_reaction_sensitive_disabled),
    @com.squareup.moshi.Json(name = "ExplainsWell")
    EXPLAINS_WELL("ExplainsWell", R.string.feedback_reaction_explains_well, R.drawable.ic_reaction_explains_well, R.drawable.ic_reaction_explains_well_disabled),
    @com.squareup.moshi.Json(name = "Involved")
    BENEVOLENT("Involved", R.string.feedback_reaction_involved, R.drawable.ic_reaction_benevolent, R.drawable.ic_reaction_benevolent_disabled),
    @com.squareup.moshi.Json(name = "Literate")
    LITERATE("Literate", R.string.feedback_reaction_literate, R.drawable.ic_reaction_literate, R.drawable.ic_reaction_literate_disabled),
    @com.squareup.moshi.Json(name = "DidNotLike")
    DISLIKED("DidNotLike", R.string.feedback_reaction_disliked, R.drawable.ic_reaction_disliked, R.drawable.ic_reaction_disliked_disabled);
    
    private final int icon;
    private final int iconDisabled;
    private final int title;
    private final String value;

    /**
     * Argument order is value, title string, enabled icon, disabled icon.
     */
    private FeedbackReaction(String value, int title, int icon, int iconDisabled) {
        this.value = value;
        this.title = title;
        this.icon = icon;
        this.iconDisabled = iconDisabled;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final int getIconDisabled() {
        return this.iconDisabled;
    }

    public final int getTitle() {
        return this.title;
    }

    public final String getValue() {
        return this.value;
    }
}
