/*
 * Small primed TNT with a 30-tick fuse that also acts as a contact mine. After each normal tick on
 * the server it looks for living entities touching its slightly enlarged bounding box, other than
 * its owner. If it finds any, it detonates at once with a power-1 explosion and removes itself.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

public class MiniTNTEntity extends PrimedTnt {
    private LivingEntity owner;

    public MiniTNTEntity(EntityType<? extends MiniTNTEntity> type, Level world) {
        super(type, world);
        // The fuse is also set here, so entities built only from the type get 30 ticks as well.
        this.setFuse(30);
    }

    public MiniTNTEntity(Level world, double x, double y, double z, @Nullable LivingEntity owner) {
        this(ModEntities.MINI_TNT.get(), world);
        this.setPos(x, y, z);
        this.owner = owner;
        // Set again after delegation; unlike the other variants, no launch motion is applied, so
        // it starts at rest.
        this.setFuse(30);
    }

    @Nullable
    @Override
    public LivingEntity getOwner() {
        return this.owner;
    }

    @Override
    public void tick() {
        // super.tick counts down the fuse and may already have detonated and removed the entity,
        // which the isAlive check below catches.
        super.tick();

        if (this.level().isClientSide) {
            return;
        }

        if (!this.isAlive()) {
            return;
        }

        // Detonates on contact with any living entity other than the owner.
        List<LivingEntity> targets = this.level().getEntitiesOfClass(
                LivingEntity.class,
                this.getBoundingBox().inflate(0.1D),
                entity -> entity.isAlive() && entity != this.getOwner()
        );

        // With a null owner the filter excludes nothing, so any living entity in range, the
        // igniter included, triggers it.
        if (!targets.isEmpty()) {
            this.explode();
            // Discarding right after the blast stops the fuse from detonating it again.
            this.discard();
        }
    }

    protected void explode() {
        this.level().explode(
                this,
                this.getX(),
                this.getY(0.0625D),
                this.getZ(),
                1.0f,
                Level.ExplosionInteraction.TNT
        );
    }
}
