/*
 * Loads the plugin's settings from config.yml in the given data directory and falls back to
 * built-in defaults. The constructor assigns the defaults first, then load() creates the directory
 * and copies a bundled config.yml from the classpath when no file exists. It then overrides only
 * the keys present in the parsed YAML map. Any I/O or cast failure is printed to stderr, and
 * values assigned before the failure stay in place.
 */
package dev.safereturn.safereturn;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Carga y expone los valores de config.yml.
 */
public class SafeReturnConfig {

    private String lobbyServerName;
    private String redirectMessage;
    private boolean notifyOnArrival;
    private String arrivalMessage;

    public SafeReturnConfig(Path dataDirectory) {
        this.lobbyServerName  = "lobby";
        this.redirectMessage  = "⚠ El servidor se ha apagado. Siendo enviado al lobby...";
        this.notifyOnArrival  = true;
        this.arrivalMessage   = "✔ Has sido redirigido al lobby correctamente.";
        // Defaults must be set before load(), so that missing keys, an empty file or a failed read
        // still leave usable values.
        load(dataDirectory);
    }

    @SuppressWarnings("unchecked")
    private void load(Path dataDirectory) {
        try {
            Files.createDirectories(dataDirectory);
            Path configFile = dataDirectory.resolve("config.yml");

            // The file is copied only when absent, so user edits survive restarts. If the bundled
            // resource is missing, the read below throws NoSuchFileException, which the catch
            // handles.
            if (!Files.exists(configFile)) {
                try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                    if (in != null) {
                        Files.copy(in, configFile, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }

            try (InputStream in = Files.newInputStream(configFile)) {
                Yaml yaml = new Yaml();
                Map<String, Object> data = yaml.load(in);
                // An empty YAML document parses to null, so all defaults are kept.
                if (data == null) return;

                if (data.containsKey("lobby-server")) {
                    lobbyServerName = (String) data.get("lobby-server");
                }
                if (data.containsKey("redirect-message")) {
                    redirectMessage = (String) data.get("redirect-message");
                }
                if (data.containsKey("notify-on-arrival")) {
                    // A non-boolean value throws ClassCastException, and a null value throws
                    // NullPointerException on unboxing. Both are caught as RuntimeException.
                    notifyOnArrival = (boolean) data.get("notify-on-arrival");
                }
                if (data.containsKey("arrival-message")) {
                    arrivalMessage = (String) data.get("arrival-message");
                }
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("[SafeReturn] Error al cargar config.yml: " + e.getMessage());
        }
    }

    public String  getLobbyServerName() { return lobbyServerName; }
    public String  getRedirectMessage() { return redirectMessage; }
    public boolean isNotifyOnArrival()  { return notifyOnArrival; }
    public String  getArrivalMessage()  { return arrivalMessage; }
}
