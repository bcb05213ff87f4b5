/*
 * Replaces TntBlock's fire and explosion handling so that both spawn a StarfallTNTEntity. The
 * entity is placed at the block's x and z centre and at its floor height. The explosion case also
 * shortens the fuse at random. Neither hook plays a sound or removes the block.
 */
package com.cydenix.blocks;

import com.cydenix.entities.StarfallTNTEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/**
 * Only the fire and explosion hooks are overridden. The other ignition paths keep TntBlock's
 * inherited behaviour.
 */
public class StarfallTNTBlock extends TntBlock {
    public StarfallTNTBlock() {
        super(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283816_)
            .m_278183_()
            .m_60978_(0.0F)
            .m_60918_(SoundType.f_56740_));
    }

    @Override
    public void onCaughtFire(BlockState state, Level world, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // Spawns only when world.f_46443_ is false. The igniter, which may be null, is passed
        // straight to the entity.
        if (!world.f_46443_) {
            StarfallTNTEntity tntEntity = new StarfallTNTEntity(world, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, igniter);
            world.m_7967_(tntEntity);
        }
    }

    @Override
    public void m_7592_(Level world, BlockPos pos, Explosion explosion) {
        if (!world.f_46443_) {
            StarfallTNTEntity tntEntity = new StarfallTNTEntity(world, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, explosion.m_252906_());
            // With integer division a fuse of 80 passes 20 to m_188503_ and adds 10; a fuse of 5
            // passes 1 and adds 0.
            int fuse = tntEntity.m_32100_();
            tntEntity.m_32085_(world.f_46441_.m_188503_(fuse / 4) + fuse / 8);
            world.m_7967_(tntEntity);
        }
    }
}
