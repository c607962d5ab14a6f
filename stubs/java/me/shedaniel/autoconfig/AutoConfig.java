// Stand-in for Cloth Config's AutoConfig: registers a settings class, loading its stored values or storing
// its defaults, and gives its holder and its settings screen.
package me.shedaniel.autoconfig;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.gui.ConfigScreen;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;
import net.minecraft.class_437;

public final class AutoConfig {
    private static final Map<Class<?>, ConfigHolder<?>> HOLDERS = new HashMap<>();

    public static <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass, ConfigSerializer.Factory<T> factory) {
        ConfigSerializer<T> serializer = factory.create(configClass.getAnnotation(Config.class), configClass);
        T stored = serializer.deserialize();
        T config = stored != null ? stored : serializer.createDefault();
        if (stored == null) {
            serializer.serialize(config);
        }
        ConfigHolder<T> holder = new ConfigHolder<>() {
            @Override
            public T getConfig() {
                return config;
            }

            @Override
            public void save() {
                serializer.serialize(config);
            }
        };
        HOLDERS.put(configClass, holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> configClass) {
        return (ConfigHolder<T>) HOLDERS.get(configClass);
    }

    public static <T extends ConfigData> Supplier<class_437> getConfigScreen(Class<T> configClass, class_437 parent) {
        // The parent argument is ignored in this stub, unlike Cloth Config, whose generated screen
        // returns to the given parent when closed.
        return () -> new ConfigScreen<>(getConfigHolder(configClass));
    }
}
