// Stand-in for FML's FMLPaths (the game itself can't be had here).
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private static Path gameDir = Path.of("").toAbsolutePath();

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path dir) {
        gameDir = dir.toAbsolutePath().normalize();
    }

    public Path get() { return relative.isEmpty() ? gameDir : gameDir.resolve(relative); }
}
