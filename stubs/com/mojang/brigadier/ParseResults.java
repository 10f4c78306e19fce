// Stand-in for Brigadier's ParseResults (the library itself can't be had here).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.CommandNode;

// node: where the words before the one being typed (from start) lead; null if they did not parse.
public record ParseResults<S>(CommandContext<S> context, CommandNode<S> node, int start) {
}
