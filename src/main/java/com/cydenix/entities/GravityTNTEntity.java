/*
 * Primed TNT variant that, over a 160-tick fuse, pulls nearby non-creative entities toward itself
 * and ends by flinging them outward and exploding. tick lets the parent decrement the fuse first,
 * then runs on the server. It calls pullEntities and layered particle effects, and adds a
 * collapsing cloud ring and faster, rising-pitch sound cues as the fuse shortens. explode sets
 * outward velocities through pushEntitiesAway, then sends particles, rings and sound, and finally
 * triggers a power-8 TNT explosion. Both entity sweeps apply the same filter, built on
 * isCreativePlayer.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class GravityTNTEntity extends PrimedTnt {
    /**
     * Stays null when only the two-argument constructor runs; getOwner returns it.
     */
    private LivingEntity owner;

    private static final int FUSE_TIME = 160;

    private static final double PULL_RADIUS = 40.0D;
    /**
     * Base of the per-tick pull; pullEntities scales it from 0.063 at the 40-block edge to 0.63
     * near the centre.
     */
    private static final double PULL_STRENGTH = 0.42D;

    private static final double PUSH_RADIUS = 48.0D;
    /**
     * Horizontal push speed ranges from 4.5 at the 48-block edge to 13 at the centre, while the
     * vertical speed runs from UPWARD_FORCE (4) up to 8.
     */
    private static final double PUSH_STRENGTH = 10.0D;
    private static final double UPWARD_FORCE = 4.0D;

    /**
     * Number of cloud streams per wind burst.
     */
    private static final int WIND_STREAMS = 24;

    public GravityTNTEntity(EntityType<? extends GravityTNTEntity> type, Level world) {
        super(type, world);
    }

    public GravityTNTEntity(Level world, double x, double y, double z, LivingEntity owner) {
        this(ModEntities.GRAVITY_TNT.get(), world);
        this.setPos(x, y, z);
        double angle = world.random.nextDouble() * Math.PI * 2.0D;
        this.setDeltaMovement(-Math.sin(angle) * 0.02D, 0.2D, -Math.cos(angle) * 0.02D);
        this.setFuse(FUSE_TIME);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.owner = owner;
    }

    @Override
    public void tick() {
        // The parent tick runs first, so the fuse read below is already decremented; on the tick
        // it reaches zero the parent has already handled the blast, and the fuse check returns
        // early.
        super.tick();

        if (this.level().isClientSide) return;
        if (!(this.level() instanceof ServerLevel)) return;

        ServerLevel serverWorld = (ServerLevel) this.level();
        int fuse = this.getFuse();

        if (fuse <= 0) return;

        pullEntities();
        spawnCoreParticles(serverWorld);

        // Keyed to tickCount parity, so wind bursts come every other tick whatever the fuse.
        if (this.tickCount % 2 == 0) {
            spawnWindParticles(serverWorld);
        }

        if (fuse <= 40) {
            spawnFinalChargeParticles(serverWorld);

            // Fires at fuse 40, 35, ... 5, giving eight ring pulses.
            if (fuse % 5 == 0) {
                spawnChargeRing(serverWorld);
            }
        }

        // Sounds come every 20 ticks above fuse 80, every 10 from 80 down to 41 and every 5 in the
        // last 40. Pitch example: fuse 140 gives progress 0.125 and pitch 0.6; fuse 5 gives
        // 0.96875 and about 1.61.
        int soundInterval = fuse > 80 ? 20 : (fuse > 40 ? 10 : 5);

        if (fuse % soundInterval == 0) {
            float progress = 1.0F - (fuse / (float) FUSE_TIME);
            float pitch = 0.45F + progress * 1.20F;

            // A null player excludes no one, so every nearby player hears it.
            serverWorld.playSound(
                    null,
                    this.getX(), this.getY(), this.getZ(),
                    SoundEvents.ENDERMAN_STARE,
                    SoundSource.BLOCKS,
                    1.80F,
                    pitch
            );
        }
    }

    /**
     * Adds to each entity's current velocity rather than replacing it, so the pull accumulates
     * tick after tick.
     */
    private void pullEntities() {
        // Box reaches 40 blocks beyond the bounding box on each side; the distance check below
        // trims it to a sphere.
        AABB area = this.getBoundingBox().inflate(PULL_RADIUS);

        List<Entity> entities = this.level().getEntities(
                this,
                area,
                target -> target.isAlive()
                        && target != this
                        && !isCreativePlayer(target)
        );

        for (Entity entity : entities) {
            double dx = this.getX() - entity.getX();
            double dy = this.getY() - entity.getY();
            double dz = this.getZ() - entity.getZ();

            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

            // Skipping entities within 0.75 blocks also keeps the division below away from tiny
            // distances.
            if (distance < 0.75D) {
                continue;
            }

            if (distance > PULL_RADIUS) {
                continue;
            }

            double normalX = dx / distance;
            double normalY = dy / distance;
            double normalZ = dz / distance;

            // The factor runs from 1 at the centre to 0 at 40 blocks.
            double distanceFactor = 1.0D - Math.min(distance / PULL_RADIUS, 1.0D);

            // Quadratic falloff: at 20 blocks the factor is 0.5 and the force is 0.42 * (0.15 +
            // 0.25 * 1.35), about 0.205; at 40 blocks it is 0.063.
            double force = PULL_STRENGTH * (0.15D + distanceFactor * distanceFactor * 1.35D);

            Vec3 motion = entity.getDeltaMovement();

            entity.setDeltaMovement(
                    motion.x + normalX * force,
                    motion.y + normalY * force,
                    motion.z + normalZ * force
            );

            // Marks the velocity as changed so it is sent to clients; hurtMarked also sends it to a
            // player's own client.
            entity.hasImpulse = true;
            entity.hurtMarked = true;
        }
    }

    private void spawnCoreParticles(ServerLevel serverWorld) {
        serverWorld.sendParticles(
                ParticleTypes.PORTAL,
                this.getX(),
                this.getY() + 0.5D,
                this.getZ(),
                30,
                2.0D,
                2.0D,
                2.0D,
                0.12D
        );

        serverWorld.sendParticles(
                ParticleTypes.CLOUD,
                this.getX(),
                this.getY() + 0.5D,
                this.getZ(),
                10,
                1.5D,
                1.0D,
                1.5D,
                0.05D
        );

        serverWorld.sendParticles(
                ParticleTypes.SMOKE,
                this.getX(),
                this.getY() + 0.5D,
                this.getZ(),
                15,
                1.3D,
                1.3D,
                1.3D,
                0.08D
        );
    }

    private void spawnWindParticles(ServerLevel serverWorld) {
        for (int i = 0; i < WIND_STREAMS; i++) {
            double angle = this.random.nextDouble() * Math.PI * 2.0D;
            // Streams start 12 to 42 blocks out horizontally and between 5 below and 7 above the
            // TNT.
            double radius = 12.0D + this.random.nextDouble() * (PULL_RADIUS - 10.0D);
            double height = -5.0D + this.random.nextDouble() * 12.0D;

            double startX = this.getX() + Math.cos(angle) * radius;
            double startY = this.getY() + height;
            double startZ = this.getZ() + Math.sin(angle) * radius;

            double dx = this.getX() - startX;
            double dy = (this.getY() + 0.5D) - startY;
            double dz = this.getZ() - startZ;

            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);

            if (length <= 0.0D) {
                continue;
            }

            // Unit direction toward the core point 0.5 above the TNT.
            dx /= length;
            dy /= length;
            dz /= length;

            for (int p = 0; p < 8; p++) {
                // Eight particles spaced two blocks apart cover 0 to 14 blocks along each stream.
                double progress = p * 2.0D;

                double particleX = startX + dx * progress;
                double particleY = startY + dy * progress;
                double particleZ = startZ + dz * progress;

                serverWorld.sendParticles(
                        ParticleTypes.CLOUD,
                        particleX,
                        particleY,
                        particleZ,
                        1,
                        0.03D,
                        0.03D,
                        0.03D,
                        0.02D
                );
            }
        }
    }

    private void spawnFinalChargeParticles(ServerLevel serverWorld) {
        serverWorld.sendParticles(
                ParticleTypes.PORTAL,
                this.getX(),
                this.getY() + 0.5D,
                this.getZ(),
                40,
                3.0D,
                2.5D,
                3.0D,
                0.20D
        );

        serverWorld.sendParticles(
                ParticleTypes.SMOKE,
                this.getX(),
                this.getY() + 0.5D,
                this.getZ(),
                25,
                2.0D,
                2.0D,
                2.0D,
                0.10D
        );

        serverWorld.sendParticles(
                ParticleTypes.CLOUD,
                this.getX(),
                this.getY() + 0.5D,
                this.getZ(),
                20,
                2.5D,
                1.5D,
                2.5D,
                0.08D
        );
    }

    private void spawnChargeRing(ServerLevel serverWorld) {
        int fuse = this.getFuse();

        // Worked: fuse 40 gives radius 14, fuse 20 gives 8, and fuse 5 gives progress 0.875 and
        // radius 3.5.
        double progress = 1.0D - Math.min(fuse / 40.0D, 1.0D);

        // The ring starts wide and collapses into the TNT
        double radius = 14.0D - progress * 12.0D;
        int points = 48;

        for (int i = 0; i < points; i++) {
            double angle = (Math.PI * 2.0D) * i / points;

            double x = this.getX() + Math.cos(angle) * radius;
            double z = this.getZ() + Math.sin(angle) * radius;

            // Zero spread and speed keep each point fixed, so the ring reads as a sharp circle.
            serverWorld.sendParticles(
                    ParticleTypes.CLOUD,
                    x,
                    this.getY() + 0.3D,
                    z,
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );
        }
    }

    /**
     * Effects and pushEntitiesAway run first, so entity velocities are already set when
     * level().explode fires at power 8 from one-sixteenth of the bounding box height.
     */
    protected void explode() {
        if (!this.level().isClientSide) {
            pushEntitiesAway();

            if (this.level() instanceof ServerLevel) {
                ServerLevel serverWorld = (ServerLevel) this.level();

                serverWorld.sendParticles(
                        ParticleTypes.EXPLOSION,
                        this.getX(),
                        this.getY(),
                        this.getZ(),
                        100,
                        7.0D,
                        5.0D,
                        7.0D,
                        0.30D
                );

                serverWorld.sendParticles(
                        ParticleTypes.CLOUD,
                        this.getX(),
                        this.getY(),
                        this.getZ(),
                        200,
                        12.0D,
                        6.0D,
                        12.0D,
                        0.40D
                );

                // Four concentric rings at 6, 12, 20 and 30 blocks, with more points on the wider
                // rings.
                spawnExplosionRing(serverWorld, 6.0D, 48);
                spawnExplosionRing(serverWorld, 12.0D, 64);
                spawnExplosionRing(serverWorld, 20.0D, 80);
                spawnExplosionRing(serverWorld, 30.0D, 100);

                serverWorld.playSound(
                        null,
                        this.getX(),
                        this.getY(),
                        this.getZ(),
                        SoundEvents.GENERIC_EXPLODE,
                        SoundSource.BLOCKS,
                        4.0F,
                        0.45F
                );
            }
        }

        this.level().explode(
                this,
                this.getX(),
                this.getY(0.0625D),
                this.getZ(),
                8.0F,
                Level.ExplosionInteraction.TNT
        );
    }

    /**
     * Unlike the pull, this replaces each entity's velocity outright instead of adding to it.
     */
    private void pushEntitiesAway() {
        AABB area = this.getBoundingBox().inflate(PUSH_RADIUS);

        List<Entity> entities = this.level().getEntities(
                this,
                area,
                target -> target.isAlive()
                        && target != this
                        && !isCreativePlayer(target)
        );

        for (Entity entity : entities) {
            double dx = entity.getX() - this.getX();
            double dy = entity.getY() - this.getY();
            double dz = entity.getZ() - this.getZ();

            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

            // inflate gives a box, so entities in its corners are dropped here.
            if (distance > PUSH_RADIUS) {
                continue;
            }

            // At near-zero distance the direction is undefined, so a random horizontal direction
            // with distance 1 is used instead.
            if (distance < 0.10D) {
                double randomAngle = this.random.nextDouble() * Math.PI * 2.0D;
                dx = Math.cos(randomAngle);
                dz = Math.sin(randomAngle);
                dy = 0.5D;
                distance = 1.0D;
            }

            // Horizontal parts are divided by the full 3D distance, so entities far above or below
            // are thrown mostly upward, and one directly overhead gets no horizontal push.
            double normalX = dx / distance;
            double normalZ = dz / distance;

            double distanceFactor = 1.0D - Math.min(distance / PUSH_RADIUS, 1.0D);
            // Worked: at 24 blocks the factor is 0.5, giving horizontal speed 10 * (0.45 + 0.425)
            // = 8.75 and vertical speed 4 + 2 = 6; at 48 blocks these are 4.5 and 4.
            double force = PUSH_STRENGTH * (0.45D + distanceFactor * 0.85D);

            entity.setDeltaMovement(
                    normalX * force,
                    UPWARD_FORCE + distanceFactor * 4.0D,
                    normalZ * force
            );

            entity.hasImpulse = true;
            entity.hurtMarked = true;
        }
    }

    private void spawnExplosionRing(ServerLevel serverWorld, double radius, int points) {
        for (int i = 0; i < points; i++) {
            double angle = (Math.PI * 2.0D) * i / points;

            double x = this.getX() + Math.cos(angle) * radius;
            double z = this.getZ() + Math.sin(angle) * radius;

            serverWorld.sendParticles(
                    ParticleTypes.CLOUD,
                    x,
                    this.getY() + 0.5D,
                    z,
                    2,
                    0.15D,
                    0.15D,
                    0.15D,
                    0.05D
            );
        }
    }

    /**
     * True only for players in creative mode, so every other living entity passes both sweeps.
     */
    private boolean isCreativePlayer(Entity entity) {
        if (entity instanceof Player) {
            Player player = (Player) entity;
            return player.isCreative();
        }

        return false;
    }

    @Override
    public LivingEntity getOwner() {
        return this.owner;
    }
}
