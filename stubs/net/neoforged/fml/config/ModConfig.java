// Stand-in for FML's ModConfig (the game itself can't be had here).
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {}

    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
