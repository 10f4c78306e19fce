// Stand-in for Minecraft's BlockStateArgument: a block id, no state properties (the game itself can't be had here).
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockStateArgument implements ArgumentType<BlockInput> {
    public static BlockStateArgument block(CommandBuildContext context) { return new BlockStateArgument(); }

    public static BlockInput getBlock(CommandContext<?> context, String name) {
        return context.getArgument(name, BlockInput.class);
    }

    /**
     * Reads only a block id and gives its default state; Minecraft's parser also reads
     * [property=value] lists and {NBT} after it.
     */
    @Override public BlockInput parse(StringReader reader) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocation.read(reader);
        Block block = BuiltInRegistries.BLOCK.get(id);
        if (block == null) throw new CommandSyntaxException("Unknown block type '" + id + "'");
        return new BlockInput(block.defaultBlockState());
    }
}
