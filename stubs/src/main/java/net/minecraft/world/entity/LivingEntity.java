// Stand-in for the game's living entity: health, death, gravity and the two hands.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health;
    private ItemStack mainHand = ItemStack.EMPTY, offHand = ItemStack.EMPTY;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    public float getMaxHealth() { return 20f; }
    public float getHealth() { return health; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || amount <= 0) return false;
        // No armour and no invulnerability ticks after a hit, so every hit takes the full amount,
        // and at zero health the entity goes at once, where the game keeps a dying entity for 20
        // ticks.
        health -= amount;
        level().events.add(String.format("%s hurt by %s: %.1f", this, source, amount));
        if (health <= 0) discard();
        return true;
    }

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }
    public ItemStack m_21120_(InteractionHand hand) { return getItemInHand(hand); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }
    public void broadcastBreakEvent(InteractionHand hand) { level().events.add(this + " broke the item in " + hand); }
    public void m_21190_(InteractionHand hand) { broadcastBreakEvent(hand); }
    public void broadcastBreakEvent(EquipmentSlot slot) {
        broadcastBreakEvent(slot == EquipmentSlot.MAINHAND ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
    }

    /** Falls under gravity and slows down by air drag, as mobs do when they stand idle. */
    @Override
    public void tick() {
        super.tick();
        if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0, -0.08, 0));
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(onGround() ? 0.5 : 0.98));
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { }
}
