/*
 * Primed TNT variant that sends server-side flame effects while the inherited fuse counts down,
 * then sets a wide disk of ground alight when it blasts. tick reads the fuse before the parent
 * tick decrements it. It drives spiralling flame jets over the last 40 fuse ticks and three
 * widening fire rings at fuse 30, 20 and 10, then hands off to the parent. explode sends a
 * particle burst, triggers a power-4 TNT explosion and only then calls igniteArea, so fire lands
 * on whatever terrain the blast leaves.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class FieryTNTEntity extends PrimedTnt {
    /**
     * Stays null when only the two-argument constructor runs; getOwner returns this field rather
     * than anything the parent class stores.
     */
    @Nullable
    private LivingEntity owner;

    private static final int FUSE_TIME = 80;
    private static final float EXPLOSION_POWER = 4.0F;
    /**
     * Radius in blocks of the fire disk; igniteArea scans a 61 by 61 square and drops columns
     * outside the circle.
     */
    private static final int FIRE_RADIUS = 30;

    /**
     * Ignition chance at the blast column; igniteArea scales it down to 0.42 * 0.55 = 0.231 at the
     * rim.
     */
    private static final double FIRE_CHANCE = 0.42;

    public FieryTNTEntity(EntityType<? extends FieryTNTEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Starts with a 0.2 upward hop and 0.02 sideways in a random horizontal direction; setting the
     * previous-position fields to the spawn point keeps the first interpolated frame from starting
     * elsewhere.
     */
    public FieryTNTEntity(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(ModEntities.FIERY_TNT.get(), level);
        this.setPos(x, y, z);
        double angle = level.random.nextDouble() * Math.PI * 2.0D;
        this.setDeltaMovement(-Math.sin(angle) * 0.02D, 0.2D, -Math.cos(angle) * 0.02D);
        this.setFuse(FUSE_TIME);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.owner = owner;
    }

    @Override
    public void tick() {
        // Read before super.tick decrements it, so the effects see fuse values 80 down to 1 and
        // the tick that ends in the blast still gets its spew.
        int fuseBeforeTick = this.getFuse();

        if (this.level() instanceof ServerLevel server && fuseBeforeTick > 0) {
            if (fuseBeforeTick <= 40) {
                spawnFireSpew(server, fuseBeforeTick);
            }

            // Exact matches, so each ring appears once as the fuse passes that value;
            // spawnFireRing relies on only these three values arriving.
            if (fuseBeforeTick == 30 || fuseBeforeTick == 20 || fuseBeforeTick == 10) {
                spawnFireRing(server, fuseBeforeTick);
            }
        }

        super.tick();
    }

    /**
     * Worked numbers: fuse 40 gives progress 0, spread 0.25 and reach 2; fuse 1 gives progress
     * 0.975, spread about 0.98 and reach about 4.93.
     */
    private void spawnFireSpew(ServerLevel server, int fuse) {
        // Fuse counts down, so invert it to get an "almost exploding" progress value
        double progress = 1.0D - (fuse / 40.0D);

        // Core bubbling cloud around the TNT
        double spread = 0.25D + (progress * 0.75D);

        server.sendParticles(
                ParticleTypes.FLAME,
                this.getX(), this.getY() + 0.5D, this.getZ(),
                8,
                spread, 0.20D, spread,
                0.03D
        );

        int directions = 12; // number of fire "arms"
        double rotation = this.tickCount * 0.20D; // makes the spiral turn over time
        // Jets step out from 0.4 in 0.45 increments up to this reach, so each of the 12 arms
        // carries 4 points at reach 2 and 11 points near reach 4.93.
        double maxDistance = 2.0D + (progress * 3.0D); // final reach / "maximum inflation"

        for (int direction = 0; direction < directions; direction++) {
            // Arms sit 30 degrees apart, and the whole pattern turns about 0.2 radians per tick.
            double angle = ((Math.PI * 2.0D) * direction / directions) + rotation;

            // Step outward from the center so these look like flame jets instead of boring ring points
            for (double distance = 0.4D; distance <= maxDistance; distance += 0.45D) {
                double particleX = this.getX() + Math.cos(angle) * distance;
                double particleZ = this.getZ() + Math.sin(angle) * distance;

                // Adds a wobble of up to 0.12 blocks that depends on both distance and time, so
                // each jet ripples.
                double particleY = this.getY()
                        + 0.5D
                        + (Math.sin((distance * 1.5D) + this.tickCount * 0.30D) * 0.12D);

                server.sendParticles(
                        ParticleTypes.FLAME,
                        particleX, particleY, particleZ,
                        2,
                        0.04D, 0.04D, 0.04D, 0.01D
                );

                // Occasional random smoke so each jet looks rough and chaotic
                if (this.random.nextInt(8) == 0) {
                    server.sendParticles(
                            ParticleTypes.SMOKE,
                            particleX, particleY + 0.05D, particleZ,
                            1,
                            0.03D, 0.05D, 0.03D, 0.01D
                    );
                }
            }
        }

        // A little lava for that "molten core" vibe
        server.sendParticles(
                ParticleTypes.LAVA,
                this.getX(), this.getY() + 0.5D, this.getZ(),
                2,
                spread, 0.20D, spread,
                0.02D
        );
    }

    /**
     * Fuse 30, 20 and 10 give radii 4, 6 and 8; any other value would also take the last branch,
     * so the caller's filter is what limits the rings to three.
     */
    private void spawnFireRing(ServerLevel server, int fuse) {
        double radius;

        if (fuse == 30) {
            radius = 4.0D;
        } else if (fuse == 20) {
            radius = 6.0D;
        } else {
            radius = 8.0D;
        }

        int points = 96;

        // Three stacked bands, each 0.4 blocks wider and 0.08 higher than the last; at fuse 20
        // they sit at radii 6, 6.4 and 6.8.
        for (int layer = 0; layer < 3; layer++) {
            double ringRadius = radius + (layer * 0.4D);
            double layerHeight = layer * 0.08D;

            for (int i = 0; i < points; i++) {
                double angle = (Math.PI * 2.0D) * i / points;

                double particleX = this.getX() + Math.cos(angle) * ringRadius;
                double particleZ = this.getZ() + Math.sin(angle) * ringRadius;
                double particleY = this.getY() + 0.5D + layerHeight;

                server.sendParticles(
                        ParticleTypes.FLAME,
                        particleX, particleY, particleZ,
                        2,
                        0.025D, 0.025D, 0.025D, 0.005D
                );

                // Every sixth of the 96 points, 16 per band, also gets a motionless lava particle.
                if (i % 6 == 0) {
                    server.sendParticles(
                            ParticleTypes.LAVA,
                            particleX, particleY + 0.05D, particleZ,
                            1,
                            0.0D, 0.0D, 0.0D, 0.0D
                    );
                }

                // Every eighth point, 12 per band, adds smoke; indices divisible by 24 get both
                // lava and smoke.
                if (i % 8 == 0) {
                    server.sendParticles(
                            ParticleTypes.SMOKE,
                            particleX, particleY + 0.10D, particleZ,
                            1,
                            0.02D, 0.04D, 0.02D, 0.01D
                    );
                }
            }
        }

        server.sendParticles(
                ParticleTypes.FLAME,
                this.getX(), this.getY() + 0.5D, this.getZ(),
                80,
                radius * 0.25D, 0.5D, radius * 0.25D,
                0.08D
        );
    }

    /**
     * Acts only on a server level. Coordinates are sampled once so particles, blast and fire share
     * one centre, and getY(0.0625) takes a point one-sixteenth of the way up the bounding box.
     */
    protected void explode() {
        if (this.level() instanceof ServerLevel server) {
            double x = this.getX();
            double y = this.getY(0.0625D);
            double z = this.getZ();

            server.sendParticles(
                    ParticleTypes.FLAME,
                    x, y + 0.5D, z,
                    180,
                    2.5D, 1.2D, 2.5D,
                    0.10D
            );

            server.sendParticles(
                    ParticleTypes.LAVA,
                    x, y + 0.5D, z,
                    50,
                    2.0D, 0.8D, 2.0D,
                    0.08D
            );

            server.sendParticles(
                    ParticleTypes.LARGE_SMOKE,
                    x, y + 0.5D, z,
                    40,
                    1.5D, 0.8D, 1.5D,
                    0.06D
            );

            server.explode(
                    this,
                    x, y, z,
                    EXPLOSION_POWER,
                    Level.ExplosionInteraction.TNT
            );

            // Called after the explosion, so the new fire is not caught in the blast.
            igniteArea(server, x, y, z);
        }
    }

    /**
     * For each column of the disk, rolls the distance-scaled chance, then scans from 12 above to
     * 12 below the blast block. Fire goes at the first empty position that sits on a non-air,
     * fluid-free block and where the fire state can survive, so a column gets at most one fire.
     */
    private void igniteArea(ServerLevel server, double centerX, double centerY, double centerZ) {
        int baseX = (int) Math.floor(centerX);
        int baseY = (int) Math.floor(centerY);
        int baseZ = (int) Math.floor(centerZ);

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos below = new BlockPos.MutableBlockPos();

        for (int dx = -FIRE_RADIUS; dx <= FIRE_RADIUS; dx++) {
            for (int dz = -FIRE_RADIUS; dz <= FIRE_RADIUS; dz++) {
                // Comparing integer squared distance with 900 keeps the circle exact and takes a
                // square root only for kept columns.
                int distanceSquared = dx * dx + dz * dz;
                if (distanceSquared > FIRE_RADIUS * FIRE_RADIUS) {
                    continue;
                }

                double distance = Math.sqrt(distanceSquared);
                double normalizedDistance = distance / FIRE_RADIUS;

                // Center is most likely to burn, outer edge is less likely
                double chance = FIRE_CHANCE * (1.0D - normalizedDistance * 0.45D);

                // Example: a column 15 blocks out has chance 0.42 * (1 - 0.5 * 0.45) = 0.3255, and
                // a nextDouble above that skips the column.
                if (this.random.nextDouble() > chance) {
                    continue;
                }

                // Search from top down in this column for the highest air block that can actually hold fire
                for (int offsetY = 12; offsetY >= -12; offsetY--) {
                    int worldX = baseX + dx;
                    int worldY = baseY + offsetY;
                    int worldZ = baseZ + dz;

                    // Rows outside the build height are skipped without ending the scan, so valid
                    // rows below are still reached.
                    if (server.isOutsideBuildHeight(worldY)) {
                        continue;
                    }

                    pos.set(worldX, worldY, worldZ);
                    below.set(worldX, worldY - 1, worldZ);

                    if (!server.isEmptyBlock(pos)) {
                        continue;
                    }

                    BlockState belowState = server.getBlockState(below);
                    // Rejects air and any support holding fluid, including waterlogged blocks.
                    if (belowState.isAir() || !belowState.getFluidState().isEmpty()) {
                        continue;
                    }

                    // BaseFireBlock.getState picks the fire variant suited to this position, such
                    // as soul fire over soul soil.
                    BlockState fireState = BaseFireBlock.getState(server, pos);

                    if (fireState.canSurvive(server, pos)) {
                        // UPDATE_ALL notifies neighbours and sends the block to clients; the break
                        // stops the column after one placement.
                        server.setBlock(pos, fireState, Block.UPDATE_ALL);
                        break;
                    }
                }
            }
        }
    }

    @Override
    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }
}
