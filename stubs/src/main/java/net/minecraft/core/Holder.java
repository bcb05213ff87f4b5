// Stand-in for the game's registry holder: a direct reference to a value.
package net.minecraft.core;

public class Holder<T> {
    private final T value;
    public Holder(T value) { this.value = value; }
    public T value() { return value; }
}
