// Stand-in for the game's synced data serializer: only names a value type.
package net.minecraft.network.syncher;

public class EntityDataSerializer<T> { }
