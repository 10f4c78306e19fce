// Stand-in for Brigadier's CommandDispatcher (the library itself can't be had here).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, null);

    public CommandNode<S> getRoot() {
        return root;
    }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the stored child, which after a merge is the earlier node; Brigadier returns the
        // newly built node.
        return root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node = walk(input, input.length(), source, args);
        if (node.getCommand() == null) {
            throw unknown(input.length(), input);
        }
        return node.getCommand().run(new CommandContext<>(source, input, args));
    }

    public ParseResults<S> parse(String command, S source) {
        // Brigadier parses the whole input and keeps its errors; this stub walks only the words
        // before the last space and gives a null node on failure.
        int start = command.lastIndexOf(' ') + 1;
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node = root;
        if (start > 0) {
            try {
                node = walk(command, start - 1, source, args);
            } catch (CommandSyntaxException e) {
                node = null;
            }
        }
        return new ParseResults<>(new CommandContext<>(source, command, args), node, start);
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandNode<S> node = parse.node();
        if (node == null) {
            return Suggestions.empty();
        }
        CommandContext<S> context = parse.context();
        SuggestionsBuilder literals = new SuggestionsBuilder(context.getInput(), parse.start());
        List<Suggestion> all = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            String name = child.getName().toLowerCase(Locale.ROOT);
            if (child.isLiteral() && name.startsWith(literals.getRemainingLowerCase())) {
                literals.suggest(child.getName());
            } else if (child.getSuggestionProvider() != null) {
                try {
                    SuggestionsBuilder builder = new SuggestionsBuilder(context.getInput(), parse.start());
                    all.addAll(child.getSuggestionProvider().getSuggestions(context, builder).join().getList());
                } catch (CommandSyntaxException ignored) {
                }
            }
        }
        all.addAll(literals.build().getList());
        return CompletableFuture.completedFuture(new Suggestions(all));
    }

    // Walks the words of input[0, end), storing parsed arguments in args.
    private CommandNode<S> walk(String input, int end, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        CommandNode<S> node = root;
        int pos = 0;
        // Splitting on single spaces means no argument can contain a space, unlike Brigadier's
        // argument types, which read their own text.
        for (String word : input.substring(0, end).split(" ", -1)) {
            List<CommandNode<S>> usable = node.getChildren().stream().filter(c -> c.canUse(source)).toList();
            CommandNode<S> next = usable.stream()
                    .filter(c -> c.isLiteral() && c.getName().equals(word)).findFirst().orElse(null);
            CommandSyntaxException error = null;
            for (CommandNode<S> child : usable) {
                if (next != null || child.isLiteral()) {
                    continue;
                }
                StringReader reader = new StringReader(word);
                try {
                    Object value = child.getType().parse(reader);
                    if (reader.canRead()) {
                        throw new CommandSyntaxException("Trailing data at position " + (pos + reader.getCursor())
                                + ": " + input);
                    }
                    args.put(child.getName(), value);
                    next = child;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) {
                throw usable.size() == 1 && error != null ? error : unknown(pos, input);
            }
            node = next;
            pos += word.length() + 1;
        }
        return node;
    }

    private static CommandSyntaxException unknown(int position, String input) {
        return new CommandSyntaxException("Unknown or incomplete command at position " + position + ": " + input);
    }
}
