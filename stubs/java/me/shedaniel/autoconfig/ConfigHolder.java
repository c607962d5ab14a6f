// Stand-in for Cloth Config's AutoConfig ConfigHolder: hands out the one settings object and saves it.
package me.shedaniel.autoconfig;

public interface ConfigHolder<T extends ConfigData> {
    T getConfig();

    void save();
}
