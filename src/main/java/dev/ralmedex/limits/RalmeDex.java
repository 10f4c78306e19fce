/*
 * Mod entry point: the loader constructs it with the mod bus and container, and the constructor
 * loads messages, registers the common config spec, and attaches every gameplay listener to the
 * global NeoForge game bus rather than the mod bus. Commands are added only when
 * RegisterCommandsEvent fires. Once the server has started, the saved ban list is loaded, recipe
 * overrides are rebuilt from the ban manager's ids and the world scan cache is reset.
 */
package dev.ralmedex.limits;

import com.mojang.logging.LogUtils;

import dev.ralmedex.limits.command.RalmeDexCommands;
import dev.ralmedex.limits.event.AntiMobGriefEvents;
import dev.ralmedex.limits.event.LimitItemPlaceHandler;
import dev.ralmedex.limits.event.PlacementLimitEvents;
import dev.ralmedex.limits.event.WorldDestructionHooks;
import dev.ralmedex.limits.itemban.ItemBanEvents;
import dev.ralmedex.limits.itemban.ItemBanManager;
import dev.ralmedex.limits.itemban.ItemBanRecipeOverrides;
import dev.ralmedex.limits.itemban.ItemBanSavedData;
import dev.ralmedex.limits.itemban.ItemBanWorldCleanup;
import dev.ralmedex.limits.util.Msg;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;

/**
 * RalmeDex - classe principal do mod.
 */
@Mod(RalmeDex.MODID)
public class RalmeDex {
	public static final String MODID = "ralmedex";
	public static final Logger LOGGER = LogUtils.getLogger();

	/**
	 * Registration by method reference takes the event type from the handler's parameter, so each
	 * listener added below receives exactly one event class.
	 */
	public RalmeDex(IEventBus modEventBus, ModContainer modContainer) {
		// 1) Inicializa mensagens
		Msg.init();

		// 2) Configs
		modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

		// 3) Registros globais (comandos são registrados apenas no RegisterCommandsEvent)
		NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
		NeoForge.EVENT_BUS.addListener(this::onServerStarted);

		// 4) Handlers de eventos
		NeoForge.EVENT_BUS.addListener(PlacementLimitEvents::onPlace);
		NeoForge.EVENT_BUS.addListener(PlacementLimitEvents::onMultiPlace);
		NeoForge.EVENT_BUS.addListener(PlacementLimitEvents::onBreak);
		NeoForge.EVENT_BUS.addListener(WorldDestructionHooks::onExplosionDetonate);
		NeoForge.EVENT_BUS.addListener(WorldDestructionHooks::onServerTick);
		NeoForge.EVENT_BUS.addListener(AntiMobGriefEvents::onEntityPlace);
		NeoForge.EVENT_BUS.addListener(AntiMobGriefEvents::onLivingDestroyBlock);
		// Registro por classe: exige métodos estáticos com @SubscribeEvent
		NeoForge.EVENT_BUS.register(LimitItemPlaceHandler.class);

		// 5) Registros do ItemBan
		ItemBanEvents.register();
		ItemBanWorldCleanup.register();
	}

	private void onRegisterCommands(RegisterCommandsEvent event) {
		// Único ponto de registro de comandos
		RalmeDexCommands.register(event.getDispatcher(), event.getBuildContext());
	}

	/**
	 * The recipe overrides are rebuilt from ItemBanManager's ids, not from the data object fetched
	 * here, while the count logged at the end comes from that data object's entries; the scan
	 * cache is reset after the rebuild.
	 */
	private void onServerStarted(ServerStartedEvent e) {
		MinecraftServer server = e.getServer();

		// 1) Carrega o SavedData
		ItemBanSavedData data = ItemBanSavedData.get(server);

		// 2) Reconstrói as substituições de receitas dos itens banidos
		ItemBanRecipeOverrides.rebuild(server, ItemBanManager.getBannedIds());

		// 3) Invalida cache de varredura do mundo
		ItemBanWorldCleanup.invalidateScanCache();

		LOGGER.info("[ItemBan] Loaded {} banned items from disk", data.getAll().size());
	}
}
