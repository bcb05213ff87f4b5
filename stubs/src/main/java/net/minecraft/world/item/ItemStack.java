// Stand-in for the game's item stack: an item, a count and the damage taken.
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private final Item item;
    private int count, damage;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public Item m_41720_() { return getItem(); }
    public boolean is(Item other) { return getItem() == other; }
    public boolean m_150930_(Item other) { return is(other); }
    public boolean isEmpty() { return item == null || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void shrink(int n) { count -= n; }
    public void m_41774_(int n) { shrink(n); }
    public int getDamageValue() { return damage; }
    public int getMaxDamage() { return isEmpty() ? 0 : item.getMaxDamage(); }

    /** Takes damage unless the holder is a creative player; at its durability the stack breaks. */
    public <T extends LivingEntity> void hurtAndBreak(int amount, T entity, Consumer<T> onBroken) {
        // Unlike the game, this skips the Unbreaking roll, the client-side check and the break
        // statistic, so the full amount is always added.
        if (getMaxDamage() <= 0 || (entity instanceof Player p && p.getAbilities().instabuild)) return;
        damage += amount;
        if (damage >= getMaxDamage()) {
            onBroken.accept(entity);
            shrink(1);
            damage = 0;
        }
    }
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) { hurtAndBreak(amount, entity, onBroken); }
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        hurtAndBreak(amount, entity, e -> e.broadcastBreakEvent(slot));
    }

    @Override public String toString() {
        return isEmpty() ? "empty" : count + " " + item + (getMaxDamage() > 0 ? " (damage " + damage + "/" + getMaxDamage() + ")" : "");
    }
}
