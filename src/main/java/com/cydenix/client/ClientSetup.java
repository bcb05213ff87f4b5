/*
 * Hooks the mod's client-only setup into Forge's mod event bus. When the client finishes setting
 * up, the background update check starts, and when renderers are registered, each mod entity type
 * is paired with the renderer that draws it. Both handlers are static and are found through the
 * class annotation, and the class cannot be instantiated.
 */
package com.cydenix.client;

import com.cydenix.ModEntities;
import com.cydenix.UpdateChecker;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Dist.CLIENT keeps these handlers off a dedicated server, where client-only classes such as the
 * renderers are not present.
 */
@Mod.EventBusSubscriber(modid = "cydenix", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    /**
     * Private so no instance is made; the class holds only static event handlers.
     */
    private ClientSetup() {}

    /** Starts the background update check */
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent e) {
        // Returns immediately, so client setup is not delayed by the network request; the result
        // arrives later through UpdateChecker's static state.
        UpdateChecker.checkForUpdates();
    }

    /** Register entity renderers */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers e) {
        // Each constructor reference acts as the factory that receives the renderer context. The
        // game builds one renderer per entity type from it, not one per entity.
        e.registerEntityRenderer(ModEntities.MEGA_TNT.get(),   MegaTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.MEGA2_TNT.get(),  Mega2TNTRenderer::new);
        e.registerEntityRenderer(ModEntities.MEGA3_TNT.get(),  Mega3TNTRenderer::new);
        e.registerEntityRenderer(ModEntities.MEGA4_TNT.get(),  Mega4TNTRenderer::new);
        e.registerEntityRenderer(ModEntities.MEGA5_TNT.get(),  Mega5TNTRenderer::new);
        e.registerEntityRenderer(ModEntities.MEGA6_TNT.get(),  Mega6TNTRenderer::new);
        e.registerEntityRenderer(ModEntities.MEGA7_TNT.get(),  Mega7TNTRenderer::new);
        e.registerEntityRenderer(ModEntities.MEGA8_TNT.get(),  Mega8TNTRenderer::new);
        e.registerEntityRenderer(ModEntities.MEGA9_TNT.get(),  Mega9TNTRenderer::new);
        e.registerEntityRenderer(ModEntities.CLUSTER_TNT.get(), ClusterTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.TROLL_TNT.get(), TrollTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.FIERY_TNT.get(), FieryTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.WARP_TNT.get(), WarpTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.AIR_STRIKE_TNT.get(), AirStrikeTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.GRAVITY_TNT.get(), GravityTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.MINER_DELIGHT_TNT.get(), MinerDelightTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.WOODCUTTER_DELIGHT_TNT.get(), WoodCutterDelightTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.BUNKERBUSTER_TNT.get(), BunkerBusterTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.BIOME_BUSTER_TNT.get(), BiomeBusterTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.WORLD_BUSTER_TNT.get(), WorldBusterTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.CHUNK_BUSTER_TNT.get(), ChunkBusterTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.WATER_TNT.get(), WaterTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.BLACK_HOLE_TNT.get(), BlackHoleTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.LAVA_TNT.get(), LavaTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.LIGHTNING_TNT.get(), LightningTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.MINI_TNT.get(), MiniTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.STARFALL_TNT.get(), StarfallTNTRenderer::new);
        e.registerEntityRenderer(ModEntities.FALLING_STAR.get(), FallingStarRenderer::new);
    }
}
