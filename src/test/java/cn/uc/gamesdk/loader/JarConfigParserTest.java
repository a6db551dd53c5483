/*
 * Tests JarConfigParser on entry.xml text written to temporary files. A project element gives the
 * version and minimum space, entry elements name a class and a jar, and jarApi elements map a
 * Commands constant to an entry name. parse fills the parser, and the getters then read what it
 * stored.
 */
package cn.uc.gamesdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.uc.gamesdk.common.SdkConstants;
import cn.uc.gamesdk.iface.Commands;
import cn.uc.gamesdk.util.FileUtil;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

/**
 * JarConfigParser's rules for entry.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class JarConfigParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the XML to a new temporary file and parses it by path.
     */
    private JarConfigParser parse(String xml) throws Exception {
        File file = tmp.newFile();
        FileUtil.writeContentToFile(file.getPath(), xml);
        JarConfigParser parser = new JarConfigParser();
        parser.parse(file.getPath());
        return parser;
    }

    @Test
    public void commandsAreMappedToEntries() throws Exception {
        JarConfigParser parser = parse("<project ve=\"7\" minspace=\"5\">"
                + "<entry name=\"main\" entryclass=\"a.B\" entryjar=\"b.jar\"/>"
                + "<jarApi name=\"Login\" entry=\"main\"/><jarApi name=\"Pay\" entry=\"main\"/></project>");
        // Two jarApi elements give two command mappings. The ve attribute ends up in the static
        // SdkConstants.EXTRA_INFO, which stays set for later tests.
        assertEquals("main", parser.getCommandEntries().get(Commands.Login));
        assertEquals(2, parser.getCommandEntries().size());
        assertEquals("a.B", parser.getEntries().get("main").entryClass);
        assertEquals("b.jar", parser.getEntries().get("main").entryJar);
        assertEquals(5, parser.getMinSpaceMb());
        assertEquals("7", SdkConstants.EXTRA_INFO);
    }

    @Test
    public void minSpaceDefaultsToTwo() throws Exception {
        // Without a minspace attribute the minimum is 2.
        assertEquals(2, parse("<project ve=\"1\"/>").getMinSpaceMb());
    }

    @Test(expected = XmlPullParserException.class)
    public void anUnknownCommandIsRefused() throws Exception {
        // A jarApi name that matches no Commands constant fails the parse with
        // XmlPullParserException.
        parse("<project><jarApi name=\"Unknown\" entry=\"main\"/></project>");
    }

    @Test(expected = IOException.class)
    public void aMissingFileIsAnIOException() throws Exception {
        // A path to a file that does not exist throws IOException rather than leaving the parser
        // empty.
        new JarConfigParser().parse(tmp.getRoot().getPath() + "/none.xml");
    }

    @Test
    public void anEmptyPathParsesNothing() throws Exception {
        JarConfigParser parser = new JarConfigParser();
        // An empty path is not an error: nothing is read and getEntries stays null.
        parser.parse("");
        assertNull(parser.getEntries());
    }
}
