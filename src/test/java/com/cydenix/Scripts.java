package com.cydenix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.launcher.Game;
import net.minecraftforge.launcher.Launcher;

/** Script runs shared by the tests: a fresh world of the mod as the launcher loads it. */
final class Scripts {
    private Scripts() {}

    static Game game(String... lines) throws Exception {
        Game game = new Game(Launcher.load());
        for (String line : lines) game.run(line);
        return game;
    }

    static String run(Game game, String line) throws Exception { return String.join("\n", game.run(line)); }

    /** Places the TNT block and lights it with flint and steel; returns the entity added last. */
    static Entity light(Game game, String id, int x, int y, int z) throws Exception {
        game.run("setblock " + x + " " + y + " " + z + " cydenix:" + id);
        game.run("give @p minecraft:flint_and_steel");
        assertEquals("result CONSUME", game.run("use " + x + " " + y + " " + z).get(0));
        List<Entity> entities = game.level.getAllEntities();
        return entities.get(entities.size() - 1);
    }
}
