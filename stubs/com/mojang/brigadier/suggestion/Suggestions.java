// Stand-in for Brigadier's Suggestions (the library itself can't be had here).
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<Suggestion> list;

    // Sorted by text, duplicates dropped.
    public Suggestions(Collection<Suggestion> suggestions) {
        // Brigadier's constructor keeps the list as given; this one sorts case-sensitively and
        // merges equal texts.
        Set<Suggestion> sorted = new TreeSet<>(Comparator.comparing(Suggestion::getText));
        sorted.addAll(suggestions);
        this.list = List.copyOf(sorted);
    }

    public List<Suggestion> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }
}
