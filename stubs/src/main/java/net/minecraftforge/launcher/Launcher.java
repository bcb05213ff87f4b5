// Stand-in for Forge's loader and the game's part, for this mod and no more: reads the mod id from
// META-INF/mods.toml, constructs the @Mod class, registers the @Mod.EventBusSubscriber classes on their buses,
// fires the registry, setup, renderer and creative-tab events, then runs a script of player actions in a
// stand-in world and prints what the world did.
package net.minecraftforge.launcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Launcher {
    private static Launcher loaded;

    public final String modId;
    public final List<String> loadReport = new ArrayList<>();
    public final Map<String, List<Item>> creativeTabs = new TreeMap<>();
    private final List<Thread> setupThreads = new ArrayList<>();

    private Launcher(String modId) { this.modId = modId; }

    /** Loads the mod once per run; later calls give the same loaded mod. */
    public static synchronized Launcher load() throws Exception {
        if (loaded != null) return loaded;
        URL toml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        String modId;
        try (InputStream in = toml.openStream()) {
            // Takes only the first modId in the file, so a mods.toml listing several mods loads
            // just one, where Forge loads each.
            Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
            modId = m.group(1);
        }
        Launcher launcher = new Launcher(modId);
        launcher.construct(classNames(toml));
        loaded = launcher;
        return launcher;
    }

    private void construct(List<String> classNames) throws Exception {
        IEventBus modBus = new IEventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        Class<?> modClass = null;
        for (String name : classNames) {
            Class<?> cls = Class.forName(name, false, Launcher.class.getClassLoader());
            Mod mod = cls.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = cls;
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class");
        modClass.getConstructor().newInstance();
        loadReport.add("constructed " + modClass.getName());
        for (String name : classNames) {
            Class<?> cls = Class.forName(name, false, Launcher.class.getClassLoader());
            Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
            // The annotation's sides are not checked, so a class limited to one side is registered
            // anyway, unlike Forge, which skips subscribers meant for the other side.
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
            boolean modBusSide = sub.bus() == Mod.EventBusSubscriber.Bus.MOD;
            (modBusSide ? modBus : MinecraftForge.EVENT_BUS).register(cls);
            loadReport.add("subscribed " + cls.getName() + " on the " + (modBusSide ? "mod" : "game") + " bus");
        }
        // Registry events fire for these three registries only, where Forge fires one for every
        // registry.
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        report("blocks", ForgeRegistries.BLOCKS.getEntries().keySet());
        report("items", ForgeRegistries.ITEMS.getEntries().keySet());
        report("entity types", ForgeRegistries.ENTITY_TYPES.getEntries().keySet());

        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        // Only client setup is posted; Forge's common setup event never fires here.
        modBus.post(new FMLClientSetupEvent());
        for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) setupThreads.add(t);
        List<String> rendered = new ArrayList<>();
        EntityRenderers.PROVIDERS.keySet().forEach(t -> { if (t.toString().startsWith(modId + ":")) rendered.add(t.toString()); });
        loadReport.add("renderers for " + rendered.size() + " entity types: " + String.join(", ", rendered));

        // Only two creative tabs are built, where the game builds contents for every tab.
        for (ResourceLocation tab : List.of(CreativeModeTabs.REDSTONE_BLOCKS, CreativeModeTabs.COMBAT)) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            creativeTabs.put(tab.toString(), event.getEntries());
            loadReport.add("creative tab " + tab + ": " + event.getEntries().size() + " items: " + event.getEntries());
        }
    }

    private void report(String what, Set<ResourceLocation> ids) {
        List<String> own = new ArrayList<>();
        for (ResourceLocation id : ids) if (id.getNamespace().equals(modId)) own.add(id.getPath());
        loadReport.add(own.size() + " " + what + " under " + modId + ": " + String.join(", ", own));
    }

    /** Waits for the threads the mod started at setup, as the game's loading would before a login. */
    void awaitSetupThreads() throws InterruptedException {
        for (Thread t : setupThreads) t.join(15000);
    }

    /** The classes beside mods.toml, in a folder or a jar. */
    private static List<String> classNames(URL toml) throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (var jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class"))
                        .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
            }
            return names;
        }
        Path root = Path.of(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                String rel = root.relativize(p).toString();
                names.add(rel.substring(0, rel.length() - 6).replace(java.io.File.separatorChar, '.'));
            });
        }
        return names;
    }

    /** Loads the mod, prints what it registered, then runs each script file named. */
    public static void main(String[] args) throws Exception {
        Launcher launcher = load();
        launcher.loadReport.forEach(System.out::println);
        for (String file : args) {
            System.out.println("== script " + file);
            Game game = new Game(launcher);
            for (String line : Files.readAllLines(Path.of(file))) {
                if (line.isBlank() || line.trim().startsWith("#")) continue;
                System.out.println("> " + line.trim());
                for (String out : game.run(line)) System.out.println("  " + out);
            }
        }
    }
}
