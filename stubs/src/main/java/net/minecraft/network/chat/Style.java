// Stand-in for the game's chat style: colour, bold, underline and click action.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, false, false, null);
    private final ChatFormatting color;
    private final boolean bold, underlined;
    private final ClickEvent clickEvent;

    private Style(ChatFormatting color, boolean bold, boolean underlined, ClickEvent clickEvent) {
        this.color = color; this.bold = bold; this.underlined = underlined; this.clickEvent = clickEvent;
    }
    public Style withColor(ChatFormatting c) { return new Style(c, bold, underlined, clickEvent); }
    /**
     * A null argument throws here on unboxing, unlike the game, where null clears the setting so
     * it is inherited.
     */
    public Style withBold(Boolean b) { return new Style(color, b, underlined, clickEvent); }
    public Style withUnderlined(Boolean u) { return new Style(color, bold, u, clickEvent); }
    public Style withClickEvent(ClickEvent e) { return new Style(color, bold, underlined, e); }

    @Override public String toString() {
        StringBuilder s = new StringBuilder(color == null ? "plain" : color.name().toLowerCase());
        if (bold) s.append(", bold");
        if (underlined) s.append(", underlined");
        if (clickEvent != null) s.append(", opens ").append(clickEvent.getValue());
        return s.toString();
    }
}
