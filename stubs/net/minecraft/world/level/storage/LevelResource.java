// Stand-in for Minecraft's LevelResource (the game itself can't be had here).
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource DATAPACK_DIR = new LevelResource("datapacks");
    public static final LevelResource PLAYER_DATA_DIR = new LevelResource("playerdata");

    private final String id;

    private LevelResource(String id) { this.id = id; }

    public String getId() { return id; }
}
