// Stand-in for Minecraft's Blocks: a handful of vanilla blocks (the game itself can't be had here).
package net.minecraft.world.level.block;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block(false);
    public static final Block STONE = new Block(false);
    public static final Block DIRT = new Block(false);
    public static final Block BEDROCK = new Block(false);
    public static final Block CHEST = new Block(true);
}
