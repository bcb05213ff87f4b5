// Stand-in for the game's entity type: a factory with a size, built by the builder.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /** The game's own types by id, for the registry and the start's summon command. */
    public static final Map<String, EntityType<?>> BY_ID = new LinkedHashMap<>();

    public static final EntityType<PrimedTnt> TNT = vanilla("tnt", PrimedTnt::new, 0.98f, 0.98f);
    public static final EntityType<Chicken> CHICKEN = vanilla("chicken", Chicken::new, 0.4f, 0.7f);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = vanilla("lightning_bolt", LightningBolt::new, 0f, 0f);
    public static final EntityType<ItemEntity> ITEM = vanilla("item", ItemEntity::new, 0.25f, 0.25f);
    public static final EntityType<Arrow> ARROW = vanilla("arrow", Arrow::new, 0.5f, 0.5f);
    public static final EntityType<Player> PLAYER = vanilla("player", (type, level) -> new Player(level), 0.6f, 1.8f);

    private final EntityFactory<T> factory;
    private final float width, height;
    private String id;

    private EntityType(EntityFactory<T> factory, float width, float height, String id) {
        this.factory = factory; this.width = width; this.height = height; this.id = id;
    }

    private static <T extends Entity> EntityType<T> vanilla(String id, EntityFactory<T> factory, float w, float h) {
        EntityType<T> type = new EntityType<>(factory, w, h, "minecraft:" + id);
        BY_ID.put("minecraft:" + id, type);
        return type;
    }

    public T create(Level level) { return factory.create(this, level); }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public void setId(String id) { this.id = id; }
    @Override public String toString() { return id; }

    /** Takes the type raw, so that a constructor reference of an entity with several constructors infers its type. */
    @SuppressWarnings("rawtypes")
    public interface EntityFactory<T extends Entity> {
        T create(EntityType type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /**
         * Drops the category, which the game keeps for spawning and despawning rules.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return of(factory, category); }
        public Builder<T> sized(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> m_20699_(float width, float height) { return sized(width, height); }
        /**
         * Does nothing with the range, unlike the game, which stores it for how far clients track
         * the entity.
         */
        public Builder<T> clientTrackingRange(int chunks) { return this; }
        public Builder<T> m_20702_(int chunks) { return clientTrackingRange(chunks); }
        /**
         * Does nothing with the interval, unlike the game, which stores it as the ticks between
         * position updates sent to clients.
         */
        public Builder<T> updateInterval(int ticks) { return this; }
        public Builder<T> m_20717_(int ticks) { return updateInterval(ticks); }
        public EntityType<T> build(String id) { return new EntityType<>(factory, width, height, id); }
        public EntityType<T> m_20712_(String id) { return build(id); }
    }
}
