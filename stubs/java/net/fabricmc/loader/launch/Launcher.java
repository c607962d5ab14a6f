// Stand-in for Fabric Loader's launcher, and the start: reads fabric.mod.json, boots the real Mixin, calls
// the mod's "main" then "client" entrypoints, then starts the game stand-in on a scenario file, all inside a
// class loader that passes the game's, the stand-ins' and the mod's classes through Mixin's transformer.
// Usage: Launcher SCENARIO.json [--gameDir DIR]   (DIR defaults to run/, where config/ goes)
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class Launcher {
    /** Packages that stay with the parent loader: the JDK, Mixin, ASM, Gson, Guava and the loader itself. */
    private static final String[] PARENT_PACKAGES = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.", "com.google.",
        "net.fabricmc.api.", "net.fabricmc.loader."
    };

    static IMixinTransformer transformer;
    static ClassLoader gameLoader;

    public static void main(String[] args) throws Exception {
        String scenario = null;
        Path gameDir = Path.of("run");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[++i]);
            } else {
                scenario = args[i];
            }
        }

        JsonObject modJson;
        // Only this one fabric.mod.json is read, while Fabric Loader gathers every mod's.
        try (Reader reader = new InputStreamReader(Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            modJson = JsonParser.parseReader(reader).getAsJsonObject();
        }

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonElement config : modJson.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        gameLoader = new GameClassLoader(Launcher.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(gameLoader);
        FabricLoader loader = new FabricLoader(gameDir, modJson.getAsJsonObject("entrypoints"), gameLoader);
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

        gameLoader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) new String[] {scenario});
    }

    /** Defines every class it finds outside PARENT_PACKAGES itself, after Mixin's transformer. */
    private static final class GameClassLoader extends ClassLoader {
        GameClassLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            for (String parentPackage : PARENT_PACKAGES) {
                if (name.startsWith(parentPackage)) {
                    return super.loadClass(name, resolve);
                }
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes;
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in == null) {
                            return super.loadClass(name, resolve);
                        }
                        bytes = in.readAllBytes();
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    bytes = transformer.transformClassBytes(name, name, bytes);
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) {
                    resolveClass(loaded);
                }
                return loaded;
            }
        }
    }
}
