/*
 * Customizes server join and quit messages from a YAML config, sends each joining player a private
 * welcome line, plays a level-up sound to everyone when a permitted player joins, rewrites percent
 * signs in chat, and offers a reload command. Startup reads the config and fills in missing keys
 * before registering listeners, so handlers always have settings to read. Each handler reads the
 * config again on every event, so a reload changes behavior without re-registering anything.
 * Message templates take '&' color codes and the placeholders %p (name), %dp (display name) and %s
 * (server name).
 */
package net.DraveLio.main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener
{
	@Override public void onEnable()
	{ 
		Bukkit.getConsoleSender().sendMessage(" ");
		Bukkit.getConsoleSender().sendMessage("§a-----------------------------------------------");
		Bukkit.getConsoleSender().sendMessage("§aPlugin EzJoinMessageLite successfully loaded!");
		Bukkit.getConsoleSender().sendMessage("§aPlugin Version: 1.4");
		Bukkit.getConsoleSender().sendMessage("§aConfig loaded!");
		Bukkit.getConsoleSender().sendMessage("§aConfig reloaded!");
		Bukkit.getConsoleSender().sendMessage("§a-----------------------------------------------");
		
		// The config is reread from disk first, so the defaults below only fill keys that are
		// absent from the saved file and never overwrite edited values.
		reloadConfig();
		loadConfig();
		
		// Listeners are registered last, after the config is populated.
		getServer().getPluginManager().registerEvents(this, this);
	}
	
	@Override public void onDisable()
	{
		Bukkit.getConsoleSender().sendMessage(" ");
		Bukkit.getConsoleSender().sendMessage("§c-----------------------------------------------");
		Bukkit.getConsoleSender().sendMessage("§cPlugin EzJoinMessageLite successfully unloaded!");
		Bukkit.getConsoleSender().sendMessage("§cPlugin Version: 1.4");
		Bukkit.getConsoleSender().sendMessage("§cConfig unloaded!");
		Bukkit.getConsoleSender().sendMessage("§c-----------------------------------------------");
		Bukkit.getConsoleSender().sendMessage(" ");
	}
	
	private void loadConfig()
	{
		getConfig().options().header("Plugin by PluginAuthor");
		getConfig().addDefault("JoinMessage.Messages.UseJoinMessage", true);
		getConfig().addDefault("JoinMessage.Messages.UseLeaveMessage", true);
		getConfig().addDefault("JoinMessage.Messages.UseWelcomeMessage", true);
		getConfig().addDefault("JoinMessage.Messages.Join", "&e%p &7joined &aYourServer&7!");
		getConfig().addDefault("JoinMessage.Messages.Leave", "&e%p &7has left &cYourServer&7!");
		getConfig().addDefault("JoinMessage.Messages.Welcome", "&7Welcome on &aYourServer &e%p&7!");
		getConfig().addDefault("JoinMessage.JoinSound.UseSound", true);
		getConfig().addDefault("JoinMessage.Permissions.RelConfig", "JoinMessage.Reload");
		getConfig().addDefault("JoinMessage.Permissions.JoinSound", "JoinMessage.Sound");
		// copyDefaults plus saveConfig writes every missing key back to the file, so a fresh
		// install gets a complete, editable config.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{
		Player p = e.getPlayer();
		
		// Both the boolean fallback and the null check keep the server's default join message when
		// the option or template has been removed.
		if(getConfig().getBoolean("JoinMessage.Messages.UseJoinMessage", true) == true)
		{
			if(getConfig().getString("JoinMessage.Messages.Join") != null)
			{
				// Colors are translated before the placeholders are substituted, so an '&' inside
				// a player's name stays literal text rather than becoming a color code.
				String JoinMessage = ChatColor.translateAlternateColorCodes('&', getConfig().getString("JoinMessage.Messages.Join"));
				JoinMessage = JoinMessage.replace("%p", e.getPlayer().getName());
				JoinMessage = JoinMessage.replace("%dp", e.getPlayer().getDisplayName());
				JoinMessage = JoinMessage.replace("%s", getServer().getServerName());
				e.setJoinMessage(JoinMessage);
			}
		}
		
		if(getConfig().getBoolean("JoinMessage.Messages.UseWelcomeMessage", true) == true)
		{
			if(getConfig().getString("JoinMessage.Messages.Welcome") != null)
			{
				String WelcomeMessage = ChatColor.translateAlternateColorCodes('&', getConfig().getString("JoinMessage.Messages.Welcome"));
				WelcomeMessage = WelcomeMessage.replace("%p", e.getPlayer().getName());
				WelcomeMessage = WelcomeMessage.replace("%dp", e.getPlayer().getDisplayName());
				WelcomeMessage = WelcomeMessage.replace("%s", getServer().getServerName());
				p.sendMessage(WelcomeMessage);
			}
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e)
	{
		if(getConfig().getBoolean("JoinMessage.JoinSound.UseSound", true) == true)
		{
			// The permission is checked on the joining player, but the sound goes to every online
			// player, including that player.
			if(e.getPlayer().hasPermission(getConfig().getString("JoinMessage.Permissions.JoinSound")))
			{
				for(Player p : Bukkit.getOnlinePlayers())
					{
						// The sound plays at each listener's own location so everyone hears it at
						// full volume; here volume is 1 and pitch is 0.
						p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 0);
					}
			}
		}
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent e)
	{
		if(getConfig().getBoolean("JoinMessage.Messages.UseLeaveMessage", true) == true)
		{
			if(getConfig().getString("JoinMessage.Messages.Leave") != null)
			{
				String DisconnectMessage = ChatColor.translateAlternateColorCodes('&', getConfig().getString("JoinMessage.Messages.Leave"));
				DisconnectMessage = DisconnectMessage.replace("%p", e.getPlayer().getName());
				DisconnectMessage = DisconnectMessage.replace("%dp", e.getPlayer().getDisplayName());
				DisconnectMessage = DisconnectMessage.replace("%s", getServer().getServerName());
				e.setQuitMessage(DisconnectMessage);
			}
		}
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e)
	{
		String Nachricht = e.getMessage();
		
		// Every '%' is replaced, so "50%" becomes "50Prozent".
		e.setMessage(Nachricht.replace("%", "Prozent"));
	}
	
	@Override public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args)
	{
		if (cmd.getName().equalsIgnoreCase("relconfig"))
		{
			if(sender.hasPermission(getConfig().getString("JoinMessage.Permissions.RelConfig")))
			{
				// Any argument counts as misuse: "/relconfig now" prints the usage and returns
				// true, so no reload happens and no second message appears.
				if(args.length > 0)
				{
					sender.sendMessage("§cUsage: /relconfig");
					return true;
				}
				sender.sendMessage("§aConfig reloaded!");
				this.reloadConfig();
				return true;
			}
			else
			{
				sender.sendMessage("§cYou need the Permission: §4" + this.getConfig().getString("JoinMessage.Permissions.RelConfig"));
				return true;
			}
		}
		// Returning false for other command names lets the server report them as unhandled.
		return false;
	}
}
