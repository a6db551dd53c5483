/*
 * Finds the project name in an XML asset under ucgamesdk/config. It picks the landscape or
 * portrait file from the configured orientation, prefers a per-project copy when one exists, and
 * reads the first attribute of the first project element with a pull parser. syncOrientation
 * should run before lookups, because selectConfigPath reads the orientation that it stores.
 */
package cn.uc.gamesdk.common;

import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.config.SdkConfig;
import cn.uc.gamesdk.log.SdkLogger;
import cn.uc.gamesdk.util.StreamUtils;
import cn.uc.gamesdk.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UiRexConfigKt {

    private static final String uiTag = "UIRexConf";

    private static final String projectTag = "project";
    private static final String rexProjConfigPath = "ucgamesdk/config/init_rexproj.xml";
    private static final String rexProjLandscapeConfigPath = "ucgamesdk/config/init_rexproj_landscape.xml";

    // Uses the variant of the config file with the project suffix when that asset exists.
    private static String resolveInitRexProjXmlPath() {
        // For example, with project number "7" in portrait, the method tries
        // "ucgamesdk/config/init_rexproj.xml.7" and keeps that path only if the asset opens.
        // Otherwise it logs and falls back to the base path.
        String asset = selectConfigPath();

        String projectNbr = SdkConfig.getProjectNbr();
        if (!StringUtils.isEmpty(projectNbr)) {
            StringBuffer sb = new StringBuffer();
            sb.append(asset).append(".").append(projectNbr);
            String assetPath = sb.toString();
            InputStream is = null;
            try {
                is = AssetUtils.openAsset(assetPath);
                asset = assetPath;
            } catch (IOException e) {
                SdkLogger.log(uiTag, "getInitRexProjXmlPath", "读取资源配置文件失败，asset path=" + assetPath);
            } finally {
                StreamUtils.closeQuietly(is);
            }
        }

        SdkLogger.log(uiTag, "getInitRexProjXmlPath", "读取资源配置文件路径，asset path=" + asset);
        return asset;
    }

    private static String selectConfigPath() {
        if (AssetUtils.isLandscape()) {
            return rexProjLandscapeConfigPath;
        }
        return rexProjConfigPath;
    }

    /**
     * With "/" as the separator, as on Android, "a.png" becomes "ucgamesdk/ui/a.png".
     */
    public static String getUiAssetPath(String fileName) {
        StringBuilder filePath = new StringBuilder();
        filePath.append("ucgamesdk").append(File.separator).append("ui").append(File.separator).append(fileName);
        return filePath.toString();
    }

    public static String getAssetRexProjName() {
        InputStream is = null;
        String projectName = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setValidating(false);

            XmlPullParser parser = factory.newPullParser();
            String asset = resolveInitRexProjXmlPath();
            is = AssetUtils.openAsset(asset);
            // A null encoding lets the parser detect the encoding from the document itself.
            parser.setInput(is, null);

            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && projectTag.equals(parser.getName())) {
                    // Takes the attribute at index 0 whatever its name, and the break stops at the
                    // first matching element. With no project element, or on a parse or IO error,
                    // the method returns null.
                    projectName = parser.getAttributeValue(0);
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            SdkLogger.logError(uiTag, "getAssetsRexProj", "INNER", "读取init_rexproj.xml文件错误", e, 2,
                    SdkConstants.SDK_VERSION);
        } catch (IOException e) {
            SdkLogger.logError(uiTag, "getAssetsRexProj", "INNER", "读取init_rexproj.xml文件错误", e, 2,
                    SdkConstants.SDK_VERSION);
        } finally {
            StreamUtils.closeQuietly(is);
        }
        return projectName;
    }

    public static void syncOrientation() {
        // Only LANDSCAPE maps to "L"; every other orientation value maps to "P".
        String orientation = UCOrientation.LANDSCAPE.ordinal() == SharedVars.orientation.ordinal() ? SdkConstants.ORIENTATION_LANDSCAPE : SdkConstants.ORIENTATION_PORTRAIT;
        SdkConfig.setOrientation(orientation);
    }

}
