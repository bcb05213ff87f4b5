// Stand-in for the game's player: abilities, item cooldowns and chat.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    /** Every chat line the player received. */
    public final List<Component> chat = new ArrayList<>();

    public Player(Level level) { super(EntityType.PLAYER, level); }

    public Abilities getAbilities() { return abilities; }
    public Abilities m_150110_() { return getAbilities(); }
    public boolean isCreative() { return abilities.instabuild; }
    public boolean m_7500_() { return isCreative(); }
    public ItemCooldowns getCooldowns() { return cooldowns; }

    /**
     * The game shows the message to the player; here it is only added to the chat list.
     */
    public void sendSystemMessage(Component message) { chat.add(message); }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return (!abilities.invulnerable || source.bypassesInvulnerability()) && super.hurt(source, amount);
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }
}
