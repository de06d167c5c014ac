// Stand-in for Brigadier's CommandDispatcher (codmod stubs): registers command trees, parses a line and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Parses the line (words separated by single spaces, no leading slash) against the nodes the
     * source may use, then runs the command of the last node. Unknown words, a missing command or a
     * failed requires give "Unknown or incomplete command"; a bad argument "Incorrect argument".
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        while (true) {
            int start = reader.getCursor();
            CommandNode<S> next = null;
            boolean badArgument = false;
            // The first usable match in the order added wins, with no backtracking; Brigadier
            // tries a matching literal before arguments and keeps the best of all parses.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                reader.setCursor(start);
                if (child.getType() == null) {
                    String word = reader.readUnquotedString();
                    if (!word.equals(child.getName())) continue;
                } else {
                    try {
                        Object v = child.getType().parse(reader);
                        if (reader.getCursor() == start) continue;
                        args.put(child.getName(), v);
                    } catch (CommandSyntaxException e) {
                        badArgument = true;
                        continue;
                    }
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    if (child.getType() != null) badArgument = true;
                    continue;
                }
                next = child;
                break;
            }
            if (next == null) {
                throw error(badArgument ? "Incorrect argument for command" : "Unknown or incomplete command, see below for error", input, start);
            }
            node = next;
            if (!reader.canRead()) break;
            reader.skip(); // the space
            if (!reader.canRead()) throw error("Unknown or incomplete command, see below for error", input, reader.getCursor());
        }
        if (node.getCommand() == null) {
            throw error("Unknown or incomplete command, see below for error", input, input.length());
        }
        return node.getCommand().run(new CommandContext<>(source, input, args));
    }

    /** Like Minecraft: the message, then up to 10 characters before the error point and the rest, marked <--[HERE]. */
    private static CommandSyntaxException error(String message, String input, int cursor) {
        int from = Math.max(0, cursor - 10);
        String context = (from > 0 ? "..." : "") + input.substring(from) + "<--[HERE]";
        // Message and context are joined by a newline; Brigadier's exception shows them as
        // message, " at position N: ", context.
        return new CommandSyntaxException(message + "\n" + context);
    }
}
