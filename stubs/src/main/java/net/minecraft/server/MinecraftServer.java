// Stand-in for the game's server: the levels it runs.
package net.minecraft.server;

import java.util.List;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final List<ServerLevel> levels;

    public MinecraftServer(ServerLevel... levels) { this.levels = List.of(levels); }
    public Iterable<ServerLevel> getAllLevels() { return levels; }
}
