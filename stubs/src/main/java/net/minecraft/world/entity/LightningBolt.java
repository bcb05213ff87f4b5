// Stand-in for the game's lightning bolt: strikes where it is placed, sets fire below and hurts what stands there, then goes.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;

public class LightningBolt extends Entity {
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    @Override
    public void tick() {
        super.tick();
        if (tickCount == 1) {
            BlockPos pos = blockPosition();
            BlockState fire = BaseFireBlock.getState(level(), pos);
            // Places fire without checking the fire-spread game rule or difficulty and lights no
            // extra fires around it, which the game's bolt does.
            if (level().getBlockState(pos).isAir() && fire.canSurvive(level(), pos)) level().setBlockAndUpdate(pos, fire);
            for (Entity e : level().getEntities(this, getBoundingBox().inflate(3))) {
                e.hurt(damageSources().lightningBolt(), 5f);
                e.setSecondsOnFire(8);
            }
        } else if (tickCount >= 3) {
            discard();
        }
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { }
}
