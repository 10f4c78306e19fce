// Stand-in for Minecraft's PlayerList: offline-mode players, ops, player data files (the game itself can't be had here).
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;

public class PlayerList {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public ServerPlayer placeNewPlayer(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        // Always puts the player in the overworld and restores only the NeoForgeData tag;
        // Minecraft also brings back the saved dimension, position and inventory.
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(id, name));
        Path file = dataFile(player);
        if (Files.exists(file)) {
            try {
                CompoundTag saved = NbtIo.readCompressed(file).getCompound("NeoForgeData");
                for (String key : saved.getAllKeys()) player.getPersistentData().put(key, saved.get(key));
            } catch (IOException e) {
                LOGGER.error("Could not load player data for {}", name, e);
            }
        }
        players.add(player);
        LOGGER.info("{} joined the game", name);
        return player;
    }

    public void remove(ServerPlayer player) {
        save(player);
        players.remove(player);
    }

    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) {
            if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /**
     * Ops live only in memory and always get level 4; Minecraft keeps them in ops.json at the
     * server's configured op permission level.
     */
    public void op(GameProfile profile) { ops.put(profile.getId(), 4); }
    public void deop(GameProfile profile) { ops.remove(profile.getId()); }
    public boolean isOp(GameProfile profile) { return ops.containsKey(profile.getId()); }
    public int getOpLevel(GameProfile profile) { return ops.getOrDefault(profile.getId(), 0); }

    public void saveAll() {
        for (ServerPlayer p : players) save(p);
    }

    private void save(ServerPlayer player) {
        CompoundTag root = new CompoundTag();
        root.put("NeoForgeData", player.getPersistentData().copy());
        try {
            NbtIo.writeCompressed(root, dataFile(player));
        } catch (IOException e) {
            LOGGER.error("Could not save player data for {}", player.getGameProfile().getName(), e);
        }
    }

    private Path dataFile(ServerPlayer player) {
        return server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(player.getUUID() + ".dat");
    }
}
