// Stand-in for the game's tag key.
package net.minecraft.tags;

public class TagKey<T> {
    private final String name;
    public TagKey(String name) { this.name = name; }
    @Override public String toString() { return "#" + name; }
}
