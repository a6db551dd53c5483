/*
 * Copies an entry XML and the jars it lists from the app's assets into a jar directory. It then
 * loads one entry class per jar through a chain of DexClassLoaders and maps each command to the
 * resulting IDispatcher. initialize must run first, because it sets the context, odexDir and
 * assetJarPrefix that every later step reads. createDispatchers drives the rest: it sets jarDir,
 * and initConfig uses needReset to decide whether to wipe the directories and re-extract the files
 * or reuse them. Each entry is then instantiated and every command from the XML is bound to its
 * entry's dispatcher. On a load or parse failure the maps are cleared, the files are reset and
 * creation is retried once before null is returned.
 */
package cn.uc.gamesdk.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.StatFs;
import android.util.Log;

import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.SessionRegistry;
import cn.uc.gamesdk.common.SdkConstants;
import cn.uc.gamesdk.common.SharedVars;
import cn.uc.gamesdk.common.UiRexConfigKt;
import cn.uc.gamesdk.log.SdkLogger;
import cn.uc.gamesdk.pref.Preferences;
import cn.uc.gamesdk.util.StreamUtils;
import cn.uc.gamesdk.util.StringUtils;
import cn.uc.gamesdk.iface.Commands;
import cn.uc.gamesdk.iface.IDispatcher;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 从jar包中动态加载调度类，并按命令提供调度类实例
 */
public class DispatcherRegistry {

    /**
     * Shared registry created lazily by getInstance; it has no context or paths until initialize
     * runs.
     */
    private static DispatcherRegistry instance = null;

    private static final String TAG = "DexLoader";



    /**
     * assets内入口配置文件名
     */
    private static final String ENTRY_XML_NAME = "entry.xml";
    /**
     * 默认版本号
     */
    private static final int DEFAULT_VERSION = 1;

    /**
     * 优化dex目录名
     */
    private static final String ODEX_DIR = "odex";
    /**
     * 资源中的jar目录
     */
    private static final String JARS_DIR = "jars";

    /**
     * SDK_DIR and UI_DIR build the jar path used when a UI resource dir is stored:
     * filesDir/SDK_DIR/UI_DIR/<value>/jars.
     */
    private static final String SDK_DIR = "ucgamesdk";
    private static final String UI_DIR = "ui";


    /**
     * 当前调用的JAR目录
     */
    private String jarDir;

    /**
     * 入口XML文件位置
     */
    private String entryXmlPath;

    /**
     * ASSET 内的jar包文件夹路径前缀
     */
    private String assetJarPrefix;
    /**
     * 优化DEX文件存放路径
     */
    private String odexDir;

    /**
     * Application context set by initialize; setJarPath, releaseXml and releaseJar dereference it,
     * so they need initialize to have run.
     */
    private Context context = null;

    /**
     * 入口命令
     */
    private HashMap<Commands, String> commandNames = null;
    /**
     * 入口
     */
    private HashMap<String, JarConfigParser.EntryInfo> entries = null;
    /**
     * 入口名，加载后的类映射
     */
    private HashMap<String, IDispatcher> dispatchersByName = null;
    /**
     * 调度方法列表
     */
    private HashMap<Commands, IDispatcher> dispatchers = null;

    /**
     * 当前重试次数
     */
    private int retryCount = 0;

    /**
     * 释放jar包所需的最小空间（单位M）
     */
    private int spaceNeededMb = 2;

    /**
     * Creates the instance on first call and returns the same object afterwards.
     */
    public static DispatcherRegistry getInstance() {
        if (instance == null) {
            instance = new DispatcherRegistry();
        }
        return instance;
    }

    /**
     * Drops the stored dex version to DEFAULT_VERSION and clears the UI resource dir, then empties
     * or creates jarDir and odexDir. Only plain files are deleted, so the odex subdirectory inside
     * the cache jars dir survives.
     */
    private void resetResources(boolean forceReset) {
        SdkLogger.info(TAG, "clearRexData", "资源需要重置");
        // 恢复默认版本
        Preferences.setDexVersion(DEFAULT_VERSION);
        // 默认清除H5资源
        Preferences.setUiResourceDir("");

        // The preference was cleared just above, so jarDir and entryXmlPath are recomputed against
        // the cache directory before anything is deleted.
        setJarPath();
        buildEntryXmlPath();

        File file = new File(jarDir);
        if (file.exists()) {
            for (File f : file.listFiles()) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        } else {
            file.mkdirs();
        }

        file = new File(odexDir);
        if (file.exists()) {
            for (File f : file.listFiles()) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        } else {
            file.mkdirs();
        }
    }

    /**
     * 检查当前路径所在分区空闲容量（单位M）大于指定容量
     *
     * @param capacity 指定容量（单位M）
     */
    private boolean hasEnoughSpace(int capacity) {
        // Strictly greater: with capacity 2 and exactly 2.0 MB free this returns false.
        return getAvailableSpaceMb() > capacity;
    }

    /**
     * 设置dex文件jar包目录
     */
    private void setJarPath() {
        // An empty value selects cacheDir/jars; a stored value v selects
        // filesDir/SDK_DIR/UI_DIR/v/jars.
        String value = Preferences.getUiResourceDir();
        if (StringUtils.isEmpty(value)) {
            SdkLogger.info(TAG, "setJarPath", "使用cache目录jar");
            jarDir = this.context.getCacheDir().getAbsolutePath() + File.separator + JARS_DIR;
        } else {
            SdkLogger.info(TAG, "setJarPath", "使用资源目录jar");
            jarDir = this.context.getFilesDir().getAbsolutePath() + File.separator + SDK_DIR + File.separator + UI_DIR
                    + File.separator + value + File.separator + JARS_DIR;
        }
    }

    /**
     * 读取入口XML配置，初始化JAR引用信息
     */
    private boolean loadEntryConfig() throws IOException, XmlPullParserException {
        // Returns true whenever it returns; failures arrive only as exceptions from parse.
        JarConfigParser parser = new JarConfigParser();
        parser.parse(entryXmlPath);
        commandNames = parser.getCommandEntries();
        entries = parser.getEntries();
        // Overwrites the 2 MB default with the XML's minspace attribute, or with the parser's own
        // default of 2 when the attribute is absent.
        spaceNeededMb = parser.getMinSpaceMb();
        return true;
    }

    /**
     * 取得应用文件目录所在分区的剩余空间,返回单位为M
     */
    private double getAvailableSpaceMb() {
        // Measures the partition that holds the app files dir, through SharedVars.appContext
        // rather than this.context.
        String path = SharedVars.appContext.getFilesDir().getPath();
        StatFs statfs = new StatFs(path);
        long nBlockSize = statfs.getBlockSize();
        long nAvailBlock = statfs.getAvailableBlocks();
        // The block product is computed in long and then divided as a double, for example
        // 4096-byte blocks × 512 available blocks = 2.0 MB.
        return (nBlockSize * nAvailBlock) / (1024 * 1024d);
    }

    /**
     * 判断资源是否需要重置<br>
     * 1、入口配置文件不存在<br>
     * 2、资源版本为默认版本
     */
    private boolean needReset() {
        // A missing entry.xml forces a reset whatever the version. A present file also forces one
        // while the stored dex version equals DEFAULT_VERSION, so extracted files are reused only
        // when the version differs from 1.
        boolean resetUIData = false;
        File defFile = new File(entryXmlPath);
        if (!defFile.exists()) {// 是否存在entry文件，不存在，代表当前版本是空
            resetUIData = true;
            // The severity depends on where the jars live: a missing file in the cache dir is
            // routine, while one missing under a UI resource dir is logged as an error.
            if (StringUtils.isEmpty(Preferences.getUiResourceDir())) {
                // 已分包版本的UI资源问题，普通错误
                SdkLogger.info(TAG, "needResetUI", "配置文件不存在，需要释放jar资源");
            } else {
                // H5资源问题，严重错误
                SdkLogger.log(TAG, "needResetUI", "", "H5资源文件中缺少entry.xml文件", null, UCLogLevel.ERROR.ordinal(), SdkConstants.SDK_VERSION);
            }
        } else {
            if (DEFAULT_VERSION == Preferences.getDexVersion()) {
                resetUIData = true;
                SdkLogger.info(TAG, "needResetUI", "资源异常，强制资源重置");
            }
        }
        return resetUIData;
    }

    /**
     * 将assets中的入口配置文件释放到jar目录
     */
    private boolean releaseXml() {

        Log.d(TAG, "==releaseXML==");

        // Requires more than 1 MB free before writing entry.xml.
        if (!hasEnoughSpace(1)) {
            SdkLogger.warn(TAG, "releaseXml", "内存不足，释放xml配置文件失败");
            return false;
        }

        AssetManager am = this.context.getAssets();
        byte[] buf = new byte[1024];
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = am.open(assetJarPrefix + ENTRY_XML_NAME);
            File f = new File(entryXmlPath);
            // FileOutputStream truncates an existing file anyway, so stale content is replaced
            // whether or not createNewFile created it.
            f.createNewFile();
            os = new FileOutputStream(f);
            int len = 0;
            // Copies in 1 KB chunks until the end of the stream.
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
            // The finally block closes both streams again, which covers the paths where an
            // exception skipped these lines.
            is.close();
            os.close();
        } catch (IOException e) {
            SdkLogger.log(TAG, "releaseXml", "", "读取entry.xml配置文件失败", e, UCLogLevel.ERROR.ordinal(), SdkConstants.SDK_VERSION);
            return false;
        } catch (RuntimeException e) {
            // Unchecked failures are printed rather than logged, and the caller only sees false.
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeQuietly(is);
            StreamUtils.closeQuietly(os);
        }

        return true;
    }

    private void buildEntryXmlPath() {
        entryXmlPath = jarDir + File.separator + ENTRY_XML_NAME;
    }

    /**
     * 检查配置，需要重置时释放资源后加载配置，否则直接加载配置
     */
    private boolean initConfig() throws IOException, XmlPullParserException {
        // entryXmlPath must be rebuilt from the jarDir that createDispatchers just set, before
        // needReset checks that file.
        buildEntryXmlPath();
        if (needReset()) {
            resetResources(false);

            // Short-circuit order: the XML is extracted, then parsed, and the jars are copied only
            // after parsing fills entries and spaceNeededMb.
            if (releaseXml() && loadEntryConfig()) {
                return releaseJar();
            } else {
                return false;
            }
        } else {
            // No reset is needed, so the previously extracted XML and jars are reused as they are.
            return loadEntryConfig();
        }
    }

    /**
     * 从assets文件夹中将Jar包复制到应用内路径，以供DexLoader加载使用
     *
     */
    private boolean releaseJar() {

        Log.d(TAG, "==releaseJar==");

        // The threshold comes from the XML minspace attribute, 2 MB by default.
        if (!hasEnoughSpace(spaceNeededMb)) {
            SdkLogger.warn(TAG, "releaseJar", String.format("内存不足%dm，释放jar失败", spaceNeededMb));
            return false;
        }

        // Each entry's jar is copied from assetJarPrefix plus the jar name into jarDir. The first
        // failed copy returns false and leaves the jars already copied on disk.
        Set<String> set = entries.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String fileName = entries.get(key).entryJar;

            AssetManager am = this.context.getAssets();
            byte[] buf = new byte[1024];
            InputStream is = null;
            FileOutputStream os = null;
            try {
                is = am.open(assetJarPrefix + fileName);
                File f = new File(jarDir + File.separator + fileName);
                f.createNewFile();
                os = new FileOutputStream(f);
                int len = 0;
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }
                is.close();
                os.close();
            } catch (IOException e) {
                SdkLogger.log(TAG, "releaseJar", "", "找不到对应的Jar包,释放失败", e, UCLogLevel.ERROR.ordinal(), SdkConstants.SDK_VERSION);
                return false;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            } finally {
                StreamUtils.closeQuietly(is);
                StreamUtils.closeQuietly(os);
            }
        }
        return true;
    }

    /**
     * 有限重试方案
     *
     * @return 重试结果，超过重试次数时为null
     */

    private Map<Commands, IDispatcher> retryCreate() {
        // Both maps are emptied before the reset, so getDispatcher and getDispatcherByName return
        // null until the retry succeeds.
        if (dispatchersByName != null) {
            dispatchersByName.clear();
        }
        if (dispatchers != null) {
            dispatchers.clear();
        }

        // This deletes entry.xml and resets the version, so the next initConfig takes the reset
        // path and re-extracts everything from assets into the cache dir.
        resetResources(false);

        // One retry per initialize: the first failure moves retryCount from 0 to 1 and retries,
        // and a second failure reaches the else branch and returns null.
        if (retryCount < 1) {
            retryCount++;
            return createDispatchers();
        } else {
            SdkLogger.log(TAG, "reCreate", "", String.format("达到最大动态加载重试次数：%s,异常停止", 1), null, UCLogLevel.ERROR.ordinal(), SdkConstants.SDK_VERSION);
            return null;
        }
    }

    public DispatcherRegistry initialize(Context context) {
        this.context = context.getApplicationContext();
        // odexDir is always cacheDir/jars/odex, even when jarDir points into the files dir.
        odexDir = this.context.getCacheDir() + File.separator + JARS_DIR + File.separator + ODEX_DIR;
        File file = new File(odexDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        UiRexConfigKt.syncOrientation();
        // The trailing separator lets asset file names be appended directly, for example prefix +
        // entry.xml.
        assetJarPrefix = UiRexConfigKt.getUiAssetPath(UiRexConfigKt.getAssetRexProjName()) + File.separator + JARS_DIR + File.separator;

        // Restores the retry budget that retryCreate consumes.
        retryCount = 0;

        // Returns the static instance, which is this object when it was obtained through
        // getInstance.
        return instance;
    }

    /**
     * 取得调度类，以便进行命令调度（统一的外部调用接口）
     *
     * @param key JAR包入口命令
     * @return IDispatcher 外部调度类实例
     */
    public IDispatcher getDispatcher(Commands key) {
        // Null before createDispatchers succeeds, after a failed retry, or for a command the XML
        // does not bind.
        if (dispatchers != null && dispatchers.containsKey(key)) {
            return dispatchers.get(key);
        } else {
            return null;
        }
    }

    /**
     * 通过入口类型取得调度类
     *
     * @param entryName 入口类型
     * @return IDispatcher 外部调度类实例
     */
    public IDispatcher getDispatcherByName(String entryName) {
        // Keyed by the entry name from the XML, not by class name.
        if (dispatchersByName != null && dispatchersByName.containsKey(entryName)) {
            return dispatchersByName.get(entryName);
        } else {
            return null;
        }
    }

    /**
     * 读取配置设置、释放Jar包、加载jar包、生成调度类，并为调度类提供上下文环境。出错时有限重试。
     *
     * @return 命令与调度类的映射，重试仍失败时为null
     */
    public Map<Commands, IDispatcher> createDispatchers() {

        Log.d(TAG, "==Creator==");

        // A fresh map on each call, so a retry never sees bindings from a failed attempt.
        dispatchers = new HashMap<Commands, IDispatcher>();
        // jarDir must be set before initConfig, which derives entryXmlPath from it.
        setJarPath();

        ClassLoader parentClassloader = null;

        try {

            // 读取入口配置，若出错退出
            if (initConfig()) {

                dispatchersByName = new HashMap<String, IDispatcher>();
                Iterator<String> iterator = entries.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JarConfigParser.EntryInfo info = entries.get(key);
                    String className = info.entryClass;
                    String jarName = info.entryJar;

                    // The first jar in iteration order is parented to the app's own class loader.
                    if (null == parentClassloader) {
                        parentClassloader = this.context.getClassLoader();
                    }
                    // 每个jar以前一个jar的类加载器为父加载器
                    DexClassLoader dcl = new DexClassLoader(jarDir + File.separator + jarName, odexDir, null, parentClassloader);
                    // The chain follows HashMap key order rather than XML order, so a class can
                    // see only classes from jars loaded before it in that order.
                    Class<?> clazz = dcl.loadClass(className);
                    // The entry class needs an accessible no-argument constructor; otherwise the
                    // IllegalAccessException or InstantiationException handlers below apply.
                    IDispatcher dispatcher = (IDispatcher) clazz.newInstance();
                    dispatchersByName.put(key, dispatcher);
                    parentClassloader = dcl;
                }

                Set<Commands> commandSet = commandNames.keySet();
                for (Commands value : commandSet) {
                    String entryName = commandNames.get(value);
                    // A command naming an entry that was never loaded is raised as
                    // ClassNotFoundException, so it takes the same logging and retry path.
                    if (!dispatchersByName.containsKey(entryName)) {
                        throw new ClassNotFoundException();
                    }
                    IDispatcher disp = dispatchersByName.get(entryName);
                    if (disp != null) {
                        dispatchers.put(value, disp);
                    }
                }

                // Registration runs only after every command is bound, so each dispatcher receives
                // the complete map, the same object that is returned.
                Set<String> classNameSet = dispatchersByName.keySet();
                for (String key : classNameSet) {
                    // 注册调度类，将必要的上下文环境注入其中
                    dispatchersByName.get(key).register(this.context, SdkConstants.EXTRA_INFO, SessionRegistry.getInstance(), dispatchers);
                }
                return dispatchers;
            }

        } catch (ClassNotFoundException e) {
            SdkLogger.log(TAG, "Creator", "", "找不到对应jar包入口类 ", e, UCLogLevel.ERROR.ordinal(), SdkConstants.SDK_VERSION);
        } catch (IllegalAccessException e) {
            SdkLogger.log(TAG, "Creator", "", "创建jar入口类实例失败", e, UCLogLevel.ERROR.ordinal(), SdkConstants.SDK_VERSION);
        } catch (InstantiationException e) {
            SdkLogger.log(TAG, "Creator", "", "入口类实例化错误,配置文件错误？", e, UCLogLevel.ERROR.ordinal(), SdkConstants.SDK_VERSION);
        } catch (IOException e) {
            SdkLogger.log(TAG, "Creator", "", e.getMessage(), e, UCLogLevel.ERROR.ordinal(), SdkConstants.SDK_VERSION);
        } catch (XmlPullParserException e) {
            SdkLogger.log(TAG, "Creator", "", e.getMessage(), e, UCLogLevel.ERROR.ordinal(), SdkConstants.SDK_VERSION);
        }
        // Reached after any caught exception and also when initConfig returns false.
        return retryCreate();
    }
}
