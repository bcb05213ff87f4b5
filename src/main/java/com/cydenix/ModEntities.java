/*
 * Declares the entity types behind the mod's TNT variants, plus the falling star and air strike
 * entities, as lazy suppliers in one deferred register. No EntityType is built when this class
 * loads. Each supplier runs only when Forge fires the entity type registry event for ENTITIES, and
 * only after that do the RegistryObject fields resolve on get(). Every type is in the MISC
 * category. The types differ only in hitbox size, client tracking range and how often the server
 * sends them position updates.
 */
package com.cydenix;

import com.cydenix.entities.AirStrikeTNTEntity;
import com.cydenix.entities.BiomeBusterTNTEntity;
import com.cydenix.entities.BlackHoleTNTEntity;
import com.cydenix.entities.BunkerBusterTNTEntity;
import com.cydenix.entities.ChunkBusterTNTEntity;
import com.cydenix.entities.ClusterTNTEntity;
import com.cydenix.entities.FallingStarEntity;
import com.cydenix.entities.FieryTNTEntity;
import com.cydenix.entities.GravityTNTEntity;
import com.cydenix.entities.LavaTNTEntity;
import com.cydenix.entities.LightningTNTEntity;
import com.cydenix.entities.Mega2TNTEntity;
import com.cydenix.entities.Mega3TNTEntity;
import com.cydenix.entities.Mega4TNTEntity;
import com.cydenix.entities.Mega5TNTEntity;
import com.cydenix.entities.Mega6TNTEntity;
import com.cydenix.entities.Mega7TNTEntity;
import com.cydenix.entities.Mega8TNTEntity;
import com.cydenix.entities.Mega9TNTEntity;
import com.cydenix.entities.MegaTNTEntity;
import com.cydenix.entities.MinerDelightTNTEntity;
import com.cydenix.entities.MiniTNTEntity;
import com.cydenix.entities.StarfallTNTEntity;
import com.cydenix.entities.TrollTNTEntity;
import com.cydenix.entities.WarpTNTEntity;
import com.cydenix.entities.WaterTNTEntity;
import com.cydenix.entities.WoodcutterDelightTNTEntity;
import com.cydenix.entities.WorldBusterTNTEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds every entity type of the mod in one deferred register. The string passed to register()
 * becomes the saved ID under "cydenix", so renaming one leaves existing entities of that type
 * without a type when a world loads.
 */
public class ModEntities {

    // Create a DeferredRegister for entities
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "cydenix");

    // Register your TNT entity
    public static final RegistryObject<EntityType<MegaTNTEntity>> MEGA_TNT =
            ENTITIES.register("tnt5",
                    () -> EntityType.Builder.of(MegaTNTEntity::new, MobCategory.MISC)
                            .sized(0.98f, 0.98f) // Entity size
                            .clientTrackingRange(10)
                            .updateInterval(1)
                            .build("cydenix:tnt5")

            );
    /**
     * The hitbox is half the 0.98 per side used by most types here. updateInterval(10) sends
     * position every 10 ticks, which is two updates a second at 20 ticks per second, against
     * twenty for the interval-1 types. The explicit <MiniTNTEntity> argument fixes the builder's
     * generic type instead of leaving it to inference.
     */
    public static final RegistryObject<EntityType<MiniTNTEntity>> MINI_TNT =
            ENTITIES.register("mini_tnt", () -> EntityType.Builder.<MiniTNTEntity>of(MiniTNTEntity::new, MobCategory.MISC)
            .sized(0.49F, 0.49F)
            .clientTrackingRange(10)
            .updateInterval(10)
            .build("mini_tnt"));

    /**
     * There is no updateInterval call here, so this type keeps the builder's default send interval
     * rather than the per-tick updates that MEGA_TNT asks for.
     */
    public static final RegistryObject<EntityType<Mega2TNTEntity>> MEGA2_TNT =
            ENTITIES.register("tnt10",
                    () -> EntityType.Builder.of(Mega2TNTEntity::new, MobCategory.MISC)
                            .sized(0.98f, 0.98f) // Entity size
                            .clientTrackingRange(10)
                            .build("cydenix:tnt10")
            );

    /**
     * Same settings as MEGA2_TNT. The register key tnt20, not the field name, is what /summon
     * cydenix:tnt20 and saved entities use.
     */
    public static final RegistryObject<EntityType<Mega3TNTEntity>> MEGA3_TNT =
            ENTITIES.register("tnt20",
                    () -> EntityType.Builder.of(Mega3TNTEntity::new, MobCategory.MISC)
                            .sized(0.98f, 0.98f) // Entity size
                            .clientTrackingRange(10)
                            .build("cydenix:tnt20")


            );


    /**
     * Field numbers and key digits do not rise together in this group: MEGA6_TNT is tnt1000 and
     * MEGA7_TNT is tnt500. Look up a type by its register string, not by the digit in the field
     * name.
     */
    public static final RegistryObject<EntityType<Mega4TNTEntity>> MEGA4_TNT =
            ENTITIES.register("tnt100",
                    () -> EntityType.Builder.of(Mega4TNTEntity::new, MobCategory.MISC)
                            .sized(0.98f, 0.98f) // Entity size
                            .clientTrackingRange(10)
                            .build("cydenix:tnt100")

            );

    /**
     * Like every numbered type from MEGA2_TNT on, this uses the default update interval; only
     * MEGA_TNT sets an interval of 1.
     */
    public static final RegistryObject<EntityType<Mega5TNTEntity>> MEGA5_TNT =
            ENTITIES.register("tnt200",
                    () -> EntityType.Builder.of(Mega5TNTEntity::new, MobCategory.MISC)
                            .sized(0.98f, 0.98f) // Entity size
                            .clientTrackingRange(10)
                            .build("cydenix:tnt200")

            );


    /**
     * Static fields initialise in textual order, so this supplier is added to ENTITIES before
     * MEGA8_TNT and long before MEGA6_TNT. That order does not change any ID.
     */
    public static final RegistryObject<EntityType<Mega7TNTEntity>> MEGA7_TNT =
            ENTITIES.register("tnt500",
                    () -> EntityType.Builder.of(Mega7TNTEntity::new, MobCategory.MISC)
                            .sized(0.98f, 0.98f) // Entity size
                            .clientTrackingRange(10)
                            .build("cydenix:tnt500")

            );

    /**
     * Same size and tracking range as the other numbered types. The digits in tnt2000 are only
     * part of a name; nothing in this file reads them.
     */
    public static final RegistryObject<EntityType<Mega8TNTEntity>> MEGA8_TNT =
            ENTITIES.register("tnt2000",
                    () -> EntityType.Builder.of(Mega8TNTEntity::new, MobCategory.MISC)
                            .sized(0.98f, 0.98f) // Entity size
                            .clientTrackingRange(10)
                            .build("cydenix:tnt2000")

            );
    /**
     * Range 10 with updateInterval(10), the same as MINI_TNT, TROLL_TNT, FIERY_TNT and
     * STARFALL_TNT. build() here gets the bare path, while most other types pass the cydenix:
     * form.
     */
    public static final RegistryObject<EntityType<ClusterTNTEntity>> CLUSTER_TNT =
            ENTITIES.register("cluster_tnt",
                    () -> EntityType.Builder.<ClusterTNTEntity>of(ClusterTNTEntity::new, MobCategory.MISC)
                            .sized(0.98F, 0.98F)
                            .clientTrackingRange(10)
                            .updateInterval(10)
                            .build("cluster_tnt"));
    /**
     * The string given to build() is a separate value from the register() key. Changing troll_tnt
     * in build() leaves the registry ID as it is.
     */
    public static final RegistryObject<EntityType<TrollTNTEntity>> TROLL_TNT =
            ENTITIES.register("troll_tnt",
                    () -> EntityType.Builder.of(TrollTNTEntity::new, MobCategory.MISC)
                            .sized(0.98f, 0.98f) // Entity size
                            .clientTrackingRange(10)
                            .updateInterval(10)
                            .build("troll_tnt")
            );

    /**
     * With an interval of 10, clients receive this entity's position only every half second.
     */
    public static final RegistryObject<EntityType<FieryTNTEntity>> FIERY_TNT =
            ENTITIES.register("fiery_tnt",
                    () -> EntityType.Builder.of(FieryTNTEntity::new, MobCategory.MISC)
                            .sized(0.98f, 0.98f) // Entity size
                            .clientTrackingRange(10)
                            .updateInterval(10)
                            .build("fiery_tnt")
            );

    /**
     * Declared after FIERY_TNT and before MEGA6_TNT, outside numeric order. Moving the declaration
     * changes only initialisation order, not the ID tnt10000.
     */
    public static final RegistryObject<EntityType<Mega9TNTEntity>> MEGA9_TNT =
            ENTITIES.register("tnt10000",
                    () -> EntityType.Builder.of(Mega9TNTEntity::new, MobCategory.MISC)
                            .sized(0.98f, 0.98f) // Entity size
                            .clientTrackingRange(10)
                            .build("cydenix:tnt10000")
            );
    /**
     * ModItems registers an item under the same tnt1000 string. Item and entity registries are
     * separate, so the shared key causes no clash.
     */
    public static final RegistryObject<EntityType<Mega6TNTEntity>> MEGA6_TNT =
            ENTITIES.register("tnt1000",
                    () -> EntityType.Builder.of(Mega6TNTEntity::new, MobCategory.MISC)
                            .sized(0.98f, 0.98f) // Entity size
                            .clientTrackingRange(10)
                            .build("cydenix:tnt1000")
            );

    // Register the entity type for MinerDelightTNT
    public static final RegistryObject<EntityType<MinerDelightTNTEntity>> MINER_DELIGHT_TNT =
            ENTITIES.register("minerdelight_tnt",
                    () -> EntityType.Builder.of(MinerDelightTNTEntity::new, MobCategory.MISC)
                            .sized(0.98F, 0.98F)
                            .clientTrackingRange(10)
                            .updateInterval(1)
                            .build("cydenix:minerdelight_tnt")
            );
    /**
     * Same size, range 10 and per-tick interval as MINER_DELIGHT_TNT above. Saved entities are
     * matched by exactly the key woodcutterdelight_tnt, with no separator between the two words.
     */
    public static final RegistryObject<EntityType<WoodcutterDelightTNTEntity>> WOODCUTTER_DELIGHT_TNT =
            ENTITIES.register("woodcutterdelight_tnt",
                    () -> EntityType.Builder.of(WoodcutterDelightTNTEntity::new, MobCategory.MISC)
                            .sized(0.98F, 0.98F) // Size of the entity
                            .clientTrackingRange(10) // Visible within 10 chunks
                            .updateInterval(1) // Update frequently for smoothness
                            .build("cydenix:woodcutterdelight_tnt")
            );

    // warp
    public static final RegistryObject<EntityType<WarpTNTEntity>> WARP_TNT =
            ENTITIES.register("warp_tnt",
                    () -> EntityType.Builder.of(WarpTNTEntity::new, MobCategory.MISC)
                            .sized(0.98F, 0.98F) // Size of the entity
                            .clientTrackingRange(10) // Visible within 10 chunks
                            .updateInterval(1) // Update frequently for smoothness
                            .build("cydenix:warp_tnt")
            );

/**
 * 128 chunks is 128 × 16 = 2048 blocks. Of the larger ranges in this file, BIOME_BUSTER,
 * WORLD_BUSTER, CHUNK_BUSTER and BLACK_HOLE use 160, WATER and LAVA use 80, and LIGHTNING and
 * GRAVITY use 64.
 */
public static final RegistryObject<EntityType<BunkerBusterTNTEntity>> BUNKERBUSTER_TNT =
        ENTITIES.register("bunkerbuster_tnt",
                () -> EntityType.Builder.of(BunkerBusterTNTEntity::new, MobCategory.MISC)
                        .sized(0.98F, 0.98F) // Size of the entity
                        .clientTrackingRange(128) // Visible within 128 chunks
                        .updateInterval(1) // Update frequently for smoothness
                        .build("cydenix:bunkerbuster_tnt")
        );
    /**
     * 160 chunks is 160 × 16 = 2560 blocks, the largest range in this file. It is shared with
     * WORLD_BUSTER_TNT, CHUNK_BUSTER_TNT and BLACK_HOLE_TNT.
     */
    public static final RegistryObject<EntityType<BiomeBusterTNTEntity>> BIOME_BUSTER_TNT =
            ENTITIES.register("biomebuster_tnt",
                    () -> EntityType.Builder.of(BiomeBusterTNTEntity::new, MobCategory.MISC)
                            .sized(0.98F, 0.98F) // Size of the entity
                            .clientTrackingRange(160) // Visible within 160 chunks
                            .updateInterval(1) // Update frequently for smoothness
                            .build("cydenix:biomebuster_tnt")
            );



    /**
     * Builder settings identical to BIOME_BUSTER_TNT; only the entity class and register key
     * differ.
     */
    public static final RegistryObject<EntityType<WorldBusterTNTEntity>> WORLD_BUSTER_TNT =
            ENTITIES.register("worldbuster_tnt",
                    () -> EntityType.Builder.of(WorldBusterTNTEntity::new, MobCategory.MISC)
                            .sized(0.98F, 0.98F) // Size of the entity
                            .clientTrackingRange(160) // Visible within 160 chunks
                            .updateInterval(1) // Update frequently for smoothness
                            .build("cydenix:worldbuster_tnt")
            );

    /**
     * Range 160 with interval 1 means the server checks this entity for movement to send every
     * tick, for each client tracking it within 2560 blocks.
     */
    public static final RegistryObject<EntityType<ChunkBusterTNTEntity>> CHUNK_BUSTER_TNT =
            ENTITIES.register("chunkbuster_tnt",
                    () -> EntityType.Builder.of(ChunkBusterTNTEntity::new, MobCategory.MISC)
                            .sized(0.98F, 0.98F) // Size of the entity
                            .clientTrackingRange(160) // Visible within 160 chunks
                            .updateInterval(1) // Update frequently for smoothness
                            .build("cydenix:chunkbuster_tnt")
            );

    /**
     * The register key is blackhole_tnt, without the underscore the field name has between the two
     * words. Commands and saves use the key.
     */
    public static final RegistryObject<EntityType<BlackHoleTNTEntity>> BLACK_HOLE_TNT =
            ENTITIES.register("blackhole_tnt",
                    () -> EntityType.Builder.of(BlackHoleTNTEntity::new, MobCategory.MISC)
                            .sized(0.98F, 0.98F) // Size of the entity
                            .clientTrackingRange(160) // Visible within 160 chunks
                            .updateInterval(1) // Update frequently for smoothness
                            .build("cydenix:blackhole_tnt")
            );
    /**
     * 80 chunks is 80 × 16 = 1280 blocks, half the range of the 160-chunk types.
     */
    public static final RegistryObject<EntityType<WaterTNTEntity>> WATER_TNT =
            ENTITIES.register("water_tnt",
                    () -> EntityType.Builder.of(WaterTNTEntity::new, MobCategory.MISC)
                            .sized(0.98F, 0.98F) // Size of the entity
                            .clientTrackingRange(80) // Visible within 80 chunks
                            .updateInterval(1) // Update frequently for smoothness
                            .build("cydenix:water_tnt")
            );
    /**
     * Same size, 80-chunk range and per-tick interval as WATER_TNT.
     */
    public static final RegistryObject<EntityType<LavaTNTEntity>> LAVA_TNT =
            ENTITIES.register("lava_tnt",
                    () -> EntityType.Builder.of(LavaTNTEntity::new, MobCategory.MISC)
                            .sized(0.98F, 0.98F) // Size of the entity
                            .clientTrackingRange(80) // Visible within 80 chunks
                            .updateInterval(1) // Update frequently for smoothness
                            .build("cydenix:lava_tnt")
            );
    /**
     * 64 chunks is 64 × 16 = 1024 blocks, the smallest of the enlarged ranges here.
     */
    public static final RegistryObject<EntityType<LightningTNTEntity>> LIGHTNING_TNT =
            ENTITIES.register("lightning_tnt",
                    () -> EntityType.Builder.of(LightningTNTEntity::new, MobCategory.MISC)
                            .sized(0.98F, 0.98F) // Size of the entity
                            .clientTrackingRange(64) // Visible within 64 chunks
                            .updateInterval(1) // Update frequently for smoothness
                            .build("cydenix:lightning_tnt")
            );
    /**
     * Same 64-chunk range and per-tick updates as LIGHTNING_TNT.
     */
    public static final RegistryObject<EntityType<GravityTNTEntity>> GRAVITY_TNT =
            ENTITIES.register("gravity_tnt",
                    () -> EntityType.Builder.of(GravityTNTEntity::new, MobCategory.MISC)
                            .sized(0.98F, 0.98F) // Size of the entity
                            .clientTrackingRange(64) // Visible within 64 chunks
                            .updateInterval(1) // Update frequently for smoothness
                            .build("cydenix:gravity_tnt")
            );

    /**
     * Uses the same explicit type argument and bare build() name as MINI_TNT, but with the full
     * 0.98 hitbox. Its interval of 10 differs from the per-tick interval of FALLING_STAR, declared
     * next.
     */
    public static final RegistryObject<EntityType<StarfallTNTEntity>> STARFALL_TNT =
            ENTITIES.register("starfall_tnt", () -> EntityType.Builder.<StarfallTNTEntity>of(StarfallTNTEntity::new, MobCategory.MISC)
                    .sized(0.98F, 0.98F)
                    .clientTrackingRange(10)
                    .updateInterval(10)
                    .build("starfall_tnt"));

    /**
     * The hitbox is 0.45 per side, and the 16-chunk range covers 256 blocks. Like the TNT types it
     * is MISC, and it updates every tick.
     */
    public static final RegistryObject<EntityType<FallingStarEntity>> FALLING_STAR =
            ENTITIES.register("falling_star", () -> EntityType.Builder.<FallingStarEntity>of(FallingStarEntity::new, MobCategory.MISC)
                    .sized(0.45F, 0.45F)
                    .clientTrackingRange(16)
                    .updateInterval(1)
                    .build("falling_star"));
    /**
     * The register key airstriketnt has no underscore before tnt, while ModItems registers its
     * item as airstrike_tnt, so the entity and item IDs differ by that one character. Its range of
     * 128 matches BUNKERBUSTER_TNT.
     */
    public static final RegistryObject<EntityType<AirStrikeTNTEntity>> AIR_STRIKE_TNT =
            ENTITIES.register("airstriketnt",
                    () -> EntityType.Builder.of(AirStrikeTNTEntity::new, MobCategory.MISC)
                            .sized(0.98F, 0.98F) // Entity size
                            .clientTrackingRange(128)
                            .updateInterval(1) // Update frequently for smoothness
                            .build("cydenix:airstriketnt")
            );








}
