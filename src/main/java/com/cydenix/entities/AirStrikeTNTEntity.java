/*
 * Sends out waves of cluster TNT on the server while this primed TNT's fuse runs, centred on its
 * owner if it has one and on itself otherwise. Every fourth tick, up to eight ClusterTNTEntity
 * spawn at random points in a disc. The disc widens from 16 to 48 to 128 blocks as the running
 * count passes 50 and 100, and spawning stops at 160. Each starts up to 80 blocks above the
 * centre, capped at height 250. When the fuse runs out, it explodes with power 4.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

public class AirStrikeTNTEntity extends PrimedTnt {
    private LivingEntity owner;
    /**
     * A budget of 160 at eight per wave takes twenty waves to use up.
     */
    private static final int TOTAL_TNT = 160;
    private static final int TNT_PER_WAVE = 8;
    private static final double MAX_RADIUS = 128.0;
    private static final double DROP_HEIGHT = 80.0;

    /**
     * The running count across all waves; it also chooses the radius tier.
     */
    private int spawnedTNT = 0;

    public AirStrikeTNTEntity(EntityType<? extends AirStrikeTNTEntity> type, Level world) {
        super(type, world);
    }

    public AirStrikeTNTEntity(Level world, double x, double y, double z, LivingEntity owner) {
        this(ModEntities.AIR_STRIKE_TNT.get(), world);
        this.setPos(x, y, z);

        double angle = world.random.nextDouble() * Math.PI * 2;
        // A small random horizontal nudge of 0.02 plus an upward 0.2.
        this.setDeltaMovement(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);

        this.setFuse(80);
        // Matching the previous position to the spawn point keeps the first frame from
        // interpolating from elsewhere.
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.owner = owner;
    }

    @Override
    public void tick() {
        super.tick();

        // Waves spawn only on the server; clients run just the base tick.
        if (this.level().isClientSide) return;

        if (this.getFuse() > 0) {
            // Spawn TNT waves every 4 ticks
            if (this.tickCount % 4 == 0 && spawnedTNT < TOTAL_TNT) {
                spawnAirStrikeWave();
            }
        }
    }

    private void spawnAirStrikeWave() {
        if (!(this.level() instanceof ServerLevel)) return;

        ServerLevel world = (ServerLevel) this.level();

        // The centre is read again for each wave, so it follows a moving owner. A null owner falls
        // back to this entity's position.
        double centerX = owner != null ? owner.getX() : this.getX();
        double centerY = owner != null ? owner.getY() : this.getY();
        double centerZ = owner != null ? owner.getZ() : this.getZ();

        // The second condition stops a wave partway once the 160 budget is spent.
        for (int i = 0; i < TNT_PER_WAVE && spawnedTNT < TOTAL_TNT; i++) {
            double radius;
            // The tier depends on the count before each drop: drops 0–49 land within 16, 50–99
            // within 48, and the rest within 128. The wave that covers drops 48–55 therefore spans
            // two tiers.
            if (spawnedTNT < 50) radius = 16.0;
            else if (spawnedTNT < 100) radius = 48.0;
            else radius = MAX_RADIUS;

            double angle = random.nextDouble() * Math.PI * 2;
            // Taking the square root of a uniform value spreads targets evenly over the disc's
            // area instead of bunching them at the centre; 0.25 maps to half the radius.
            double distance = Math.sqrt(random.nextDouble()) * radius;

            double targetX = centerX + Math.cos(angle) * distance;
            double targetZ = centerZ + Math.sin(angle) * distance;
            // Example: an owner at y 200 gives 280, which is capped to 250.
            double spawnY = Math.min(centerY + DROP_HEIGHT, 250);

            ClusterTNTEntity clusterTNT = new ClusterTNTEntity(world, targetX, spawnY, targetZ, owner);

            // Setting speed and fuse after construction replaces whatever the ClusterTNTEntity
            // constructor set.
            clusterTNT.setDeltaMovement(0, -0.25, 0);
            clusterTNT.setFuse(200);
            world.addFreshEntity(clusterTNT);

            world.sendParticles(ParticleTypes.SMOKE,
                    targetX, spawnY, targetZ,
                    10,
                    0.3, 0.3, 0.3,
                    0.03);

            spawnedTNT++;
        }

        // One sound per wave, played at the centre.
        world.playSound(null, centerX, centerY, centerZ,
                SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.BLOCKS,
                2.0F, 0.6F);

        System.out.println("AIR STRIKE: " + spawnedTNT + " / " + TOTAL_TNT + " MEGA TNT DEPLOYED");
    }

    protected void explode() {
        // The blast is raised by 0.0625 and has power 4 with TNT block interaction.
        this.level().explode(this, this.getX(), this.getY(0.0625), this.getZ(),
                4.0F, Level.ExplosionInteraction.TNT);
    }

    @Override
    public LivingEntity getOwner() {
        // Null when the entity was made through the type constructor.
        return owner;
    }
}
