/*
 * Primed TNT that, while its fuse runs, calls lightning down at random spots around itself on the
 * server, with strikes coming faster as the fuse shortens. It ends with a ring of eight bolts and
 * a power-8 block-breaking explosion. The position constructor sets the launch, the 120-tick fuse
 * and the owner. tick drives the strike schedule through spawnRandomLightning.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class LightningTNTEntity extends PrimedTnt {
    /**
     * Set only by the position constructor; the registry constructor leaves it null, and getOwner
     * returns it as is.
     */
    private LivingEntity owner;
    private static final int FUSE_TIME = 120; // 6 seconds
    /**
     * Radius in blocks of the disc around the entity where random strikes land.
     */
    private static final double STRIKE_RADIUS = 28.0;

    public LightningTNTEntity(EntityType<? extends LightningTNTEntity> type, Level world) {
        super(type, world);
    }

    public LightningTNTEntity(Level world, double x, double y, double z, LivingEntity owner) {
        this(ModEntities.LIGHTNING_TNT.get(), world);
        this.setPos(x, y, z);
        double angle = world.random.nextDouble() * Math.PI * 2.0D;
        // Upward 0.2 with a 0.02 horizontal push in a random direction; angle 0 gives (0, 0.2,
        // -0.02).
        this.setDeltaMovement(-Math.sin(angle) * 0.02D, 0.2D, -Math.cos(angle) * 0.02D);
        this.setFuse(FUSE_TIME);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.owner = owner;
    }

    @Override
    public void tick() {
        // The parent tick runs first, so getFuse below reads the fuse as left by the parent's
        // update.
        super.tick();

        if (level().isClientSide) return;
        // Guards the cast below, so every effect after it runs only on the server.
        if (!(level() instanceof ServerLevel)) return;

        ServerLevel serverWorld = (ServerLevel) level();
        int fuse = this.getFuse();

        if (fuse > 0) {
            if (this.tickCount % 2 == 0) {
                serverWorld.sendParticles(ParticleTypes.SWEEP_ATTACK,
                        this.getX(), this.getY() + 0.5D, this.getZ(),
                        10, 1.2, 1.2, 1.2, 0.12);
            }

            // Strikes get more frequent as the fuse runs down
            int strikeInterval;
            // The interval is tested against tickCount, not the fuse: fuse 100 strikes on ticks
            // divisible by 20, and fuse 15 strikes on every even tick.
            if (fuse > 80) {
                strikeInterval = 20;
            } else if (fuse > 40) {
                strikeInterval = 10;
            } else if (fuse > 20) {
                strikeInterval = 5;
            } else {
                strikeInterval = 2;
            }

            if (this.tickCount % strikeInterval == 0) {
                spawnRandomLightning(serverWorld);
            }

            // Thunder plays when the fuse is a multiple of 20 (100, 80, 60, 40, 20), separately
            // from the strike schedule.
            if (fuse % 20 == 0) {
                serverWorld.playSound(null, this.getX(), this.getY(), this.getZ(),
                        SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 0.8f, 1.5f);
            }
        }
    }

    private void spawnRandomLightning(ServerLevel serverWorld) {
        double angle = this.random.nextDouble() * Math.PI * 2;
        // The square root spreads strikes evenly over the disc's area instead of bunching them at
        // the centre; a roll of 0.25 gives 0.5 × 28 = 14 blocks.
        double distance = Math.sqrt(this.random.nextDouble()) * STRIKE_RADIUS;
        double x = this.getX() + Math.cos(angle) * distance;
        double z = this.getZ() + Math.sin(angle) * distance;

        // Floor keeps negative coordinates in the right block column, and the MOTION_BLOCKING
        // height puts the bolt on the top surface.
        int y = serverWorld.getHeight(
                Heightmap.Types.MOTION_BLOCKING,
                (int) Math.floor(x), (int) Math.floor(z));

        LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(serverWorld);
        // If creation fails, both the bolt and its particles are skipped.
        if (lightning == null) return;

        lightning.moveTo(Vec3.atBottomCenterOf(BlockPos.containing(x, y, z)));
        serverWorld.addFreshEntity(lightning);

        serverWorld.sendParticles(ParticleTypes.EXPLOSION,
                x, y + 0.5, z, 20, 0.8, 1.5, 0.8, 0.18);
    }

    protected void explode() {
        if (!level().isClientSide && level() instanceof ServerLevel) {
            ServerLevel serverWorld = (ServerLevel) level();

            // Eight bolts 45 degrees apart, each 6 to 16 blocks out; i = 2 is 90 degrees, straight
            // along +z.
            for (int i = 0; i < 8; i++) {
                double angle = (Math.PI * 2 * i) / 8.0;
                double radius = 6.0 + random.nextDouble() * 10.0;
                double x = this.getX() + Math.cos(angle) * radius;
                double z = this.getZ() + Math.sin(angle) * radius;

                int y = serverWorld.getHeight(
                        Heightmap.Types.MOTION_BLOCKING,
                        (int) Math.floor(x), (int) Math.floor(z));

                LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(serverWorld);
                if (lightning != null) {
                    lightning.moveTo(Vec3.atBottomCenterOf(BlockPos.containing(x, y, z)));
                    serverWorld.addFreshEntity(lightning);
                }
            }

            serverWorld.sendParticles(ParticleTypes.CRIT,
                    this.getX(), this.getY(), this.getZ(), 100, 5.0, 3.0, 5.0, 0.3);
            serverWorld.sendParticles(ParticleTypes.EXPLOSION,
                    this.getX(), this.getY(), this.getZ(), 30, 3.0, 2.0, 3.0, 0.2);
        }

        // Sits outside the server check, so it runs on either side; power 8 with TNT block
        // interaction.
        this.level().explode(this, this.getX(), this.getY(0.0625D), this.getZ(), 8.0F, Level.ExplosionInteraction.TNT);
    }

    @Override
    public LivingEntity getOwner() {
        return this.owner;
    }
}
