// Stand-in for the server API: how a config is saved.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    String header;
    boolean copyDefaults;

    public FileConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public FileConfigurationOptions copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }
}
