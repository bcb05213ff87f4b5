// Stand-in for the game's synced data key.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    final int id;
    EntityDataAccessor(int id) { this.id = id; }
}
