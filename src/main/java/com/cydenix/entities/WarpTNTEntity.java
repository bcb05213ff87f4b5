/*
 * Primed TNT that hops on the server to a random nearby standing spot every fourth tick while its
 * fuse burns, then blows up with fixed power 4. tick runs the inherited fuse first.
 * teleportRandomly then tries random offsets, uses findGround to drop each candidate onto the
 * first non-air block below, and takes the first spot with two empty cells above that ground.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class WarpTNTEntity extends PrimedTnt {

    private LivingEntity owner;

    public WarpTNTEntity(EntityType<? extends WarpTNTEntity> type, Level world) {
        super(type, world);
    }

    public WarpTNTEntity(Level world, double x, double y, double z, LivingEntity owner) {
        this(ModEntities.WARP_TNT.get(), world);
        setPos(x, y, z);

        double angle = world.random.nextDouble() * Math.PI * 2.0;
        setDeltaMovement(-Math.sin(angle) * 0.02, 0.20, -Math.cos(angle) * 0.02);

        setFuse(80);

        xo = x;
        yo = y;
        zo = z;

        this.owner = owner;
    }

    @Override
    public void tick() {
        super.tick();

        if (level().isClientSide) {
            return;
        }

        // Teleport every 4 ticks during the fuse.
        // Since flight time is 80 ticks, this gives the TNT up to 20 random teleports.
        if (getFuse() > 0 && tickCount % 4 == 0) {
            teleportRandomly();
        }
    }

    private void teleportRandomly() {
        // Teleport particles need the server level; the check also protects the cast below.
        if (!(level() instanceof ServerLevel)) {
            return;
        }

        ServerLevel serverWorld = (ServerLevel) level();

        double oldX = getX();
        double oldY = getY();
        double oldZ = getZ();

        // Up to 16 tries with offsets of ±8 on X and Z and ±4 on Y; if none qualifies, the TNT
        // stays put this tick.
        for (int attempt = 0; attempt < 16; attempt++) {
            int offsetX = random.nextInt(17) - 8;
            int offsetY = random.nextInt(9) - 4;
            int offsetZ = random.nextInt(17) - 8;

            BlockPos candidate = BlockPos.containing(
                    oldX + offsetX,
                    oldY + offsetY,
                    oldZ + offsetZ
            );

            // Find the first non-air block at or below the candidate, up to 8 blocks down.
            BlockPos groundPos = findGround(candidate, 8);

            if (groundPos == null) {
                continue;
            }

            BlockPos teleportPos = groundPos.above();

            // The landing cell and the cell above it must both be empty so the TNT is never placed
            // inside blocks.
            if (!serverWorld.isEmptyBlock(teleportPos) || !serverWorld.isEmptyBlock(teleportPos.above())) {
                continue;
            }

            BlockState groundState = serverWorld.getBlockState(groundPos);
            if (groundState.isAir()) {
                continue;
            }

            // Centred on the block horizontally and standing on top of the ground block.
            double newX = teleportPos.getX() + 0.5;
            double newY = teleportPos.getY();
            double newZ = teleportPos.getZ() + 0.5;

            serverWorld.sendParticles(
                    ParticleTypes.PORTAL,
                    oldX, oldY + 0.5, oldZ,
                    30,
                    0.4, 0.5, 0.4,
                    0.2
            );
            serverWorld.playSound(null, oldX, oldY, oldZ, SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1.0F, 1.0F);

            this.moveTo(newX, newY, newZ, this.getYRot(), this.getXRot());
            // Flags the movement change so clients receive it; clearing motion makes the TNT sit
            // still at the new spot.
            this.hasImpulse = true;
            this.setDeltaMovement(0, 0, 0);

            serverWorld.sendParticles(
                    ParticleTypes.PORTAL,
                    newX, newY + 0.5, newZ,
                    30,
                    0.4, 0.5, 0.4,
                    0.2
            );
            serverWorld.playSound(null, newX, newY, newZ, SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1.0F, 1.0F);

            return;
        }
    }

    /**
     * Checks start and the cells below it, maxDistance cells in all (8 for the call above), and
     * returns an immutable copy of the first non-air position or null.
     */
    private BlockPos findGround(BlockPos start, int maxDistance) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos(start.getX(), start.getY(), start.getZ());

        for (int i = 0; i < maxDistance; i++) {
            BlockState state = level().getBlockState(mutable);

            if (!state.isAir()) {
                return mutable.immutable();
            }

            mutable.move(0, -1, 0);
        }

        return null;
    }

    /**
     * Fixed 4.0 TNT blast, raised a sixteenth of the entity's height above its feet.
     */
    protected void explode() {
        level().explode(this, getX(), getY(0.0625), getZ(), 4.0F, Level.ExplosionInteraction.TNT);
    }

    @Override
    public LivingEntity getOwner() {
        return owner;
    }
}
