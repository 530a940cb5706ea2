/*
 * JUnit tests that drive the EzJoinMessageLite plug-in through the server in stubs and check the
 * lines printed for joins, quits, chat and /relconfig. run starts the server in a fresh temporary
 * root on its first call, which loads and enables the plug-in. It returns only the output printed
 * since the previous call, so a config must be written before then for enable to see it.
 */
package net.DraveLio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class mainTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	
	private File config()
	{
		return new File(folder.getRoot(), "plugins/EzJoinMessageLite/config.yml");
	}
	
	private void writeConfig(String messages) throws Exception
	{
		config().getParentFile().mkdirs();
		// Text indented four spaces lands under JoinMessage.Messages; lines indented two spaces,
		// like JoinSound in the switches test, open sibling sections under JoinMessage.
		Files.write(config().toPath(), ("JoinMessage:\n  Messages:\n" + messages).getBytes(StandardCharsets.UTF_8));
	}
	
	/** Starts the server with the plug-in on first use, runs the lines and returns what was printed. */
	private String run(String... lines) throws Exception
	{
		if(server == null)
		{
			server = new Server(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
			server.load(getClass().getClassLoader());
		}
		for(String line : lines)
		{
			server.line(line);
		}
		String text = out.toString("UTF-8");
		out.reset();
		return text;
	}
	
	@Test
	public void enableWritesConfigKeepingValuesAndDisablePrintsBanner() throws Exception
	{
		writeConfig("    Leave: Bye %p\n");
		assertTrue(run().contains("§aPlugin EzJoinMessageLite successfully loaded!"));
		String saved = new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
		assertTrue(saved.startsWith("# Plugin by PluginAuthor\n"));
		assertTrue(saved.contains("Leave: Bye %p"));
		assertTrue(saved.contains("UseSound: true"));
		assertTrue(saved.contains("RelConfig: JoinMessage.Reload"));
		// Join prints the welcome line and then the join message, so the third part of a split
		// with limit 3 is the quit message alone.
		assertEquals("Bye Alex\n", run("join Alex", "quit Alex").split("\n", 3)[2]);
		assertTrue(run("stop").contains("§cPlugin EzJoinMessageLite successfully unloaded!"));
	}
	
	@Test
	public void joinMessageFillsPlaceholders() throws Exception
	{
		writeConfig("    Join: '&a%p/%dp/%s'\n");
		// %p and %dp both give the name, since getDisplayName returns the name here, and %s gives
		// the fixed text from getServerName.
		assertTrue(run("join Alex").endsWith("\n§aAlex/Alex/Stand-in Server\n"));
	}
	
	@Test
	public void welcomeMessageWithoutJoinMessage() throws Exception
	{
		writeConfig("    UseJoinMessage: false\n");
		// Starting first swallows the enable banner, so the join output below can be compared
		// exactly.
		run();
		assertEquals("[Alex] §7Welcome on §aYourServer §eAlex§7!\nAlex joined the game\n", run("join Alex"));
	}
	
	@Test
	public void joinSoundNeedsNodeAndReachesEveryone() throws Exception
	{
		assertFalse(run("join Bob").contains("sound"));
		String joined = run("perm Alex joinmessage.SOUND", "join Alex");
		// Alex is added to the online players before the join event fires, and they keep join
		// order, so Bob hears the sound first and Alex as well.
		assertTrue(joined.contains("[Bob] sound LEVEL_UP\n[Alex] sound LEVEL_UP\n"));
	}
	
	@Test
	public void leaveMessage() throws Exception
	{
		run("join Alex");
		assertEquals("§eAlex §7has left §cYourServer§7!\n", run("quit Alex"));
	}
	
	@Test
	public void relconfigNeedsNodeAndRereadsConfig() throws Exception
	{
		run("join Alex");
		assertEquals("[Alex] §cYou need the Permission: §4JoinMessage.Reload\n", run("chat Alex /relconfig"));
		String saved = new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
		Files.write(config().toPath(), saved.replace("'&e%p &7joined &aYourServer&7!'", "Hello %p").getBytes(StandardCharsets.UTF_8));
		// The node is granted in another case than the one checked; Player lowercases both.
		assertEquals("[Alex] §aConfig reloaded!\n", run("perm Alex JOINMESSAGE.reload", "chat Alex /relconfig"));
		assertTrue(run("join Bob").endsWith("\nHello Bob\n"));
		assertEquals("§cUsage: /relconfig\n", run("relconfig now"));
	}
	
	@Test
	public void chatPercentBecomesProzent() throws Exception
	{
		run("join Alex");
		assertEquals("<Alex> 50Prozent off\n", run("chat Alex 50% off"));
	}
	
	@Test
	public void switchesTurnedOffKeepServerMessagesAndSilence() throws Exception
	{
		writeConfig("    UseLeaveMessage: false\n    UseWelcomeMessage: false\n  JoinSound:\n    UseSound: false\n");
		run();
		assertEquals("§eAlex §7joined §aYourServer§7!\n", run("perm Alex JoinMessage.Sound", "join Alex"));
		assertEquals("Alex left the game\n", run("quit Alex"));
	}
}
