// Stand-in for the game's chat click action.
package net.minecraft.network.chat;

public class ClickEvent {
    public enum Action { OPEN_URL }
    private final String value;
    public ClickEvent(Action action, String value) { this.value = value; }
    public String getValue() { return value; }
}
