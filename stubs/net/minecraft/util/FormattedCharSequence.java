// Stand-in for Minecraft's FormattedCharSequence (codmod stubs): one line of text from Font splitting.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    /** Host-facing: the plain text of the line. */
    String getText();
}
