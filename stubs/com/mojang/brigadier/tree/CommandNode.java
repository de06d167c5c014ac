// Stand-in for Brigadier's CommandNode (codmod stubs): a literal or argument with its children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type; // null for a literal
    private final Predicate<S> requirement;
    private Command<S> command;
    private final List<CommandNode<S>> children = new ArrayList<>();

    /** Host-facing: built by the argument builders. */
    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }

    public String getName() { return name; }
    public ArgumentType<?> getType() { return type; }
    public Command<S> getCommand() { return command; }
    public List<CommandNode<S>> getChildren() { return children; }
    public boolean canUse(S source) { return requirement.test(source); }

    /** Adds a child, merging it into an existing literal of the same name. */
    public void addChild(CommandNode<S> node) {
        for (CommandNode<S> c : children) {
            // Only literals merge here; Brigadier merges argument nodes of the same name too.
            if (c.type == null && node.type == null && c.name.equals(node.name)) {
                if (node.command != null) c.command = node.command;
                for (CommandNode<S> g : node.children) c.addChild(g);
                return;
            }
        }
        children.add(node);
    }
}
