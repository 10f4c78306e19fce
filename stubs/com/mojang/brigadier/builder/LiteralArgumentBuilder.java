// Stand-in for Brigadier's LiteralArgumentBuilder (the library itself can't be had here).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    public CommandNode<S> build() {
        return build(literal, null, null);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }
}
