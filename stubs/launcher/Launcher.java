// The host's part, in place of Forge's loader and the game (not their code): loads the mod as Forge
// would, joins a world and passes the player's input to it, one action a line.
package launcher;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.lwjgl.glfw.GLFW;

public class Launcher {
    /** Keys by the names the settings file uses. */
    private static final Map<String, Integer> KEYS = new LinkedHashMap<>();
    private static final List<KeyMapping> keyMappings = new ArrayList<>();
    private static final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private static final CommandSourceStack source = new CommandSourceStack();
    private static final Minecraft mc = Minecraft.m_91087_();

    static {
        for (char c = 'a'; c <= 'z'; c++) KEYS.put(String.valueOf(c), GLFW.GLFW_KEY_A + c - 'a');
        for (char c = '0'; c <= '9'; c++) KEYS.put(String.valueOf(c), GLFW.GLFW_KEY_0 + c - '0');
        for (int n = 1; n <= 12; n++) KEYS.put("f" + n, GLFW.GLFW_KEY_F1 + n - 1);
        // The game's console shows INFO log lines, and speaks UTF-8 whatever the locale.
        System.setProperty("log4j2.level", "INFO");
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("");
        String world = "New World";
        String server = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                case "--world" -> world = args[i + 1];
                case "--server" -> server = args[i + 1];
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        load(gameDir);
        join(world, server);
        play(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Forge's part: constructs the mod, registers its subscribers and posts the setup events. */
    public static void load(Path gameDir) throws Exception {
        FMLPaths.gameDir = gameDir;
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) type.getConstructor().newInstance();
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> type : classes) {
            // Registers every annotated class whatever side it names, where Forge skips
            // subscribers not meant for the running side.
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // As in Forge 47: key mappings are registered while the client builds its options, before
        // client setup, which comes with the first resource load.
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        modBus.post(new FMLClientSetupEvent());
        for (KeyMapping key : keyMappings) {
            String keyName = KEYS.entrySet().stream().filter(e -> e.getValue() == key.getKey())
                    .map(Map.Entry::getKey).findFirst().orElse("#" + key.getKey());
            System.out.println("[keys] " + Component.m_237115_(key.getName()).getString() + " on " + keyName);
        }
        // Posted once at load here, while Forge posts it each time a server sends its command
        // tree.
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
    }

    /** Every class beside a META-INF/mods.toml on the class path, as Forge scans a mod. */
    private static List<Class<?>> modClasses() throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = Launcher.class.getClassLoader();
        for (URL modsToml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
        }
        return classes;
    }

    /** The game's part of joining a singleplayer world by its name, or a server by its address. */
    public static void join(String world, String server) {
        mc.serverData = server == null ? null : new ServerData(server);
        mc.integratedServer = server == null ? new IntegratedServer(new WorldData(world)) : null;
        mc.f_91074_ = new LocalPlayer(0, 64, 0, 0);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    public static void leave() {
        mc.runTasks();
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        mc.f_91080_ = null;
        mc.f_91074_ = null;
    }

    /** Passes each line to the game as the player's action; at the end of the input, leaves. */
    public static void play(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null; ) act(line);
        leave();
    }

    /** One action of the player's, after the work that is waiting for the client's thread. */
    public static void act(String line) {
        mc.runTasks();
        try {
            perform(line);
        } catch (RuntimeException e) {
            System.out.println("[host] can't do \"" + line + "\": " + e);
        }
    }

    private static void perform(String line) {
        String[] words = line.trim().split(" ");
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), source);
            } catch (CommandSyntaxException e) {
                System.out.println("[chat] " + e.getMessage());
            }
            return;
        }
        switch (words[0]) {
            case "" -> { }
            case "tab" -> {
                try {
                    dispatcher.getCompletionSuggestions(line.substring(line.indexOf('/') + 1), source)
                            .getList().forEach(s -> System.out.println("[suggest] " + s));
                } catch (CommandSyntaxException e) {
                    System.out.println("[chat] " + e.getMessage());
                }
            }
            case "key" -> {
                int code = KEYS.get(words[1].toLowerCase());
                // As in the game, a key goes to the open screen instead of the key mappings.
                if (mc.f_91080_ == null) keyMappings.stream().filter(k -> k.getKey() == code).forEach(KeyMapping::press);
                MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
            }
            case "tp" -> {
                LocalPlayer player = mc.f_91074_;
                player.x = Double.parseDouble(words[1]);
                player.y = Double.parseDouble(words[2]);
                player.z = Double.parseDouble(words[3]);
                if (words.length > 4) player.yaw = Float.parseFloat(words[4]);
            }
            case "frame" -> {
                for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                    MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack()));
                }
                GuiGraphics graphics = new GuiGraphics();
                // Posts one overlay event a frame, where Forge posts a Pre and a Post for each
                // overlay it draws.
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics));
                if (mc.f_91080_ != null) mc.f_91080_.m_88315_(graphics, 0, 0, 0f);
            }
            case "click" -> ((Button) widget(words[1])).press();
            case "type" -> {
                String[] parts = line.trim().split(" ", 3);
                ((EditBox) widget(parts[1])).m_94144_(parts.length > 2 ? parts[2] : "");
            }
            // The cursor is held at a fixed 427,240 for scrolling, where the game passes the
            // mouse's real position.
            case "scroll" -> mc.f_91080_.m_6050_(427, 240, Double.parseDouble(words[1]));
            default -> System.out.println("[host] unknown action: " + line);
        }
    }

    private static AbstractWidget widget(String index) {
        return mc.f_91080_.widgets().get(Integer.parseInt(index));
    }
}
