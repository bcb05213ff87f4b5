// Stand-in for the game's projectile: flies by its velocity and tells the first block it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public Entity getOwner() { return owner; }
    public Entity m_19749_() { return getOwner(); }
    public void setOwner(Entity owner) { this.owner = owner; }
    /** As in the game: a player's shot acts only where that player may build; one with no owner acts anywhere. */
    public boolean mayInteract(Level level, BlockPos pos) { return !(owner instanceof Player player) || player.getAbilities().mayBuild; }
    public boolean m_142265_(Level level, BlockPos pos) { return mayInteract(level, pos); }

    /**
     * Unlike the game's arrows, this ignores entities and drag, and on a block hit it runs the
     * block's projectile hook and then vanishes instead of sticking in the block.
     */
    @Override
    public void tick() {
        super.tick();
        Vec3 from = position(), to = from.add(getDeltaMovement());
        BlockHitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() == HitResult.Type.BLOCK) {
            setPos(hit.getLocation());
            level().getBlockState(hit.getBlockPos()).getBlock().m_5581_(level(), level().getBlockState(hit.getBlockPos()), hit, this);
            discard();
            return;
        }
        setPos(to);
        setDeltaMovement(getDeltaMovement().add(0, -0.05, 0));
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { }
}
