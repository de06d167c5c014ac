// Stand-in for Minecraft's Font (codmod stubs): 6 px a character; only what the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Width of a string: 6 px a character; a formatting code (§ and its letter) takes none. */
    static int widthOf(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i = s.offsetByCodePoints(i, 1)) {
            if (s.charAt(i) == '\u00a7' && i + 1 < s.length()) { i++; continue; }
            n++;
        }
        // Every character counts 6 px here, while Minecraft measures each glyph from the font's
        // own widths.
        return n * 6;
    }

    public int m_92895_(String s) { return widthOf(s); }

    public int m_92852_(Component c) { return widthOf(c.getString()); }

    /** The longest start of s that fits in maxWidth. */
    public String m_92834_(String s, int maxWidth) {
        int end = 0;
        while (end < s.length()) {
            int next = s.offsetByCodePoints(end, 1);
            if (widthOf(s.substring(0, next)) > maxWidth) break;
            end = next;
        }
        return s.substring(0, end);
    }

    /** Word-wraps the text into lines no wider than maxWidth (a single long word stays whole). */
    public List<FormattedCharSequence> m_92923_(Component c, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String para : c.getString().split("\n", -1)) {
            String line = null;
            for (String word : para.split(" ")) {
                if (line != null && widthOf(line + " " + word) > maxWidth) {
                    out.add(lineOf(line));
                    line = null;
                }
                line = line == null ? word : line + " " + word;
            }
            out.add(lineOf(line));
        }
        return out;
    }

    private static FormattedCharSequence lineOf(String text) {
        return () -> text;
    }
}
