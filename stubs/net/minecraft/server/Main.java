// Stand-in for the host's start: loads the mod as NeoForge would, then runs a server console (the game itself can't be had here).
package net.minecraft.server;

import dev.ralmedex.limits.RalmeDex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

public final class Main {
    private static boolean modLoaded;
    private static volatile boolean running = true;

    private Main() {}

    public static synchronized MinecraftServer startServer(Path gameDir) {
        FMLPaths.loadAbsolutePaths(gameDir);
        if (!modLoaded) {
            new RalmeDex(BusBuilder.builder().build(), new ModContainer(RalmeDex.MODID));
            modLoaded = true;
        }
        MinecraftServer server = new MinecraftServer(gameDir.resolve("world"));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    public static void main(String[] args) throws InterruptedException {
        MinecraftServer server = startServer(Path.of("").toAbsolutePath());
        // Each argument joins as an offline player of that name; Minecraft's main reads its
        // arguments as options instead.
        for (String name : args) server.getPlayerList().placeNewPlayer(name);
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                // Here "stop" just ends this loop, while in Minecraft it is an ordinary command.
                while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
                    String command = line.trim();
                    if (!command.isEmpty()) server.execute(() -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command));
                }
            } catch (IOException ignored) {
            }
            server.execute(() -> running = false);
        }, "Server console handler");
        console.setDaemon(true);
        console.start();
        while (running) {
            server.tickServer();
            Thread.sleep(50);
        }
        System.out.println("Stopping the server");
        server.saveEverything();
    }
}
