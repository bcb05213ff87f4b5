/*
 * Implements a drilling charge. After a 60-tick countdown on the server, it turns off gravity and
 * bores a 7-by-7 shaft downward, speeding up each tick, until the block below is bedrock or it
 * reaches y 2 or lower. It then detonates a power-24 explosion and removes itself. tick drives the
 * arming phase and then drillDown, which calls destroyShaft before moving the entity down.
 * finishDrilling and the overridden explode both check and set the finished flag, so only one of
 * them detonates, and the inherited fuse is a 1200-tick fallback.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BunkerBusterTNTEntity extends PrimedTnt {

    /**
     * Set only by the positional constructor; it stays null when the entity is built from its type
     * alone.
     */
    private LivingEntity owner;

    /**
     * Ticks of the arming phase before drilling starts, counted by age.
     */
    private static final int ARMING_TIME = 60;
    /**
     * 1200 ticks for the inherited countdown; if it runs out, the inherited path lands in the
     * explode override below.
     */
    private static final int SAFETY_FUSE = 20 * 60;

    private static final int SHAFT_RADIUS = 3;

    /**
     * Blocks moved per tick. Speed grows by 0.025 per drilling tick and reaches the cap after 52
     * ticks.
     */
    private static final double START_DRILL_SPEED = 0.90;
    private static final double MAX_DRILL_SPEED = 2.20;

    private static final float EXPLOSION_POWER = 24.0F;

    /**
     * age counts arming ticks on the server, drilling marks the second phase, and finished blocks
     * every later action, including a second explosion.
     */
    private int age = 0;
    private int drillingTicks = 0;
    private boolean drilling = false;
    private boolean finished = false;


    public BunkerBusterTNTEntity(EntityType<? extends BunkerBusterTNTEntity> type, Level world) {
        super(type, world);
        // Set here as well as in the other constructor, so entities built from the type alone also
        // start with the long fuse.
        this.setFuse(SAFETY_FUSE);
    }

    public BunkerBusterTNTEntity(Level world, double x, double y, double z, LivingEntity owner) {
        this(ModEntities.BUNKERBUSTER_TNT.get(), world);

        this.setPos(x, y, z);
        this.setDeltaMovement(0.0, 0.0, 0.0);
        this.setFuse(SAFETY_FUSE);

        // The previous-position fields match the spawn point, so interpolation on the first tick
        // starts there.
        this.xo = x;
        this.yo = y;
        this.zo = z;

        this.owner = owner;
    }


    @Override
    public void tick() {
        // The parent tick moves the entity and counts down the fuse before this logic overrides
        // motion. While drilling, the drill's own speed is cleared first, so only drillDown moves
        // it.
        if (drilling) setDeltaMovement(0.0, 0.0, 0.0);
        super.tick();

        // Everything below is server-only; clients run just the parent tick and see results
        // through position sync and sent particles.
        if (level().isClientSide) return;
        if (!(level() instanceof ServerLevel serverWorld)) return;
        if (finished) return;

        age++;

        if (!drilling) {
            // During arming, velocity is cleared after each parent tick so it never builds up
            // across ticks.
            setDeltaMovement(0.0, 0.0, 0.0);

            serverWorld.sendParticles(
                    ParticleTypes.SMOKE,
                    getX(), getY() + 0.5, getZ(),
                    6,
                    0.35, 0.25, 0.35,
                    0.03
            );

            if (age % 4 == 0) {
                serverWorld.sendParticles(
                        ParticleTypes.FLAME,
                        getX(), getY() + 0.5, getZ(),
                        3,
                        0.25, 0.25, 0.25,
                        0.02
                );
            }

            if (age % 20 == 0) {
                // Pitch rises every 20 ticks: ages 20, 40 and 60 give 0.65, 0.85 and 1.05.
                float pitch = 0.45F + ((float) age / ARMING_TIME) * 0.6F;

                serverWorld.playSound(
                        null,
                        getX(), getY(), getZ(),
                        SoundEvents.NOTE_BLOCK_BASS.value(),
                        SoundSource.BLOCKS,
                        2.0F,
                        pitch
                );
            }

            // Portal particles join for the last third, from age 40 (60 * 2 / 3 in integer math).
            if (age >= ARMING_TIME * 2 / 3) {
                serverWorld.sendParticles(
                        ParticleTypes.PORTAL,
                        getX(), getY() + 0.5, getZ(),
                        5,
                        0.7, 0.4, 0.7,
                        0.08
                );
            }

            if (age >= ARMING_TIME) {
                // The velocity set below is cleared at the start of the next tick, from which
                // point drillDown moves the entity itself.
                drilling = true;
                drillingTicks = 0;

                setNoGravity(true);
                setDeltaMovement(0.0, -START_DRILL_SPEED, 0.0);

                serverWorld.sendParticles(
                        ParticleTypes.EXPLOSION,
                        getX(), getY(), getZ(),
                        12,
                        1.5, 0.5, 1.5,
                        0.1
                );

                serverWorld.sendParticles(
                        ParticleTypes.CLOUD,
                        getX(), getY(), getZ(),
                        40,
                        2.0, 1.0, 2.0,
                        0.15
                );

                serverWorld.playSound(
                        null,
                        getX(), getY(), getZ(),
                        SoundEvents.GENERIC_EXPLODE,
                        SoundSource.BLOCKS,
                        2.5F,
                        0.8F
                );

                serverWorld.playSound(
                        null,
                        getX(), getY(), getZ(),
                        SoundEvents.ANVIL_LAND,
                        SoundSource.BLOCKS,
                        2.0F,
                        0.5F
                );
            }

            // The return keeps the arming tick that switches phase from also drilling; drilling
            // starts on the following tick.
            return;
        }

        // Incremented before drilling, so the first drilling tick already runs at 0.925.
        drillingTicks++;
        drillDown(serverWorld);
    }


    private void drillDown(ServerLevel serverWorld) {
        BlockPos below = BlockPos.containing(getX(), getY() - 1.0, getZ());

        // Stops on bedrock directly below, or once at y 2 or lower; either way the final blast
        // goes off where the entity stands.
        if (serverWorld.getBlockState(below).getBlock() == Blocks.BEDROCK) {
            finishDrilling(serverWorld);
            return;
        }

        if (getY() <= 2.0) {
            finishDrilling(serverWorld);
            return;
        }

        // Example: at drilling tick 20 the speed is 0.9 + 0.5 = 1.4 blocks.
        double drillSpeed = START_DRILL_SPEED + drillingTicks * 0.025;
        drillSpeed = Math.min(drillSpeed, MAX_DRILL_SPEED);

        // Blocks are cleared before the move, so the entity is placed into space that is already
        // open.
        destroyShaft(serverWorld, drillSpeed);

        double newY = getY() - drillSpeed;
        // moveTo sets the position directly, without collision, so the entity also passes anything
        // destroyShaft skipped.
        moveTo(getX(), newY, getZ(), getYRot(), getXRot());

        // Важно для клиентского отображения Entity
        setDeltaMovement(0.0, -drillSpeed, 0.0);
        hasImpulse = true;

        serverWorld.sendParticles(
                ParticleTypes.SMOKE,
                getX(), getY() + 2.0, getZ(),
                20,
                1.5, 2.0, 1.5,
                0.12
        );

        serverWorld.sendParticles(
                ParticleTypes.FLAME,
                getX(), getY() + 1.5, getZ(),
                12,
                0.8, 1.5, 0.8,
                0.10
        );

        serverWorld.sendParticles(
                ParticleTypes.CLOUD,
                getX(), getY(), getZ(),
                15,
                1.8, 0.4, 1.8,
                0.15
        );

        // Sound timing uses the inherited tickCount, not age or drillingTicks.
        if (tickCount % 4 == 0) {
            serverWorld.playSound(
                    null,
                    getX(), getY(), getZ(),
                    SoundEvents.ANVIL_HIT,
                    SoundSource.BLOCKS,
                    1.3F,
                    0.45F
            );
        }

        if (tickCount % 10 == 0) {
            serverWorld.playSound(
                    null,
                    getX(), getY(), getZ(),
                    SoundEvents.GENERIC_EXPLODE,
                    SoundSource.BLOCKS,
                    0.8F,
                    0.7F
            );
        }
    }


    private void destroyShaft(ServerLevel serverWorld, double drillSpeed) {
        // Clears a 7-by-7 column from the entity's block down through ceil(speed) + 2 layers below
        // it, inclusive. At speed 0.925 that is 4 layers and at the 2.2 cap it is 6, so the
        // cleared space reaches past the next move.
        int centerX = (int) Math.floor(getX());
        int centerY = (int) Math.floor(getY());
        int centerZ = (int) Math.floor(getZ());

        int layers = (int) Math.ceil(drillSpeed) + 2;

        for (int y = centerY; y >= centerY - layers; y--) {
            for (int x = -SHAFT_RADIUS; x <= SHAFT_RADIUS; x++) {
                for (int z = -SHAFT_RADIUS; z <= SHAFT_RADIUS; z++) {

                    BlockPos pos = BlockPos.containing(centerX + x, y, centerZ + z);
                    BlockState state = serverWorld.getBlockState(pos);

                    if (state.isAir()) continue;
                    if (state.getBlock() == Blocks.BEDROCK) continue;

                    float hardness = state.getDestroySpeed(serverWorld, pos);
                    // Negative hardness marks unbreakable blocks, which are skipped like air and
                    // bedrock.
                    if (hardness < 0.0F) continue;

                    // Each block has a one-in-eight chance of sending break particles.
                    if (random.nextInt(8) == 0) {
                        serverWorld.sendParticles(
                                new BlockParticleOption(ParticleTypes.BLOCK, state),
                                pos.getX() + 0.5,
                                pos.getY() + 0.5,
                                pos.getZ() + 0.5,
                                3,
                                0.3,
                                0.3,
                                0.3,
                                0.12
                        );
                    }

                    // false means the block drops nothing.
                    serverWorld.destroyBlock(pos, false);
                }
            }
        }
    }


    private void finishDrilling(ServerLevel serverWorld) {
        // The finished check makes this run once. Effects, four widening cloud rings and sounds
        // play first, then the explosion is set 2 blocks above the stopping point, and then the
        // entity is discarded.
        if (finished) return;
        finished = true;

        setDeltaMovement(0.0, 0.0, 0.0);

        serverWorld.sendParticles(
                ParticleTypes.EXPLOSION,
                getX(), getY() + 1.0, getZ(),
                100,
                5.0, 4.0, 5.0,
                0.30
        );

        serverWorld.sendParticles(
                ParticleTypes.CLOUD,
                getX(), getY() + 1.0, getZ(),
                180,
                8.0, 5.0, 8.0,
                0.35
        );

        serverWorld.sendParticles(
                ParticleTypes.SMOKE,
                getX(), getY() + 2.0, getZ(),
                150,
                7.0, 8.0, 7.0,
                0.25
        );

        serverWorld.sendParticles(
                ParticleTypes.FLAME,
                getX(), getY() + 1.0, getZ(),
                100,
                6.0, 3.0, 6.0,
                0.25
        );

        spawnImpactRing(serverWorld, 5.0, 32);
        spawnImpactRing(serverWorld, 10.0, 48);
        spawnImpactRing(serverWorld, 16.0, 64);
        spawnImpactRing(serverWorld, 24.0, 80);

        serverWorld.playSound(
                null,
                getX(), getY(), getZ(),
                SoundEvents.GENERIC_EXPLODE,
                SoundSource.BLOCKS,
                4.0F,
                0.35F
        );

        serverWorld.playSound(
                null,
                getX(), getY(), getZ(),
                SoundEvents.ANVIL_LAND,
                SoundSource.BLOCKS,
                3.0F,
                0.4F
        );

        level().explode(
                this,
                getX(),
                getY() + 2.0,
                getZ(),
                EXPLOSION_POWER,
                Level.ExplosionInteraction.TNT
        );

        discard();
    }


    private void spawnImpactRing(ServerLevel serverWorld, double radius, int points) {
        for (int i = 0; i < points; i++) {
            // Points are spaced evenly; the 32 points on the 5-block ring are 11.25 degrees apart.
            double angle = Math.PI * 2.0 * i / points;

            double x = getX() + Math.cos(angle) * radius;
            double z = getZ() + Math.sin(angle) * radius;

            serverWorld.sendParticles(
                    ParticleTypes.CLOUD,
                    x,
                    getY() + 1.0,
                    z,
                    2,
                    0.2,
                    0.2,
                    0.2,
                    0.08
            );
        }
    }


    @Override
    protected void explode() {
        // Reached when the inherited fuse ends. The finished check skips it if drilling already
        // detonated, and setting finished stops any later drilling ticks. The blast sits 1/16 of
        // the way up the body instead of finishDrilling's +2.
        if (finished) return;

        finished = true;

        level().explode(
                this,
                getX(),
                getY(0.0625),
                getZ(),
                EXPLOSION_POWER,
                Level.ExplosionInteraction.TNT
        );
    }


    @Override
    public LivingEntity getOwner() {
        // Returns the field set at construction rather than any owner held by the parent class.
        return this.owner;
    }
}
