// Stand-in for Minecraft's SharedSuggestionProvider (the game itself can't be had here).
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.resources.ResourceLocation;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggestResource(Iterable<ResourceLocation> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (ResourceLocation id : ids) {
            // Matches only prefixes of the full id or, with no colon typed, of the path; Minecraft
            // also matches after an underscore.
            if (id.toString().startsWith(typed) || typed.indexOf(':') < 0 && id.getPath().startsWith(typed)) builder.suggest(id.toString());
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggest(String[] values, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (String s : values) {
            if (s.toLowerCase().startsWith(typed)) builder.suggest(s);
        }
        return builder.buildFuture();
    }
}
