/*
 * Each entry ties a regalia section to its title's string resource, which @StringRes checks at
 * build time.
 */
package app.model2

import androidx.annotation.StringRes
import ru.lordavel.lanrovex.R

/**
 * The sections of a doctor's regalia, in the order the doctor screen lists them; each row shows
 * [titleRes] and opens that section.
 */
enum class FeedbackItem(@StringRes val titleRes: Int) {
    /**
     * ordinal follows this declaration order, so inserting an entry shifts the ordinals of every
     * entry after it.
     */
    UNIVERSITY_EDUCATION_MEDICAL(R.string.doctor_regalia_university_education),
    ADDITIONAL_EDUCATION_MEDICAL(R.string.doctor_regalia_additional_education),
    ACCREDITATION(R.string.doctor_regalia_accreditation),
    AWARD(R.string.doctor_regalia_award),
    SCIENCE_DEGREE(R.string.doctor_regalia_science_degree),
    QUALIFICATION_CATEGORY(R.string.doctor_regalia_qualification_category)
}
