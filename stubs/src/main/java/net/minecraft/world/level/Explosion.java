// Stand-in for the game's explosion: removes the blocks within its power's radius (bedrock and fluids stay),
// sets off the blocks it removes through their exploded hook, and hurts and pushes the entities near it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final boolean fire;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire,
                     Level.ExplosionInteraction interaction) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius; this.fire = fire;
    }

    /** The living entity behind the blast: the igniter of a primed TNT, or the source itself. */
    public LivingEntity getIndirectSourceEntity() {
        if (source instanceof PrimedTnt tnt) return tnt.getOwner();
        return source instanceof LivingEntity living ? living : null;
    }
    public LivingEntity m_252906_() { return getIndirectSourceEntity(); }

    /**
     * Unlike the game, blocks go by distance alone rather than by rays weakened by blast
     * resistance, and none of them drop as items.
     */
    public void explode() {
        List<BlockPos> hit = new ArrayList<>();
        double r2 = (double) radius * radius;
        int r = (int) Math.ceil(radius);
        if (4.19 * r * r * r > level.blockCount()) {
            for (BlockPos pos : level.blockPositions()) if (within(pos, r2)) hit.add(pos);
        } else {
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                BlockPos pos = BlockPos.containing(x + dx, y + dy, z + dz);
                if (within(pos, r2)) hit.add(pos);
            }
        }
        int removed = 0;
        for (BlockPos pos : hit) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir() || !state.getFluidState().isEmpty() || state.getBlock().properties().destroyTime < 0) continue;
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            state.getBlock().wasExploded(level, pos, this);
            removed++;
            if (fire && level.random.nextInt(3) == 0 && !level.getBlockState(pos.below()).isAir()) {
                level.setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
            }
        }
        level.events.add(String.format("explosion at (%.1f, %.1f, %.1f) power %.1f: %d blocks removed", x, y, z, radius, removed));
        double reach = radius * 2.0;
        // Damage uses the game's formula, but without the game's share of the blast that gets past
        // cover, so walls shield no one.
        for (Entity e : level.getEntities(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach))) {
            Vec3 away = e.position().subtract(new Vec3(x, y, z));
            double impact = 1.0 - away.length() / reach;
            if (impact <= 0) continue;
            e.hurt(e.damageSources().explosion(), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            e.setDeltaMovement(e.getDeltaMovement().add(away.normalize().scale(impact)));
        }
    }

    private boolean within(BlockPos pos, double r2) {
        double dx = pos.getX() + 0.5 - x, dy = pos.getY() + 0.5 - y, dz = pos.getZ() + 0.5 - z;
        return dx * dx + dy * dy + dz * dz <= r2;
    }
}
