/*
 * Turns stored text into display text in a single step.
 */
package core.app.managers;

public class TextFormatter {

    /** The text to show: written line breaks ("\n") made real, outer spaces trimmed; null gives "". */
    public static String format(String text) {
        // Example: a, backslash, n, b, space becomes "a", a newline, then "b"; replace runs before
        // trim.
        return text == null ? "" : text.replace("\\n", "\n").trim();
    }
}
