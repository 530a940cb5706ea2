// Stand-in for the server program and its API: loads plug-ins and takes console lines.
// It is not the real server; it only lets the plug-ins be started and used.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<Command, JavaPlugin> owners = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    final Map<String, Player> online = new LinkedHashMap<>();
    final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            Server.this.out.println(message);
        }

        public boolean hasPermission(String node) {
            return true;
        }
    };

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!server.line(line)) {
                    return;
                }
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
        server.stop();
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public String getServerName() {
        return "Stand-in Server";
    }

    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(this.folder, "plugins/" + description.get("name")));
        for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
            Command command = new Command(name);
            this.commands.put(name.toLowerCase(Locale.ROOT), command);
            this.owners.put(command, plugin);
        }
        this.plugins.add(plugin);
        plugin.onEnable();
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean line(String line) {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "stop":
                this.stop();
                return false;
            case "perm":
                this.player(words[1]).grant(words[2]);
                return true;
            case "join":
                Player player = this.player(words[1]);
                this.online.put(player.getName(), player);
                // The join message is printed once here; a real server sends it to every online
                // player.
                this.print(this.pluginManager.callEvent(new PlayerJoinEvent(player, player.getName() + " joined the game")).getJoinMessage());
                return true;
            case "quit":
            case "chat":
                player = this.online.get(words[1]);
                if (player == null) {
                    this.out.println(words[1] + " is not online");
                } else if (words[0].equals("quit")) {
                    this.print(this.pluginManager.callEvent(new PlayerQuitEvent(player, player.getName() + " left the game")).getQuitMessage());
                    this.online.remove(player.getName());
                } else {
                    this.chat(player, words.length > 2 ? words[2] : "");
                }
                return true;
            default:
                this.dispatch(this.console, line);
                return true;
        }
    }

    public void stop() {
        for (JavaPlugin plugin : this.plugins) {
            plugin.onDisable();
        }
    }

    private Player player(String name) {
        return this.players.computeIfAbsent(name, key -> new Player(key, this.out));
    }

    private void chat(Player player, String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = this.pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text));
            if (!event.isCancelled()) {
                this.dispatch(player, event.getMessage().substring(1));
            }
        } else {
            // The message is printed once as name and text; a real server applies the event's
            // format and sends the result to each recipient.
            this.out.println("<" + player.getName() + "> " + this.pluginManager.callEvent(new AsyncPlayerChatEvent(player, text)).getMessage());
        }
    }

    private void dispatch(CommandSender sender, String text) {
        String[] words = text.split(" ");
        // Only commands declared in a loaded plugin.yml exist here, so built-in ones such as /pl
        // or /help get the unknown-command reply, unlike on a real server.
        Command command = this.commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            // The boolean from onCommand is ignored; a real server sends the usage text from
            // plugin.yml when it is false.
            this.owners.get(command).onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void print(String message) {
        if (message != null) {
            this.out.println(message);
        }
    }
}
