package app.names;

import kotlin.text.Regex;

/** Matches any character that is neither a letter nor a digit. */
public final class Patterns {
  /**
   * Underscores, spaces and punctuation all match, each as a single character.
   */
  public static final Regex pattern = new Regex("[^\\p{L}\\p{Digit}]");
}
