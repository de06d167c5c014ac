// Stand-in for Minecraft's language lookup (codmod stubs): reads assets/<ns>/lang/en_us.json from the classpath.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

final class Language {
    private static final Map<String, Map<String, String>> BY_NAMESPACE = new HashMap<>();

    /** The entry for the key, looked up in the lang files of the namespaces named in the key, or null. */
    static synchronized String get(String key) {
        // Minecraft loads every namespace's lang file into one table. This stub loads one
        // namespace at a time, on first use, and only for key segments that are valid namespaces.
        // An entry whose file is in a namespace not named in its key is therefore never found.
        for (String ns : key.split("\\.")) {
            if (ns.isEmpty() || !ns.matches("[a-z0-9_.-]+")) continue;
            String v = BY_NAMESPACE.computeIfAbsent(ns, Language::load).get(key);
            if (v != null) return v;
        }
        return null;
    }

    private static Map<String, String> load(String ns) {
        Map<String, String> map = new HashMap<>();
        try {
            Enumeration<URL> urls = Language.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json");
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), map);
                }
            }
        } catch (IOException e) {
            System.err.println("[lang] cannot read " + ns + ": " + e);
        }
        return map;
    }

    /** Reads a flat JSON object of string values. */
    private static void parse(String s, Map<String, String> out) {
        int[] pos = {s.indexOf('{') + 1};
        while (true) {
            skip(s, pos);
            if (pos[0] >= s.length() || s.charAt(pos[0]) == '}') return;
            String key = string(s, pos);
            skip(s, pos);
            pos[0]++; // ':'
            skip(s, pos);
            out.put(key, string(s, pos));
            skip(s, pos);
            if (pos[0] < s.length() && s.charAt(pos[0]) == ',') pos[0]++;
        }
    }

    private static void skip(String s, int[] pos) {
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) pos[0]++;
    }

    private static String string(String s, int[] pos) {
        StringBuilder sb = new StringBuilder();
        int i = pos[0] + 1; // past the opening quote
        while (s.charAt(i) != '"') {
            char c = s.charAt(i++);
            if (c == '\\') {
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> sb.append('\n');
                    case 't' -> sb.append('\t');
                    case 'r' -> sb.append('\r');
                    case 'b' -> sb.append('\b');
                    case 'f' -> sb.append('\f');
                    case 'u' -> { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
        pos[0] = i + 1;
        return sb.toString();
    }
}
