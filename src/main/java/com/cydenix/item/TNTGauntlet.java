/*
 * Lets a player grab a supported TNT entity they are looking at, hold it floating in front of
 * them, and throw it along their view. Ownership lives only in the entity's persistent data, as
 * the player's UUID under OWNER_TAG: grabbing writes it, and throwing or release removes it. On
 * each server-side use, the code first looks for a TNT this player already holds and throws it.
 * Otherwise it picks a target along the view ray and grabs it. A server-tick handler pulls every
 * tagged TNT toward its owner and clears the tag when no owner is found in that world.
 */
package com.cydenix.item;

import com.cydenix.ModEntities;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class TNTGauntlet extends Item {
    /**
     * GRAB_RANGE is the reach along the look ray. HOLD_DISTANCE is both the hold offset from the
     * eye and the search-box padding, and 0.75 of it (1.5 blocks) is the crosshair tolerance.
     */
    private static final double GRAB_RANGE = 10.0;
    private static final double HOLD_DISTANCE = 2.0;
    private static final double THROW_POWER = 2.5;
    private static final String OWNER_TAG = "CydeNix_GauntletOwner";

    public TNTGauntlet(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Only the server changes entity state; the client just reports success.
        if (world.isClientSide) {
            return InteractionResultHolder.success(stack);
        }

        // Throwing wins over grabbing, so while a TNT is held a click can never pick up a second
        // one.
        Entity heldTNT = findHeldTNT(player, world);
        if (heldTNT != null) {
            launchTNT(player, heldTNT);
            player.getCooldowns().addCooldown(this, 8);
            return InteractionResultHolder.success(stack);
        }

        Entity target = findTargetTNT(player, world);
        if (target != null) {
            grabTNT(player, target);
            player.getCooldowns().addCooldown(this, 5);
            return InteractionResultHolder.success(stack);
        }

        return InteractionResultHolder.pass(stack);
    }

    /**
     * Matches exact entity types from a fixed set; any type not listed is never grabbed, held or
     * moved, and null gives false.
     */
    public static boolean isSupportedTNT(Entity entity) {
        if (entity == null) {
            return false;
        }

        EntityType<?> type = entity.getType();
        return type == EntityType.TNT
                || type == ModEntities.MINI_TNT.get()
                || type == ModEntities.MEGA_TNT.get()
                || type == ModEntities.MEGA2_TNT.get()
                || type == ModEntities.MEGA3_TNT.get()
                || type == ModEntities.MEGA4_TNT.get()
                || type == ModEntities.MEGA5_TNT.get()
                || type == ModEntities.MEGA7_TNT.get()
                || type == ModEntities.MEGA6_TNT.get()
                || type == ModEntities.MEGA8_TNT.get()
                || type == ModEntities.MEGA9_TNT.get()
                || type == ModEntities.CLUSTER_TNT.get()
                || type == ModEntities.TROLL_TNT.get()
                || type == ModEntities.FIERY_TNT.get()
                || type == ModEntities.MINER_DELIGHT_TNT.get()
                || type == ModEntities.WOODCUTTER_DELIGHT_TNT.get()
                || type == ModEntities.WARP_TNT.get()
                || type == ModEntities.BUNKERBUSTER_TNT.get()
                || type == ModEntities.BIOME_BUSTER_TNT.get()
                || type == ModEntities.WORLD_BUSTER_TNT.get()
                || type == ModEntities.CHUNK_BUSTER_TNT.get()
                || type == ModEntities.BLACK_HOLE_TNT.get()
                || type == ModEntities.WATER_TNT.get()
                || type == ModEntities.LAVA_TNT.get()
                || type == ModEntities.LIGHTNING_TNT.get()
                || type == ModEntities.GRAVITY_TNT.get()
                || type == ModEntities.STARFALL_TNT.get()
                || type == ModEntities.AIR_STRIKE_TNT.get();
    }

    private Entity findTargetTNT(Player player, Level world) {
        Vec3 eye = player.getEyePosition(1.0f);
        Vec3 look = player.getLookAngle();

        // This is a coarse box covering the view ray plus padding; the exact ray test below
        // filters it.
        AABB searchBox = player.getBoundingBox()
                .expandTowards(look.x * GRAB_RANGE, look.y * GRAB_RANGE, look.z * GRAB_RANGE)
                .inflate(HOLD_DISTANCE);

        List<Entity> entities = world.getEntities(
                player,
                searchBox,
                candidate -> candidate.isAlive() && isSupportedTNT(candidate)
        );

        Entity closest = null;
        double closestProjection = Double.MAX_VALUE;

        for (Entity entity : entities) {
            Vec3 eyeToEntity = entity.position().subtract(eye);
            // Since the look vector has unit length, this is the distance along the view from the
            // eye; a TNT 4 blocks straight ahead gives 4.
            double projection = eyeToEntity.dot(look);

            // TNT behind the eye or more than 10 blocks along the ray is skipped.
            if (projection < 0 || projection > GRAB_RANGE) {
                continue;
            }

            Vec3 pointOnView = eye.add(look.scale(projection));
            double distanceFromCrosshair = pointOnView.distanceTo(entity.position());

            // For example, at projection 4 a TNT 1 block off the ray is kept, while one 2 blocks
            // off is rejected.
            if (distanceFromCrosshair > HOLD_DISTANCE * 0.75) {
                continue;
            }

            // The candidate nearest along the ray wins, not the one nearest the crosshair.
            if (projection < closestProjection) {
                closestProjection = projection;
                closest = entity;
            }
        }

        return closest;
    }

    private void grabTNT(Player player, Entity tnt) {
        // Any earlier owner tag is overwritten, so the grabbing player becomes the sole owner.
        tnt.getPersistentData().putUUID(OWNER_TAG, player.getUUID());
        tnt.setDeltaMovement(Vec3.ZERO);
        // Setting hurtMarked makes the server send the changed velocity to clients.
        tnt.hurtMarked = true;
    }

    private Entity findHeldTNT(Player player, Level world) {
        // A held TNT more than 16 blocks from the player is not found here, so the click falls
        // through to grabbing.
        AABB searchArea = player.getBoundingBox().inflate(16.0);
        List<Entity> entities = world.getEntities(
                player,
                searchArea,
                candidate -> candidate.isAlive() && isSupportedTNT(candidate)
        );

        // If several TNT carry this player's tag, the first one in list order is thrown.
        for (Entity entity : entities) {
            if (entity.getPersistentData().hasUUID(OWNER_TAG)
                    && entity.getPersistentData().getUUID(OWNER_TAG).equals(player.getUUID())) {
                return entity;
            }
        }

        return null;
    }

    private void launchTNT(Player player, Entity tnt) {
        Vec3 look = player.getLookAngle();

        // The tag is cleared first so the tick handler stops pulling the TNT back toward the
        // player.
        tnt.getPersistentData().remove(OWNER_TAG);
        // Looking level along x gives velocity (2.5, 0.15, 0); the extra 0.15 adds a small upward
        // lift.
        tnt.setDeltaMovement(
                look.x * THROW_POWER,
                look.y * THROW_POWER + 0.15,
                look.z * THROW_POWER
        );
        tnt.hurtMarked = true;
    }

    public static void updateHeldTNT(Player player, Entity tnt) {
        if (player == null || tnt == null || !tnt.isAlive() || !isSupportedTNT(tnt)) {
            return;
        }

        Vec3 look = player.getLookAngle();
        Vec3 target = player.getEyePosition(1.0f).add(
                look.x * HOLD_DISTANCE,
                look.y * HOLD_DISTANCE,
                look.z * HOLD_DISTANCE
        );

        // Each tick the TNT covers 45% of the gap to its hold point; 4 blocks away it gets speed
        // 1.8, so it eases in instead of snapping.
        Vec3 movement = target.subtract(tnt.position()).scale(0.45);
        tnt.setDeltaMovement(movement);
        tnt.hurtMarked = true;
    }

    /**
     * Returns false for null arguments, unsupported types, or TNT with no owner tag.
     */
    public static boolean isHeldBy(Entity entity, Player player) {
        if (entity == null || player == null || !isSupportedTNT(entity)) {
            return false;
        }
        if (!entity.getPersistentData().hasUUID(OWNER_TAG)) {
            return false;
        }
        return entity.getPersistentData().getUUID(OWNER_TAG).equals(player.getUUID());
    }

    public static boolean isBeingHeld(Entity entity) {
        return entity != null
                && isSupportedTNT(entity)
                && entity.getPersistentData().hasUUID(OWNER_TAG);
    }

    /**
     * Removing an absent tag leaves the data unchanged, so releasing an untagged entity is
     * harmless.
     */
    public static void release(Entity entity) {
        if (entity == null) {
            return;
        }
        entity.getPersistentData().remove(OWNER_TAG);
    }

    /**
     * Keeps each held TNT in front of its owner every server tick, and lets go of a TNT whose owner
     * is no longer in its world.
     */
    @Mod.EventBusSubscriber(modid = "cydenix", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class HeldTNTUpdater {
        @SubscribeEvent
        public static void onServerTick(TickEvent.ServerTickEvent event) {
            // Each tick fires in two phases; acting only at END runs the update once per tick,
            // after entities have moved.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }

            for (ServerLevel level : event.getServer().getAllLevels()) {
                for (Entity entity : level.getAllEntities()) {
                    if (!isBeingHeld(entity)) {
                        continue;
                    }

                    // Only players in the entity's own level are checked, so an owner who changed
                    // dimension or left counts as absent.
                    Player owner = null;
                    for (Player player : level.players()) {
                        if (isHeldBy(entity, player)) {
                            owner = player;
                        }
                    }

                    // With an owner found the TNT is steered, and otherwise its tag is dropped and
                    // it falls freely.
                    if (owner != null) {
                        updateHeldTNT(owner, entity);
                    } else {
                        release(entity);
                    }
                }
            }
        }
    }
}
