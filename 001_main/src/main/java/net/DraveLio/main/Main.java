/*
 * Hides server information from players by cancelling typed commands such as the plugin list,
 * help, version, about and /me, and optionally /op and reload, and answering with a coloured
 * message taken from the config. Main is both the plugin and its own event listener: onEnable
 * registers it, reads config.yml and merges in the defaults, and the command handler and the event
 * handler then read that same config on each use. The /antispy command gives players help, info
 * and a config reload, and only a reload changes the state the listener later reads.
 */
package net.DraveLio.main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    public void onEnable() {
        // Registering this object as a listener is what makes the annotated
        // PlayerCommandPreprocessEvent handler run at all; without it no command would ever be
        // blocked.
        this.getServer().getPluginManager().registerEvents(this, this);
        // The banner reports the config as loaded and reloaded before either step has run, so it
        // tells nothing about whether reading the file succeeded.
        Bukkit.getConsoleSender().sendMessage(" ");
        Bukkit.getConsoleSender().sendMessage("§7===================================================");
        Bukkit.getConsoleSender().sendMessage("§7Plugin §cEzAntiSpy §asuccessfully §7loaded!");
        Bukkit.getConsoleSender().sendMessage("§7Plugin Version: §c2.1.0");
        Bukkit.getConsoleSender().sendMessage("§7Config §aloaded§7!");
        Bukkit.getConsoleSender().sendMessage("§7Config §areloaded§7!");
        Bukkit.getConsoleSender().sendMessage("§7===================================================");
        Bukkit.getConsoleSender().sendMessage(" ");
        // The file is read from disk first, and only then are the defaults merged into that fresh
        // copy and saved, so values the admin edited survive and only missing keys are filled in.
        this.reloadConfig();
        this.loadConfig();
    }

    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(" ");
        Bukkit.getConsoleSender().sendMessage("§7===================================================");
        Bukkit.getConsoleSender().sendMessage("§7Plugin §cEzAntiSpy §asuccessfully §7unloaded!");
        Bukkit.getConsoleSender().sendMessage("§7Plugin Version: §c2.1.0");
        Bukkit.getConsoleSender().sendMessage("§7Config §aunloaded§7!");
        Bukkit.getConsoleSender().sendMessage("§7Good bye!");
        Bukkit.getConsoleSender().sendMessage("§7===================================================");
        Bukkit.getConsoleSender().sendMessage(" ");
    }

    private void loadConfig() {
        // Each addDefault only takes effect for a key that is absent; copyDefaults(true) then
        // makes saveConfig write those defaults into config.yml, so a first start produces a
        // complete file.
        this.getConfig().options().header("Plugin by ExampleDev");
        this.getConfig().addDefault("EzAntiSpy.Options.BlockHelp", true);
        this.getConfig().addDefault("EzAntiSpy.Options.BlockOp", false);
        this.getConfig().addDefault("EzAntiSpy.Options.BlockReload", false);
        this.getConfig().addDefault("EzAntiSpy.Permissions.Reload", "EzAntiSpy.reload");
        this.getConfig().addDefault("EzAntiSpy.Permissions.ChangeBlockHelp", "EzAntispy.changeblockhelp");
        this.getConfig().addDefault("EzAntiSpy.Messages.Plugins", "&cYou aren't allowed to see the plugins!");
        this.getConfig().addDefault("EzAntiSpy.Messages.Help", "&cYou aren't allowed to see the help!");
        // The path separator is a dot, so "?" becomes a child key under Messages, and the listener
        // reads it with the same literal path.
        this.getConfig().addDefault("EzAntiSpy.Messages.?", "&cYou aren't allowed to see the /? page!");
        this.getConfig().addDefault("EzAntiSpy.Messages.Version", "&cYou aren't allowed to see the version!");
        this.getConfig().addDefault("EzAntiSpy.Messages.Me", "&cYou aren't allowed to use /me!");
        this.getConfig().addDefault("EzAntiSpy.Messages.About", "&cYou aren't allowed to see the about page!");
        this.getConfig().addDefault("EzAntiSpy.Messages.Op", "&cYou aren't allowed to use /op!");
        this.getConfig().addDefault("EzAntiSpy.Messages.Reload", "&cYou aren't allowed to use /reload!");
        this.getConfig().addDefault("EzAntiSpy.Messages.TabComplete", "&cYou aren't allowed to use tab-complete!");
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
    }

    /**
     * Only the command named antispy is handled here; returning false for anything else lets the
     * server treat it as not handled by this plugin.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args) {
        if (cmd.getName().equalsIgnoreCase("antispy")) {
            // Console and other non-player senders get an error and true, so none of the
            // subcommands, including reload, can be run from the console.
            if (sender instanceof Player) {
                Player p = (Player) sender;
                // Zero arguments or more than one get the usage hint. Subcommands are recognised
                // only with exactly one argument, ignoring case.
                if (args.length == 0) {
                    p.sendMessage("§cUse §4/antispy help§c for the list of commands!");
                }

                if (args.length > 1) {
                    p.sendMessage("§cUse §4/antispy help§c for the list of commands!");
                }

                if (args.length == 1 && args[0].equalsIgnoreCase("help")) {
                    p.sendMessage("§7====================[§cEzAntiSpy §c§lHELP§7]=================");
                    p.sendMessage("§7- §e/antispy help    §7- §eShows this help page.");
                    p.sendMessage("§7- §e/antispy info    §7- §eShows the plugin info.");
                    p.sendMessage("§7- §e/antispy reload  §7- §eReloads the config.");
                    p.sendMessage("§7====================[§cEzAntiSpy §c§lHELP§7]=================");
                }

                if (args.length == 1 && args[0].equalsIgnoreCase("info")) {
                    p.sendMessage("§7=================[§cEzAntiSpy §c§lINFO§7]=================");
                    p.sendMessage("§7Author: §cExampleDev");
                    p.sendMessage("§7Plugin Link: §cplugins.example/antispy");
                    p.sendMessage("§7Version: §c2.1.0");
                    p.sendMessage("§7You have an idea for new");
                    p.sendMessage("§7command checks? Then write me");
                    p.sendMessage("§7an §cSpigot §7PM!");
                    p.sendMessage("§7=================[§cEzAntiSpy §c§lINFO§7]=================");
                }

                // The permission node is read from the config on every call, so after a reload a
                // changed node applies at once.
                if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                    if (p.hasPermission(this.getConfig().getString("EzAntiSpy.Permissions.Reload"))) {
                        // The confirmation lines are sent before reloadConfig runs, so the player
                        // sees them even though the reread happens afterwards.
                        p.sendMessage("§7=================[§cEzAntiSpy §c§lRELOAD§7]=================");
                        p.sendMessage("§7Config §areloaded!");
                        p.sendMessage("§7Changes §aaccepted!");
                        p.sendMessage("§7=================[§cEzAntiSpy §c§lRELOAD§7]=================");
                        this.reloadConfig();
                        return true;
                    }

                    // This test is the exact complement of the one above, so exactly one of the
                    // two branches runs and both return true.
                    if (!p.hasPermission(this.getConfig().getString("EzAntiSpy.Permissions.Reload"))) {
                        p.sendMessage("§cSorry, but you need the permission §4" + this.getConfig().getString("EzAntiSpy.Permissions.Reload") + "§c to execute this command!");
                        return true;
                    }
                }

                // Any other single argument falls through to here without a message; for example
                // "/antispy foo" has one argument, matches none of help, info or reload, and
                // returns true silently.
                return true;
            } else {
                sender.sendMessage("§cError! You must be a player for this command!");
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * HIGHEST priority makes this handler run after lower-priority listeners, so its cancellation
     * is the last word short of monitor-level listeners.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCommand(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();
        String msg = e.getMessage();
        // Each test looks only at the first space-separated token, compared ignoring case and
        // including the slash, so "/PL extra" yields "/PL" and matches "/pl". The else-if chain
        // means the first matching label wins and only one message is sent. Every branch also
        // requires that the player lack EzAntiSpy.bypass, a node written here rather than read
        // from the config.
        if (msg.split(" ")[0].equalsIgnoreCase("/plugins") && !p.hasPermission("EzAntiSpy.bypass")) {
            e.setCancelled(true);
            // translateAlternateColorCodes turns the config's "&" colour codes into the
            // section-sign codes the client renders, so "&c..." arrives as red text.
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Plugins")));
        } else if (msg.split(" ")[0].equalsIgnoreCase("/pl") && !p.hasPermission("EzAntiSpy.bypass")) {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Plugins")));
        } else if (msg.split(" ")[0].equalsIgnoreCase("/bukkit:plugins") && !p.hasPermission("EzAntiSpy.bypass")) {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Plugins")));
        } else if (msg.split(" ")[0].equalsIgnoreCase("/bukkit:pl") && !p.hasPermission("EzAntiSpy.bypass")) {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Plugins")));
        } else if (this.getConfig().getBoolean("EzAntiSpy.Options.BlockHelp", true) && msg.split(" ")[0].equalsIgnoreCase("/help") && !p.hasPermission("EzAntiSpy.bypass")) {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Help")));
        } else if (msg.split(" ")[0].equalsIgnoreCase("/?") && !p.hasPermission("EzAntiSpy.bypass")) {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.?")));
        } else if (msg.split(" ")[0].equalsIgnoreCase("/ver") && !p.hasPermission("EzAntiSpy.bypass")) {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Version")));
        } else if (msg.split(" ")[0].equalsIgnoreCase("/version") && !p.hasPermission("EzAntiSpy.bypass")) {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Version")));
        } else if (msg.split(" ")[0].equalsIgnoreCase("/about") && !p.hasPermission("EzAntiSpy.bypass")) {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.About")));
        } else if (msg.split(" ")[0].equalsIgnoreCase("/me") && !p.hasPermission("EzAntiSpy.bypass")) {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Me")));
        } else if (msg.split(" ")[0].equalsIgnoreCase("/bukkit:me") && !p.hasPermission("EzAntiSpy.bypass")) {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Me")));
        } else if (msg.split(" ")[0].equalsIgnoreCase("/minecraft:me") && !p.hasPermission("EzAntiSpy.bypass")) {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Me")));
        } else if (msg.split(" ")[0].equalsIgnoreCase("/bukkit:about") && !p.hasPermission("EzAntiSpy.bypass")) {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.About")));
        } else {
            // The /op checks only run when the message matched none of the labels above; the
            // fallback true here applies only if the key is absent.
            if (this.getConfig().getBoolean("EzAntiSpy.Options.BlockOp", true)) {
                if (msg.split(" ")[0].equalsIgnoreCase("/op") && !p.hasPermission("EzAntiSpy.bypass")) {
                    e.setCancelled(true);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Op")));
                    // Returning right after cancelling ends the handler, so the help, ? and
                    // version checks at the end are skipped for this message.
                    return;
                }

                if (msg.split(" ")[0].equalsIgnoreCase("/minecraft:op") && !p.hasPermission("EzAntiSpy.bypass")) {
                    e.setCancelled(true);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Op")));
                    return;
                }
            }

            // Unlike the two switches above, this uses the one-argument getBoolean, so no explicit
            // fallback is given here.
            if (this.getConfig().getBoolean("EzAntiSpy.Options.BlockReload")) {
                // Four labels, the short and long reload names each with and without the bukkit:
                // prefix, are tested one after another, and each return stops at the first match.
                if (msg.split(" ")[0].equalsIgnoreCase("/rl") && !p.hasPermission("EzAntiSpy.bypass")) {
                    e.setCancelled(true);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Reload")));
                    return;
                }

                if (msg.split(" ")[0].equalsIgnoreCase("/reload") && !p.hasPermission("EzAntiSpy.bypass")) {
                    e.setCancelled(true);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Reload")));
                    return;
                }

                if (msg.split(" ")[0].equalsIgnoreCase("/bukkit:reload") && !p.hasPermission("EzAntiSpy.bypass")) {
                    e.setCancelled(true);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Reload")));
                    return;
                }

                if (msg.split(" ")[0].equalsIgnoreCase("/bukkit:rl") && !p.hasPermission("EzAntiSpy.bypass")) {
                    e.setCancelled(true);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Reload")));
                    return;
                }
            }

            // "/bukkit:help" and "/minecraft:help" share the BlockHelp switch with "/help". The labels
            // below them are blocked whatever the options say.
            if (this.getConfig().getBoolean("EzAntiSpy.Options.BlockHelp", true) && (msg.split(" ")[0].equalsIgnoreCase("/bukkit:help") || msg.split(" ")[0].equalsIgnoreCase("/minecraft:help")) && !p.hasPermission("EzAntiSpy.bypass")) {
                e.setCancelled(true);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Help")));
            } else if ((msg.split(" ")[0].equalsIgnoreCase("/minecraft:?") || msg.split(" ")[0].equalsIgnoreCase("/bukkit:?")) && !p.hasPermission("EzAntiSpy.bypass")) {
                e.setCancelled(true);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.?")));
            } else if ((msg.split(" ")[0].equalsIgnoreCase("/bukkit:ver") || msg.split(" ")[0].equalsIgnoreCase("/bukkit:version")) && !p.hasPermission("EzAntiSpy.bypass")) {
                e.setCancelled(true);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("EzAntiSpy.Messages.Version")));
            }

        }
    }

}
