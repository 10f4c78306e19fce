// Stand-in for Brigadier's CommandNode (the library itself can't be had here).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final String name;
    private final ArgumentType<?> type;
    private final SuggestionProvider<S> suggestionProvider;
    private final Predicate<S> requirement;
    private Command<S> command;

    // A null type makes a literal node; the root is a literal named "".
    public CommandNode(String name, ArgumentType<?> type, SuggestionProvider<S> suggestionProvider,
                       Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.suggestionProvider = suggestionProvider;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() {
        return name;
    }

    public boolean isLiteral() {
        return type == null;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public SuggestionProvider<S> getSuggestionProvider() {
        return suggestionProvider;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        // A null requirement passes here; Brigadier's node tests its requirement with no null
        // check.
        return requirement == null || requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return Collections.unmodifiableCollection(children.values());
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    // Adds node, or merges it into an existing child of the same name.
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        // The first command wins here; in Brigadier a non-null command on the added node replaces
        // the existing one.
        if (existing.command == null) {
            existing.command = node.command;
        }
        node.children.values().forEach(existing::addChild);
    }
}
