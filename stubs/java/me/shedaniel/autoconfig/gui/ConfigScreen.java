// Stand-in for the settings screen Cloth Config generates from a settings class: an entry sets a field of
// the held settings object by name from a string, and Save writes them through the holder.
package me.shedaniel.autoconfig.gui;

import java.lang.reflect.Field;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.ConfigHolder;
import net.minecraft.class_437;

public class ConfigScreen<T extends ConfigData> extends class_437 {
    private final ConfigHolder<T> holder;

    public ConfigScreen(ConfigHolder<T> holder) {
        this.holder = holder;
    }

    public void set(String fieldName, String value) throws ReflectiveOperationException {
        Field field = holder.getConfig().getClass().getField(fieldName);
        Class<?> type = field.getType();
        Object parsed = type == boolean.class ? Boolean.parseBoolean(value)
            : type == int.class ? Integer.parseInt(value)
            : type == float.class ? Float.parseFloat(value)
            : value;
        field.set(holder.getConfig(), parsed);
    }

    public void save() {
        holder.save();
    }
}
