/*
 * Tests FileUtil in a temporary folder whose path setUp keeps in dir. The zip helper builds
 * archives in memory; names ending in a slash become directories, and every other entry holds its
 * own name as content, so a test can read back which entry went where. The tests cover writing and
 * copying with the overwrite flag, unzipping with a per-file callback, refusal of entries that
 * leave the target, creating files and directories, and sizes, renaming, clearing and deleting.
 */
package cn.uc.gamesdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * FileUtil as its comments describe it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String dir;

    @Before
    public void setUp() {
        dir = tmp.getRoot().getPath();
    }

    /**
     * Each file entry's content is its name in UTF-8; for example, entry b.txt contains the text
     * b.txt. Directory entries get no data.
     */
    private static ByteArrayInputStream zip(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bytes);
        for (String name : entries) {
            zos.putNextEntry(new ZipEntry(name));
            if (!name.endsWith("/")) {
                zos.write(name.getBytes("UTF-8"));
            }
            zos.closeEntry();
        }
        zos.close();
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    @Test
    public void writeCopyAndRead() throws Exception {
        // writeStreamToFile returns the File it wrote, while writeBytesToFile and copyFile report
        // success as a boolean.
        File written = FileUtil.writeStreamToFile(new ByteArrayInputStream("配置".getBytes()), dir + "/a.txt", false);
        assertEquals("配置", FileUtil.readFileToString(written));
        assertTrue(FileUtil.copyFile(dir + "/a.txt", dir + "/b.txt", false));
        assertEquals("配置", FileUtil.readFileToString(new File(dir, "b.txt")));
        assertTrue(FileUtil.writeBytesToFile(new byte[] {1, 2, 3}, dir + "/c.bin", false));
        assertEquals(3, new File(dir, "c.bin").length());
        FileUtil.writeContentToFile(dir + "/d.xml", "<a/>");
        assertEquals("<a/>", FileUtil.readFileToString(new File(dir, "d.xml")));
    }

    @Test
    public void overwriteFalseLeavesAnExistingFileAlone() throws Exception {
        FileUtil.writeBytesToFile("old".getBytes(), dir + "/a.txt", false);
        FileUtil.writeBytesToFile("src".getBytes(), dir + "/src.txt", false);

        // With overwrite false, every write to an existing file fails, giving null or false, and
        // old stays in place. copyFile with overwrite true replaces it, but a missing source still
        // gives false.
        assertNull(FileUtil.writeStreamToFile(new ByteArrayInputStream("new".getBytes()), dir + "/a.txt", false));
        assertFalse(FileUtil.copyFile(dir + "/src.txt", dir + "/a.txt", false));
        assertFalse(FileUtil.writeBytesToFile("new".getBytes(), dir + "/a.txt", false));
        assertEquals("old", FileUtil.readFileToString(new File(dir, "a.txt")));

        assertTrue(FileUtil.copyFile(dir + "/src.txt", dir + "/a.txt", true));
        assertEquals("src", FileUtil.readFileToString(new File(dir, "a.txt")));
        assertFalse(FileUtil.copyFile(dir + "/none.txt", dir + "/a.txt", true));
    }

    @Test
    public void unzipWritesEntriesAndCallsBackPerFile() throws Exception {
        final List<String> files = new ArrayList<String>();
        FileCallback<File> callback = new FileCallback<File>() {
            @Override
            public void onResult(File result) {
                files.add(result.getName());
            }
        };
        // The callback fires once for each file and never for the directory entry res/. It
        // receives the File, so only base names are compared, while the files themselves keep
        // their entry paths under out.
        assertTrue(FileUtil.unzipStream(zip("res/", "res/a.txt", "b.txt", "lib/c.txt"), dir + "/out", callback));
        assertEquals("res/a.txt", FileUtil.readFileToString(new File(dir, "out/res/a.txt")));
        assertEquals("lib/c.txt", FileUtil.readFileToString(new File(dir, "out/lib/c.txt")));
        assertEquals("[a.txt, b.txt, c.txt]", files.toString());
    }

    @Test
    public void unzipRefusesAnEntryOutsideTheTarget() throws Exception {
        // An entry that climbs out of out with .. makes unzip return false, and nothing appears
        // beside out, whether the entry is a file or a directory.
        assertFalse(FileUtil.unzipStream(zip("../evil.txt"), dir + "/out", null));
        assertFalse(new File(dir, "evil.txt").exists());
        assertFalse(FileUtil.unzipStream(zip("../outside/"), dir + "/out", null));
        assertFalse(new File(dir, "outside").exists());
    }

    @Test
    public void unzipNeedsAnActivityAndAnExistingFile() throws Exception {
        File archive = new File(dir, "a.zip");
        FileUtil.writeStreamToFile(zip("a.txt"), archive.getPath(), false);
        // With a null activity, unzip does nothing and no target directory appears; with an
        // activity, the archive is extracted.
        FileUtil.unzip(null, archive.getPath(), dir + "/none");
        assertFalse(new File(dir, "none").exists());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        FileUtil.unzip(activity, archive.getPath(), dir + "/out");
        assertTrue(new File(dir, "out/a.txt").exists());
    }

    @Test
    public void createFileInANewOrExistingDirectory() throws Exception {
        // createFile makes the directory when needed and then the file, and gives false when the
        // file exists. createEmptyFile also gives false for an existing file. createDir gives
        // false for an existing directory, but replaces the empty file c.txt with a directory of
        // that name.
        assertTrue(FileUtil.createFile(dir + "/new", dir + "/new/a.txt"));
        assertTrue(FileUtil.createFile(dir + "/new", dir + "/new/b.txt"));
        assertTrue(FileUtil.fileExists(dir + "/new/b.txt"));
        assertFalse(FileUtil.createFile(dir + "/new", dir + "/new/a.txt"));

        assertTrue(FileUtil.createEmptyFile(dir + "/new/c.txt"));
        assertFalse(FileUtil.createEmptyFile(dir + "/new/c.txt"));
        assertFalse(FileUtil.createDir(dir + "/new"));
        assertTrue(FileUtil.createDir(dir + "/new/c.txt"));
        assertTrue(new File(dir, "new/c.txt").isDirectory());
    }

    @Test
    public void sizesRenameClearAndDelete() throws Exception {
        FileUtil.createDir(dir + "/t/sub");
        FileUtil.writeBytesToFile(new byte[100], dir + "/t/sub/a.bin", false);
        FileUtil.writeBytesToFile(new byte[10], dir + "/t/b.bin", false);
        File sub = new File(dir, "t/sub");
        // The folder size is the sum of the file lengths plus the length the subdirectory itself
        // reports: 10 + sub.length() + 100. The top folder t is not counted.
        assertEquals(10 + sub.length() + 100, FileUtil.getFolderSize(new File(dir, "t")));
        assertEquals(10, FileUtil.getFileSize(dir + "/t/b.bin"));
        // A path that does not exist gives 0 as its last-modified time.
        assertEquals(0, FileUtil.getLastModified(dir + "/none"));
        assertTrue(FileUtil.getLastModified(dir + "/t/b.bin") > 0);

        FileUtil.renameFile(dir + "/t/b.bin", dir + "/t/c.bin");
        assertTrue(FileUtil.fileExists(dir + "/t/c.bin"));
        // clearDirectory empties t but keeps it; deleteFile then removes the directory itself.
        FileUtil.clearDirectory(dir + "/t");
        assertArrayEquals(new String[0], new File(dir, "t").list());
        FileUtil.deleteFile(dir + "/t");
        assertFalse(FileUtil.fileExists(dir + "/t"));
    }
}
