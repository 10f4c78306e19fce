// Stand-in for Minecraft's MinecraftServer: three levels, players, commands and a tick loop (the game itself can't be had here).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer implements CommandSource {
    private final Path worldDir;
    /**
     * Always the empty registry access, unlike Minecraft, which holds the loaded registries.
     */
    private final RegistryAccess registryAccess = RegistryAccess.EMPTY;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final RecipeManager recipeManager = new RecipeManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Commands commands;
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldDir.resolve("data")));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldDir.resolve("DIM-1/data")));
        levels.put(Level.END, new ServerLevel(this, Level.END, worldDir.resolve("DIM1/data")));
        commands = new Commands(CommandBuildContext.simple(registryAccess));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.getId()); }
    public RegistryAccess registryAccess() { return registryAccess; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }
    public int getProfilePermissions(GameProfile profile) { return playerList.getOpLevel(profile); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, this, null, 4, "Server");
    }

    @Override public void sendSystemMessage(Component message) { System.out.println(message.getString()); }

    public void execute(Runnable task) { tasks.add(task); }

    public void tickServer() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        tickCount++;
        for (ServerPlayer p : playerList.getPlayers().toArray(new ServerPlayer[0])) {
            p.tick();
            // Only the Post tick events are posted here; NeoForge also posts PlayerTickEvent.Pre
            // and ServerTickEvent.Pre before the ticking.
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /**
     * Saves only the players' persistent data and each level's saved data; Minecraft also writes
     * chunks, level data and the players' full state.
     */
    public void saveEverything() {
        playerList.saveAll();
        for (ServerLevel level : levels.values()) level.getDataStorage().save();
    }
}
