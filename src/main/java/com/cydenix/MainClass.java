/*
 * Forge mod entry point: the loader constructs it, and the constructor attaches the block, item
 * and entity deferred registers to the mod event bus and subscribes listeners for client setup and
 * for filling creative tabs. Later, the client setup handler binds each of the twelve TNT entity
 * types to a renderer factory, relying on those entity registrations already being complete.
 */
package com.cydenix;

import com.cydenix.client.AirStrikeTNTRenderer;
import com.cydenix.client.BiomeBusterTNTRenderer;
import com.cydenix.client.BunkerBusterTNTRenderer;
import com.cydenix.client.ChunkBusterTNTRenderer;
import com.cydenix.client.GravityTNTRenderer;
import com.cydenix.client.LavaTNTRenderer;
import com.cydenix.client.LightningTNTRenderer;
import com.cydenix.client.MegaTNTRenderer;
import com.cydenix.client.WarpTNTRenderer;
import com.cydenix.client.WaterTNTRenderer;
import com.cydenix.client.WorldBusterTNTRenderer;
import com.cydenix.client.BlackHoleTNTRenderer;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("cydenix")
public class MainClass {
    public static final String MOD_ID = "cydenix";

    public MainClass() {
        // This is the mod-specific bus, where deferred registers and lifecycle events such as
        // FMLClientSetupEvent are posted, not the general game event bus.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register deferred registers
        ModBlocks.BLOCKS.register(bus);
        ModItems.ITEMS.register(bus);
        // The entity register must be attached here, since clientSetup later calls get() on its
        // entries, which only resolves once the registry has been populated.
        ModEntities.ENTITIES.register(bus);

        // Register client-only setup
        bus.addListener(this::clientSetup);
        // Fills the creative tabs with the mod's items
        bus.addListener(ModItems::buildCreativeTabs);
    }

    /**
     * Runs only on the client, after registration, so each get() returns a live entity type; each
     * constructor reference is stored as a factory that the game calls later with a renderer
     * context.
     */
    private void clientSetup(FMLClientSetupEvent event) {
        EntityRenderers.register(
                ModEntities.MEGA_TNT.get(),
                MegaTNTRenderer::new
        );

        EntityRenderers.register(
                ModEntities.WARP_TNT.get(),
                WarpTNTRenderer::new
        );

        EntityRenderers.register(
                ModEntities.AIR_STRIKE_TNT.get(),
                AirStrikeTNTRenderer::new
        );

        EntityRenderers.register(
                ModEntities.GRAVITY_TNT.get(),
                GravityTNTRenderer::new
        );

        EntityRenderers.register(
                ModEntities.BUNKERBUSTER_TNT.get(),
                BunkerBusterTNTRenderer::new
        );

        EntityRenderers.register(
                ModEntities.BIOME_BUSTER_TNT.get(),
                BiomeBusterTNTRenderer::new
        );

        EntityRenderers.register(
                ModEntities.WORLD_BUSTER_TNT.get(),
                WorldBusterTNTRenderer::new
        );

        EntityRenderers.register(
                ModEntities.CHUNK_BUSTER_TNT.get(),
                ChunkBusterTNTRenderer::new
        );

        EntityRenderers.register(
                ModEntities.WATER_TNT.get(),
                WaterTNTRenderer::new
        );

        EntityRenderers.register(
                ModEntities.BLACK_HOLE_TNT.get(),
                BlackHoleTNTRenderer::new
        );

        EntityRenderers.register(
                ModEntities.LAVA_TNT.get(),
                LavaTNTRenderer::new
        );

        // An entity type left out of this method has no renderer on the client, so each new TNT
        // entity needs its own entry here.
        EntityRenderers.register(
                ModEntities.LIGHTNING_TNT.get(),
                LightningTNTRenderer::new
        );
    }
}
