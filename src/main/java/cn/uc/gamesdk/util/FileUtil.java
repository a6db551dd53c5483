/*
 * Static helpers for files on local storage. They copy streams, byte arrays and other files to a
 * path, and an overwrite flag makes each writer return null or false instead of replacing an
 * existing file. They also extract a zip stream into a directory, checking every entry path
 * against that directory, and they create, size, empty and delete files and directory trees. Most
 * failures are caught and passed to SdkLogger with the SDK version rather than thrown, so callers
 * see only a false, null or 0 result. createFile relies on createDir, and getFileSize on
 * getFolderSize.
 */
package cn.uc.gamesdk.util;

import android.app.Activity;

import cn.uc.gamesdk.common.SdkConstants;
import cn.uc.gamesdk.log.SdkLogger;
import cn.uc.gamesdk.util.xml.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件操作类。
 * 
 */
public class FileUtil {

    /**
     * Tag passed as the first argument of every SdkLogger call in this class.
     */
    public static final String TAG = "FileUtil";
    // 缓冲区大小
    public static final int BUFFER_SIZE = 1024 * 8;

    /**
     * 从输入流中读取数据，写入到指定的文件。
     * 
     * @param input 输入流。
     * @param path 指定文件路径。
     * @param overwrite 当指定文件存在时，是否覆盖。
     * @return 返回写入的文件，未写入时返回 null。
     * @throws IOException
     */
    public static File writeStreamToFile(InputStream input, String path,
            boolean overwrite) throws IOException {
        File outputFile = null;
        if (input == null || path == null) {
            return null;
        }

        outputFile = new File(path);
        // With overwrite false, an existing file is left untouched and null is returned. With
        // overwrite true, its old content is replaced because FileOutputStream truncates the file
        // on opening.
        if (!overwrite && outputFile.exists()) {
            outputFile = null;
        } else {
            // If the file is missing and createNewFile returns false, nothing is written and null
            // is returned.
            if (outputFile.exists() || outputFile.createNewFile()) {
                byte[] buffer = new byte[BUFFER_SIZE];
                FileOutputStream out = new FileOutputStream(outputFile);
                int count;

                // Copies until read returns 0 or -1. On success the input stream is closed here,
                // so the caller must not reuse it; on an IOException the output file is closed and
                // the exception propagates.
                try {
                    while ((count = input.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                    input.close();
                } finally {
                    out.close();
                }
            } else {
                outputFile = null;
            }
        }
        return outputFile;
    }

    /**
     * 读取文件内容，返回字符串。
     * 
     * @param file 指定文件。
     * @return 返回字符串内容。
     * @throws IOException
     */
    public static String readFileToString(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        // The buffer is sized from available() and filled by a single read. The string holds
        // whatever that read returned, decoded with the platform default charset.
        byte buffer[] = new byte[is.available()];
        is.read(buffer);
        is.close();
        return new String(buffer);
    }

    /**
     * 从指定文件中读取输入流，并解压到指定路径。
     * 
     * @param activity 上下文环境。
     * @param fileName 指定文件。
     * @param zipPath 指定路劲。
     */
    public static void unzip(Activity activity, String fileName, String zipPath) {
        File zipFile = new File(fileName);
        // Does nothing when activity is null or the zip file is missing; activity is only checked,
        // never used. unzipStream logs its own failures and its boolean result is ignored, so this
        // catch only sees a failure to open fileName.
        if (null != activity && zipFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(fileName);
                unzipStream(fis, zipPath, null);
            } catch (Exception e) {
                SdkLogger.log(TAG, "unzip", "io",
                        "unzip failed, should check whether declared WRITE_EXTERNAL_STORAGE permission", e,
                        2, SdkConstants.SDK_VERSION);
            }
        }
    }

    /**
     * 从输入流中读取输入流，并解压到指定路径。
     * 
     * @param is 输入流。
     * @param unzipPath 指定路径。
     * @param callback 回调接口。
     */
    public static boolean unzipStream(InputStream is, String unzipPath,
            FileCallback<File> callback) {

        boolean ret = false;
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        try {
            // now attempt the unzip

            // The target directory tree is created first, so entryFile can compare real canonical
            // paths and top-level entries have a parent to be written into.
            File unzipPathFile = new File(unzipPath);
            if (!unzipPathFile.exists()) {
                unzipPathFile.mkdirs();
            }

            zis = new ZipInputStream(is);
            ZipEntry ze = zis.getNextEntry();
            while (ze != null) {
                if (!ze.isDirectory()) {

                    // Each entry name is appended to unzipPath and checked by entryFile before
                    // anything is written. Its parent directories are created, since an archive
                    // need not list them. A file already at that path is deleted and rewritten.
                    File f = entryFile(unzipPathFile, unzipPath + File.separator + ze.getName());
                    f.getParentFile().mkdirs();
                    if (f.exists()) {
                        f.delete();
                    }
                    fout = new FileOutputStream(f);
                    int len = 0;
                    byte[] buf = new byte[BUFFER_SIZE];

                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry.
                    while ((len = zis.read(buf)) > 0) {
                        fout.write(buf, 0, len);
                    }
                    fout.flush();
                    // Flushes and syncs to the storage device before closing, so the callback
                    // receives a file whose bytes are already on disk.
                    fout.getFD().sync();
                    fout.close();
                    // Fires once per regular file, in archive order, after that file is closed.
                    // Directory entries never trigger it.
                    if (callback != null) {
                        callback.onResult(f);
                    }

                } else {
                    // Directory entry names end with a slash; for example "res/img/" becomes
                    // "res/img", which is checked and then created together with its parents.
                    String name = ze.getName();
                    name = name.substring(0, name.length() - 1);
                    File f1 = entryFile(unzipPathFile, unzipPath + File.separator + name);
                    f1.mkdirs();
                }
                ze = zis.getNextEntry();
            }
            // Reached only when every entry succeeded, which is the only path that sets ret to
            // true.
            zis.close();

            ret = true;
        } catch (Exception e) {
            SdkLogger.log(TAG, "unzip", "io",
                    "unzip2 failed, should check whether declared WRITE_EXTERNAL_STORAGE permission", e,
                    2, SdkConstants.SDK_VERSION);
            return false;
        } finally {
            // On a failure the entry being written and the zip stream (with is) are closed here.
            StreamUtils.closeQuietly(fout);
            StreamUtils.closeQuietly(zis);
        }

        return ret;
    }

    /**
     * Throws IOException unless the canonical target equals the canonical base or lies beneath it.
     * Example: with base /data/x, the entry "../y" resolves to /data/y, which lacks the prefix
     * /data/x/ and is refused. The separator is added to the prefix so that a sibling such as
     * /data/xy does not pass as inside /data/x.
     */
    private static File entryFile(File baseDir, String path) throws IOException {
        File f = new File(path);
        String base = baseDir.getCanonicalPath();
        String target = f.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("zip entry is outside of the target dir: " + path);
        }
        return f;
    }

    public static boolean fileExists(String strFile) {
        File file = new File(strFile);
        return file.exists();
    }

    /**
     * Returns false when filePath already exists, when dirPath is neither created nor already a
     * directory, or when createNewFile fails; exceptions are logged.
     */
    public static boolean createFile(String dirPath, String filePath) {
        File f = new File(filePath);
        if (f.exists()) {
            return false;
        }
        try {
            // createDir returns false when dirPath is already a directory, so an existing
            // directory is accepted here as well.
            if (!createDir(dirPath) && !new File(dirPath).isDirectory())
                return false;
            if (!f.createNewFile())
                return false;
        } catch (Exception e) {
            SdkLogger.log(TAG, "createFile", "io",
                    "create file error：" + " dirPath = " + dirPath + " filePath = " + filePath, e,
                    2, SdkConstants.SDK_VERSION);
            return false;
        }
        return true;
    }

    /**
     * Follows the same overwrite rule as writeStreamToFile: with overlay false, an existing
     * destination gives false. Returns true only after the whole source is copied and both streams
     * are closed; errors are logged and give false.
     */
    public static boolean copyFile(String srcFileName, String dstFileName,
            boolean overlay) {
        if (srcFileName == null || dstFileName == null) {
            return false;
        }
        File srcFile = new File(srcFileName);
        if (!srcFile.exists()) {
            return false;
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File dstFile = new File(dstFileName);
            if (!overlay && dstFile.exists()) {
                return false;
            } else if (dstFile.exists() || dstFile.createNewFile()) {
                in = new FileInputStream(srcFile);
                out = new FileOutputStream(dstFile);

                int count;
                byte[] data = new byte[BUFFER_SIZE];

                while ((count = in.read(data)) > 0) {
                    out.write(data, 0, count);
                }

                in.close();
                out.close();
                return true;
            }
        } catch (Exception e) {
            SdkLogger.log(TAG, "copyFile", "io",
                    "copyFile failed, should check whether declared WRITE_EXTERNAL_STORAGE permission", e,
                    2, SdkConstants.SDK_VERSION);
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
        return false;
    }

    /**
     * Writes the whole array in one call. overlay follows the same rule as copyFile, and failures
     * are logged under the copyFile label.
     */
    public static boolean writeBytesToFile(byte[] byteArray, String dstFile,
            boolean overlay) {
        if (byteArray == null || dstFile == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File file = new File(dstFile);

            if (!overlay && file.exists()) {
                return false;
            } else if (file.exists() || file.createNewFile()) {

                out = new FileOutputStream(file);
                out.write(byteArray);
                out.close();

                return true;
            }
        } catch (Exception e) {
            SdkLogger.log(TAG, "copyFile", "io",
                    "copyFile3 error, should check whether declared WRITE_EXTERNAL_STORAGE permission",
                    e, 2, SdkConstants.SDK_VERSION);
        } finally {
            StreamUtils.closeQuietly(out);
        }
        return false;
    }

    /**
     * 获取文件下的文件大小
     * 
     * @param file 文件名
     */
    public static long getFolderSize(File file) {

        // Sums file lengths recursively, and a null or non-directory argument gives 0. For each
        // subdirectory, the directory's own length() is added to its contents; for example, a
        // subfolder holding one 100-byte file adds its length() plus 100.
        long size = 0;
        if (file == null) {
            return 0;
        }
        if (!file.isDirectory()) {
            return 0;
        }
        File[] fileList = file.listFiles();

        for (File subFile : fileList) {
            if (subFile.isFile()) {
                size = size + subFile.length();
            } else if (subFile.isDirectory()) {
                size = size + subFile.length()
                        + getFolderSize(subFile);
            }
        }
        return size;
    }

    /**
     * Deletes any existing file and writes content as the bytes returned by XmlUtils.toBytes. A
     * failure is logged with both the content and the path, not thrown.
     */
    public static void writeContentToFile(String file, String content) {
        FileOutputStream os = null;
        try {
            File oFile = new File(file);
            if (oFile.exists()) {
                oFile.delete();
            }
            oFile.createNewFile();
            os = new FileOutputStream(file);
            os.write(XmlUtils.toBytes(content));
            os.close();
        } catch (Exception e) {
            SdkLogger.log(TAG, "writeContentToFile", "io",
                    "无法将 " + content + " 写入到" + file + "的文件中", e, 2, SdkConstants.SDK_VERSION);
        } finally {
            StreamUtils.closeQuietly(os);
        }
    }

    /**
     * Returns false when dirPath is already a directory. A plain file at that path is deleted
     * first and replaced by the directory tree; otherwise the result is what mkdirs returns.
     */
    public static boolean createDir(String dirPath) {
        File fDir = new File(dirPath);

        if (fDir.exists()) {
            if (fDir.isDirectory()) {
                return false;
            } else {
                fDir.delete();
            }
        }

        try {
            return fDir.mkdirs();
        } catch (Exception e) {
            SdkLogger.log(TAG, "createDir", "io",
                    "create path error: dirPath = " + dirPath, e,
                    2, SdkConstants.SDK_VERSION);
            return false;
        }
    }

    /**
     * A null argument, a missing source and a failed rename are all ignored; the result of
     * renameTo is discarded.
     */
    public static void renameFile(String srcFile, String dstFile) {
        if (srcFile == null || dstFile == null) {
            return;
        }
        File oldFile = new File(srcFile);
        if (oldFile.exists()) {
            File newFile = new File(dstFile);
            oldFile.renameTo(newFile);
        }
    }

    /**
     * Unlike createFile, creates no parent directories. Returns false when the file exists or
     * cannot be created.
     */
    public static boolean createEmptyFile(String filePath) {
        File f = new File(filePath);
        if (f.exists()) {
            return false;
        }
        try {
            return f.createNewFile();
        } catch (Exception e) {
            SdkLogger.log(TAG, "createFile", "io", "create file2 error：  filePath = "
                    + filePath, e, 2, SdkConstants.SDK_VERSION);
            return false;
        }
    }

    public static void deleteFile(String file) {
        if (file == null) {
            return;
        }

        File fFile = new File(file);

        if (!fFile.exists())
            return;

        // Deletes depth-first: a directory's children are removed before the directory itself,
        // because File.delete removes only empty directories. Failures are ignored.
        if (fFile.isDirectory()) {
            File[] fList = fFile.listFiles();
            for (int i = 0; i < fList.length; i++)
                deleteFile(fList[i].toString());
        }
        fFile.delete();
    }

    /**
     * Empties a directory by calling deleteFile on each child but keeps the directory itself.
     * Null, missing or non-directory paths are ignored.
     */
    public static void clearDirectory(String dirPath) {
        if (dirPath == null) {
            return;
        }

        File fFile = new File(dirPath);
        if (!fFile.exists()) {
            return;
        }

        if (!fFile.isDirectory()) {
            return;
        }

        File[] fList = fFile.listFiles();
        for (int i = 0; i < fList.length; i++) {
            deleteFile(fList[i].toString());
        }
    }

    /**
     * Returns 0 for a missing file; otherwise the value is milliseconds since the epoch, from
     * File.lastModified.
     */
    public static long getLastModified(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.lastModified();
        }
        return 0;
    }

    /**
     * Gives a regular file's length, and delegates a directory to getFolderSize.
     */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.isFile() ? file.length() : getFolderSize(file);
        }
        return 0;
    }
}
