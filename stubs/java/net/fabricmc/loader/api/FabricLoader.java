// Stand-in for Fabric Loader's FabricLoader: the game directory and the entrypoints that fabric.mod.json names.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    private final JsonObject entrypoints;
    private final ClassLoader classLoader;

    public FabricLoader(Path gameDir, JsonObject entrypoints, ClassLoader classLoader) {
        this.gameDir = gameDir;
        this.entrypoints = entrypoints;
        this.classLoader = classLoader;
        instance = this;
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (entrypoints.has(key)) {
            for (JsonElement className : entrypoints.getAsJsonArray(key)) {
                try {
                    // Each entry is read only as a plain class name made with its no-argument
                    // constructor; Fabric Loader also accepts class::member references and
                    // language adapters, and throws EntrypointException rather than
                    // IllegalStateException.
                    found.add(type.cast(Class.forName(className.getAsString(), true, classLoader).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("entrypoint " + className, e);
                }
            }
        }
        return found;
    }
}
