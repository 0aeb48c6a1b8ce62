package validation

/** The pattern a text field's input must match. */
typealias InputPattern = Regex
