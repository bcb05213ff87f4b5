/*
 * A cannon used from the main hand that fires one primed TNT per use, with its type chosen from
 * the off-hand item. use checks the hand, the cooldown and the ammo type on both sides. On the
 * server it spawns and launches the entity, plays a sound, then takes one ammo item and one
 * durability unless the player is in creative, and starts a 10-tick cooldown. Ammo and cooldown
 * are changed only after the entity is successfully added to the world.
 */
package com.cydenix.item;

import com.cydenix.ModEntities;
import com.cydenix.ModItems;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TNTCannonItem extends Item {

    /**
     * The launch speed in blocks per tick along the look vector.
     */
    private static final double SHOOT_SPEED = 2.2;
    /**
     * How far ahead of the player, along the look vector, the TNT appears.
     */
    private static final double SPAWN_DISTANCE = 1.5;
    /**
     * Added after scaling, so a level shot rises slightly.
     */
    private static final double UPWARD_BOOST = 0.12;
    private static final int COOLDOWN_TICKS = 10;

    public TNTCannonItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack cannonStack = player.getItemInHand(hand);
        // Off-hand use passes, because the off hand is the ammo slot.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.pass(cannonStack);
        }

        // While cooling down, use fails with no sound.
        if (player.getCooldowns().isOnCooldown(this)) {
            return InteractionResultHolder.fail(cannonStack);
        }

        ItemStack ammoStack = player.getOffhandItem();
        EntityType<?> tntEntityType = getTNTEntityType(ammoStack);
        // A null type means the off hand is empty or holds an unlisted item. The sound plays on
        // the server only.
        if (tntEntityType == null) {
            if (!level.isClientSide) {
                playFailureSound(level, player);
            }
            return InteractionResultHolder.fail(cannonStack);
        }

        // The entity is spawned only on the server. The client goes straight to the sided result.
        if (level instanceof ServerLevel serverLevel) {
            Entity tntEntity = tntEntityType.create(serverLevel);
            // If the created entity is not a PrimedTnt, use fails before anything is consumed.
            if (!(tntEntity instanceof PrimedTnt tnt)) {
                playFailureSound(serverLevel, player);
                return InteractionResultHolder.fail(cannonStack);
            }

            Vec3 lookDirection = player.getLookAngle().normalize();
            double spawnX = player.getX() + lookDirection.x * SPAWN_DISTANCE;
            // The TNT appears 0.35 below the eyes, offset 1.5 blocks along the look vector.
            double spawnY = player.getEyeY() - 0.35 + lookDirection.y * SPAWN_DISTANCE;
            double spawnZ = player.getZ() + lookDirection.z * SPAWN_DISTANCE;
            tnt.setPos(spawnX, spawnY, spawnZ);

            // Nothing is normalized after the boost, so the speed is slightly over 2.2. A level
            // shot along +Z gets (0, 0.12, 2.2).
            Vec3 velocity = lookDirection.scale(SHOOT_SPEED).add(0.0, UPWARD_BOOST, 0.0);
            tnt.setDeltaMovement(velocity);
            // An 80-tick fuse replaces whatever fuse the entity type set.
            tnt.setFuse(80);

            // If the world refuses the entity, use fails with no sound, no ammo used and no
            // cooldown.
            if (!serverLevel.addFreshEntity(tnt)) {
                return InteractionResultHolder.fail(cannonStack);
            }

            serverLevel.playSound(
                    null,
                    player.getX(),
                    player.getY(),
                    player.getZ(),
                    SoundEvents.GENERIC_EXPLODE,
                    SoundSource.PLAYERS,
                    0.75F,
                    1.35F
            );

            // A null result from getTNTEntityType already excluded an empty off hand, so at least
            // one item is there to remove.
            if (!player.getAbilities().instabuild) {
                ammoStack.shrink(1);
                cannonStack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
            }

            // The cooldown starts only after a successful shot.
            player.getCooldowns().addCooldown(this, COOLDOWN_TICKS);
        }

        // The client gets a success result, and the server gets a consume result.
        return InteractionResultHolder.sidedSuccess(cannonStack, level.isClientSide);
    }

    private void playFailureSound(Level level, Player player) {
        // This plays with a null player, so every nearby player, the user included, hears it. The
        // pitch is fixed at 0.8.
        level.playSound(
                null,
                player.getX(),
                player.getY(),
                player.getZ(),
                SoundEvents.DISPENSER_FAIL,
                SoundSource.PLAYERS,
                0.8F,
                0.8F
        );
    }

    @Nullable
    private EntityType<?> getTNTEntityType(ItemStack ammos){
        if (ammos.isEmpty()) {
            return null;
        } else if (ammos.is(Items.TNT)) {
            return EntityType.TNT;
        } else if (ammos.is(ModItems.MINI_TNT.get())) {
            return ModEntities.MINI_TNT.get();
        } else if (ammos.is(ModItems.STARFALL_TNT.get())) {
            return ModEntities.STARFALL_TNT.get();
        } else if (ammos.is(ModItems.MEGA_TNT.get())) {
            return ModEntities.MEGA_TNT.get();
        } else if (ammos.is(ModItems.MEGA2_TNT.get())) {
            return ModEntities.MEGA2_TNT.get();
        } else if (ammos.is(ModItems.MEGA3_TNT.get())) {
            return ModEntities.MEGA3_TNT.get();
        } else if (ammos.is(ModItems.MEGA4_TNT.get())) {
            return ModEntities.MEGA4_TNT.get();
        } else if (ammos.is(ModItems.MEGA5_TNT.get())) {
            return ModEntities.MEGA5_TNT.get();
        } else if (ammos.is(ModItems.MEGA7_TNT.get())) {
            return ModEntities.MEGA7_TNT.get();
        } else if (ammos.is(ModItems.MEGA6_TNT.get())) {
            return ModEntities.MEGA6_TNT.get();
        } else if (ammos.is(ModItems.MEGA8_TNT.get())) {
            return ModEntities.MEGA8_TNT.get();
        } else if (ammos.is(ModItems.MEGA9_TNT.get())) {
            return ModEntities.MEGA9_TNT.get();
        } else if (ammos.is(ModItems.CLUSTER_TNT.get())) {
            return ModEntities.CLUSTER_TNT.get();
        } else if (ammos.is(ModItems.TROLL_TNT.get())) {
            return ModEntities.TROLL_TNT.get();
        } else if (ammos.is(ModItems.FIERY_TNT.get())) {
            return ModEntities.FIERY_TNT.get();
        } else if (ammos.is(ModItems.WARP_TNT.get())) {
            return ModEntities.WARP_TNT.get();
        } else if (ammos.is(ModItems.Gravity_TNT.get())) {
            return ModEntities.GRAVITY_TNT.get();
        } else if (ammos.is(ModItems.BunkerBuster_TNT.get())) {
            return ModEntities.BUNKERBUSTER_TNT.get();
        } else if (ammos.is(ModItems.BiomeBuster_TNT.get())) {
            return ModEntities.BIOME_BUSTER_TNT.get();
        } else if (ammos.is(ModItems.WorldBuster_TNT.get())) {
            return ModEntities.WORLD_BUSTER_TNT.get();
        } else if (ammos.is(ModItems.ChunkBuster_TNT.get())) {
            return ModEntities.CHUNK_BUSTER_TNT.get();
        } else if (ammos.is(ModItems.Water_TNT.get())) {
            return ModEntities.WATER_TNT.get();
        } else if (ammos.is(ModItems.Blackhole_TNT.get())) {
            return ModEntities.BLACK_HOLE_TNT.get();
        } else if (ammos.is(ModItems.MinerDelight_TNT.get())) {
            return ModEntities.MINER_DELIGHT_TNT.get();
        } else if (ammos.is(ModItems.WoodcutterDelight_TNT.get())) {
            return ModEntities.WOODCUTTER_DELIGHT_TNT.get();
        } else if (ammos.is(ModItems.Lava_TNT.get())) {
            return ModEntities.LAVA_TNT.get();
        } else if (ammos.is(ModItems.LIGHTNING_TNT.get())) {
            return ModEntities.LIGHTNING_TNT.get();
        } else if (ammos.is(ModItems.AirStrike_TNT.get())) {
            return ModEntities.AIR_STRIKE_TNT.get();
        } else {
            // Any item not listed falls through to null, and use reports it as a failure.
            return null;
        }
    }
}
