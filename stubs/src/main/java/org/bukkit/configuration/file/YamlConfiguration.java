// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;

/**
 * A configuration read from a YAML file.
 */
public class YamlConfiguration extends FileConfiguration {

    /**
     * Reads the file. A file that is missing or empty gives an empty configuration; one that
     * cannot be read or is not a YAML mapping is logged and read as empty too.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) {
            return config;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Object loaded = new Yaml().load(reader);
            if (loaded instanceof Map) {
                config.root = (Map<?, ?>) loaded;
            } else if (loaded != null) {
                throw new IOException("top level is not a mapping");
            }
        } catch (IOException | RuntimeException e) {
            Logger.getLogger(YamlConfiguration.class.getName()).log(Level.SEVERE,
                    "Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }
}
