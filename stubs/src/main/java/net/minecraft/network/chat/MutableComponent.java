// Stand-in for the game's styled text.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;
    private Style style = Style.EMPTY;

    MutableComponent(String text) { this.text = text; }
    public MutableComponent setStyle(Style style) { this.style = style; return this; }
    @Override public String toString() { return text + " [" + style + "]"; }
}
