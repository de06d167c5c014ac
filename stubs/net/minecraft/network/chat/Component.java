// Stand-in for Minecraft's Component (codmod stubs): literal or translatable text with a style and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Component {
    private final String text;     // literal text, or the key when translatable
    private final Object[] args;   // null for a literal
    private Style style = Style.f_131099_;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component m_237113_(String text) { return new Component(text, null); }
    public static Component m_237115_(String key) { return new Component(key, new Object[0]); }
    public static Component m_237110_(String key, Object... args) { return new Component(key, args); }

    /** The text with appended parts; a translatable shows its en_us.json entry, or its key when there is none. */
    public String getString() {
        StringBuilder sb = new StringBuilder(own(false));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    private String own(boolean showArgs) {
        if (args == null) return text;
        String entry = Language.get(text);
        if (entry == null) {
            if (!showArgs || args.length == 0) return text;
            return text + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ", "[", "]"));
        }
        Object[] plain = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        try {
            return String.format(entry, plain);
        } catch (RuntimeException e) {
            return entry;
        }
    }

    public Component m_130946_(String text) { return m_7220_(m_237113_(text)); }

    public Component m_7220_(Component other) {
        siblings.add(other);
        return this;
    }

    public Component m_130948_(Style style) {
        this.style = style;
        return this;
    }

    public Component m_6881_() {
        Component copy = new Component(text, args == null ? null : args.clone());
        copy.style = style;
        for (Component c : siblings) copy.siblings.add(c.m_6881_());
        return copy;
    }

    /** Printing form: like getString, but an untranslated key shows its arguments after it in brackets. */
    @Override public String toString() {
        // Minecraft's component toString prints its internal structure (contents, style,
        // siblings); this stub prints the rendered text instead.
        StringBuilder sb = new StringBuilder(own(true));
        for (Component c : siblings) sb.append(c);
        return sb.toString();
    }
}
