/*
 * JUnit tests that drive the EzAntiSpy plug-in through the server in stubs and check what it
 * prints. run starts the server in a fresh temporary root on its first call, which loads and
 * enables the plug-in. It then feeds console lines and returns only the text printed since the
 * previous call. A config written before that first call is what enable sees; a later one is read
 * only by /antispy reload. Player messages come back prefixed with the player's name in brackets.
 */
package net.DraveLio.main;

import static org.junit.Assert.assertEquals;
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

public class MainTest {
    /**
     * The server's reply to any command that no loaded plug-in declares, so seeing it after a chat
     * command means the plug-in let that command through.
     */
    private static final String UNKNOWN = "[Alex] Unknown command. Type \"/help\" for help.\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    private File config() {
        return new File(this.folder.getRoot(), "plugins/EzAntiSpy/config.yml");
    }

    private void writeConfig(String text) throws Exception {
        // The plug-in folder does not exist before the plug-in first saves, so a config written
        // ahead of the first run needs its parents made here.
        this.config().getParentFile().mkdirs();
        Files.write(this.config().toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the server with the plug-in on first use, runs the lines and returns what was printed. */
    private String run(String... lines) throws Exception {
        // Starting lazily lets a test write its config first; JUnit makes a new instance for each
        // test, so each test has its own server.
        if (this.server == null) {
            this.server = new Server(this.folder.getRoot(), new PrintStream(this.out, true, "UTF-8"));
            this.server.load(this.getClass().getClassLoader());
        }
        for (String line : lines) {
            this.server.line(line);
        }
        String text = this.out.toString("UTF-8");
        this.out.reset();
        return text;
    }

    @Test
    public void enableWritesConfigKeepingValuesAndDisableSaysGoodbye() throws Exception {
        this.writeConfig("EzAntiSpy:\n  Options:\n    BlockHelp: false\n");
        assertTrue(this.run().contains("§7Plugin §cEzAntiSpy §asuccessfully §7loaded!"));
        String saved = new String(Files.readAllBytes(this.config().toPath()), StandardCharsets.UTF_8);
        assertTrue(saved.startsWith("# Plugin by ExampleDev\n"));
        assertTrue(saved.contains("BlockHelp: false"));
        assertTrue(saved.contains("Reload: EzAntiSpy.reload"));
        // The doubled quote is YAML's escape for an apostrophe inside a single-quoted string.
        assertTrue(saved.contains("TabComplete: '&cYou aren''t allowed to use tab-complete!'"));
        assertTrue(this.run("stop").contains("§7Good bye!"));
    }

    @Test
    public void helpAndInfoPages() throws Exception {
        this.run("join Alex");
        assertTrue(this.run("chat Alex /antispy HELP").contains("[Alex] §7- §e/antispy help    §7- §eShows this help page."));
        assertTrue(this.run("chat Alex /antispy info").contains("[Alex] §7Author: §cExampleDev"));
    }

    @Test
    public void wrongNumberOfWordsGetsUsageHint() throws Exception {
        this.run("join Alex");
        String hint = "[Alex] §cUse §4/antispy help§c for the list of commands!\n";
        // The server splits on every space, so these lines give zero, two and three arguments;
        // only exactly one argument picks a subcommand.
        assertEquals(hint, this.run("chat Alex /antispy"));
        assertEquals(hint, this.run("chat Alex /antispy help now"));
        assertEquals(hint, this.run("chat Alex /antispy help me now"));
    }

    @Test
    public void reloadNeedsNodeAndRereadsConfig() throws Exception {
        this.run("join Alex");
        assertEquals("[Alex] §cSorry, but you need the permission §4EzAntiSpy.reload§c to execute this command!\n", this.run("chat Alex /antispy reload"));
        String saved = new String(Files.readAllBytes(this.config().toPath()), StandardCharsets.UTF_8);
        // Changes the saved plug-in list message so that a successful reload shows in the reply to
        // /pl.
        this.writeConfig(saved.replace("&cYou aren''t allowed to see the plugins!", "&4No plugins"));
        // The node is granted in another case than the one checked; Player lowercases both, so it
        // still matches.
        assertTrue(this.run("perm Alex ezantispy.RELOAD", "chat Alex /antispy reload").contains("[Alex] §7Config §areloaded!"));
        assertEquals("[Alex] §4No plugins\n", this.run("chat Alex /pl"));
        // The console passes every permission check on this server, yet reload is refused because
        // the sender is not a player.
        assertEquals("§cError! You must be a player for this command!\n", this.run("antispy reload"));
    }

    @Test
    public void blocksCommandsThatRevealTheServer() throws Exception {
        this.run("join Alex");
        String[][] blocked = {
            {"/pl", "see the plugins!"}, {"/PLUGINS now", "see the plugins!"}, {"/bukkit:pl", "see the plugins!"},
            {"/?", "see the /? page!"}, {"/ver", "see the version!"}, {"/version", "see the version!"},
            {"/about", "see the about page!"}, {"/me waves", "use /me!"}, {"/help", "see the help!"}, {"/bukkit:help", "see the help!"},
            {"/bukkit:version", "see the version!"}, {"/bukkit:?", "see the /? page!"}, {"/minecraft:help", "see the help!"}};
        for (String[] command : blocked) {
            assertEquals(command[0], "[Alex] §cYou aren't allowed to " + command[1] + "\n", this.run("chat Alex " + command[0]));
        }
        assertEquals(UNKNOWN, this.run("chat Alex /op Alex"));
        assertEquals(UNKNOWN, this.run("chat Alex /rl"));
        assertEquals(UNKNOWN, this.run("chat Alex /spawn"));
    }

    @Test
    public void optionsTurnBlocksOnAndOff() throws Exception {
        this.writeConfig("EzAntiSpy:\n  Options:\n    BlockHelp: false\n    BlockOp: true\n    BlockReload: true\n");
        this.run("join Alex");
        assertEquals("[Alex] §cYou aren't allowed to use /op!\n", this.run("chat Alex /op Alex"));
        assertEquals("[Alex] §cYou aren't allowed to use /reload!\n", this.run("chat Alex /reload"));
        assertEquals(UNKNOWN, this.run("chat Alex /help"));
        assertEquals(UNKNOWN, this.run("chat Alex /bukkit:help"));
    }

    @Test
    public void bypassNodeLetsCommandsThrough() throws Exception {
        // Granting before join works because the server keeps one Player per name for both lines;
        // the node is also given in another case.
        this.run("perm Alex ezantispy.BYPASS", "join Alex");
        assertEquals(UNKNOWN, this.run("chat Alex /pl"));
    }
}
