// Stand-in for Brigadier's ArgumentBuilder (the library itself can't be had here).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * No redirect or fork, unlike Brigadier's builder.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    protected CommandNode<S> build(String name, ArgumentType<?> type, SuggestionProvider<S> provider) {
        CommandNode<S> node = new CommandNode<>(name, type, provider, command, requirement);
        arguments.forEach(node::addChild);
        return node;
    }

    public abstract CommandNode<S> build();

    protected abstract T getThis();
}
