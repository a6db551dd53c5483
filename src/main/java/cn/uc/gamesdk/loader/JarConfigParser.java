/*
 * Reads entry.xml from disk as text and walks it with a pull parser, filling two maps: command to
 * entry name from jarApi tags, and entry name to class and jar from entry tags. The project tag
 * sets the minimum free space in MB and stores its ve attribute in the shared
 * SdkConstants.EXTRA_INFO, which DispatcherRegistry passes to each dispatcher's register. Callers
 * run parse and then read the getters; before parse, or after parse with an empty path, the maps
 * stay null.
 */
package cn.uc.gamesdk.loader;

import cn.uc.gamesdk.common.SdkConstants;
import cn.uc.gamesdk.util.StreamUtils;
import cn.uc.gamesdk.util.StringUtils;
import cn.uc.gamesdk.util.xml.XmlUtils;
import cn.uc.gamesdk.iface.Commands;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析jar包入口配置文件
 */
public class JarConfigParser {

    private static final String TAG = "JarEntryParser";


    private static final String TAG_PROJECT = "project";

    private static final String ATTR_VERSION = "ve";

    private static final String ATTR_MIN_SPACE = "minspace";

    private static final String TAG_JAR_API = "jarApi";

    private static final String ATTR_NAME = "name";

    private static final String TAG_ENTRY = "entry";

    private static final String ATTR_ENTRY = "entry";

    private static final String ATTR_ENTRY_NAME = "name";

    private static final String ATTR_ENTRY_CLASS = "entryclass";

    private static final String ATTR_ENTRY_JAR = "entryjar";

    /**
     * 入口命令映射
     **/
    private HashMap<Commands, String> commandEntries;
    /**
     * 入口
     */
    private HashMap<String, EntryInfo> entries;

    /**
     * Kept when the project tag has no minspace attribute.
     */
    private int minSpaceMb = 2;

    /**
     * FileNotFoundException is caught first because it is a subclass of IOException; both are
     * rethrown with fixed messages.
     */
    private String readConfigText(String entryXmlPath) throws IOException {
        try {
            return XmlUtils.toText(StreamUtils.readBytes(new FileInputStream(new File(entryXmlPath))));
        } catch (FileNotFoundException e) {
            throw new IOException("找不到XML文件或文件不可读");
        } catch (IOException e) {
            throw new IOException("entry.xml读取错误");
        }
    }

    public int getMinSpaceMb() {
        return minSpaceMb;
    }

    public void parse(String entryXmlPath) throws IOException, XmlPullParserException {
        if (StringUtils.isEmpty(entryXmlPath)) {
            return;
        }
        // Fresh maps on each call, so a second parse discards earlier results.
        commandEntries = new HashMap<Commands, String>();
        entries = new HashMap<String, JarConfigParser.EntryInfo>();

        String xml = readConfigText(entryXmlPath);
        if (xml != null) {
            try {
                XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
                pullFactory.setValidating(false);
                XmlPullParser xmlParser = pullFactory.newPullParser();// 解析
                xmlParser.setInput(new StringReader(xml));

                // Starting at -1 makes the first pass skip the switch and call next(), which moves
                // to the first real event.
                int eventType = -1;// 事件类型

                while (eventType != XmlPullParser.END_DOCUMENT) {

                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tagName = xmlParser.getName();
                            if (TAG_PROJECT.equals(tagName)) {
                                String ve = xmlParser.getAttributeValue(null, ATTR_VERSION);
                                String minspace = xmlParser.getAttributeValue(null, ATTR_MIN_SPACE);
                                if (minspace != null) {
                                    // A non-numeric minspace throws NumberFormatException, which
                                    // is unchecked and is not caught by the handlers below.
                                    minSpaceMb = Integer.parseInt(minspace);
                                }
                                // Written even when ve is absent, which sets EXTRA_INFO to null.
                                SdkConstants.EXTRA_INFO = ve;
                            } else if (TAG_JAR_API.equals(tagName)) {
                                String jarAPIType = xmlParser.getAttributeValue(null, ATTR_NAME);
                                String entryName = xmlParser.getAttributeValue(null, ATTR_ENTRY);
                                // A name that Commands does not recognise aborts the whole parse,
                                // so no partial maps reach the caller.
                                if (Commands.getCommand(jarAPIType) == null) {
                                    throw new XmlPullParserException("找不到配置文件定义的接口,配置文件错误");
                                }
                                // A later jarApi with the same command name overwrites the earlier
                                // binding.
                                commandEntries.put(Commands.getCommand(jarAPIType), entryName);
                            } else if (TAG_ENTRY.equals(tagName)) {
                                EntryInfo info = new EntryInfo();
                                String name = xmlParser.getAttributeValue(null, ATTR_ENTRY_NAME);
                                String entryclass = xmlParser.getAttributeValue(null, ATTR_ENTRY_CLASS);
                                String jarname = xmlParser.getAttributeValue(null, ATTR_ENTRY_JAR);
                                info.entryClass = entryclass;
                                info.entryJar = jarname;
                                // A repeated name overwrites the earlier entry, and a missing name
                                // attribute stores the entry under a null key.
                                entries.put(name, info);
                            }
                            break;
                    }
                    eventType = xmlParser.next();
                }
            } catch (IOException e) {
                // Both handlers replace the original message, including the unknown-interface one
                // above, with fixed text.
                throw new IOException("读取Jar配置文件出错");
            } catch (XmlPullParserException e) {
                throw new XmlPullParserException("解析Jar配置文件出错");
            }
        }
    }

    public HashMap<Commands, String> getCommandEntries() {
        return commandEntries;
    }

    public HashMap<String, EntryInfo> getEntries() {
        return entries;
    }

    /**
     * Inner class filled straight from attributes in parse; either field is null when its
     * attribute is missing.
     */
    public class EntryInfo {
        public String entryClass;
        public String entryJar;
    }

}
