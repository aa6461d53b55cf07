/*
 * Inspector that returns a version description built from fixed versionCode and versionName
 * strings, without querying the package.
 */
package unnamed;

/**
 * @Description: 版本信息
 */
public class VersionInfoFetcher implements Inspector {
    @Override
    public String inspect() throws InspectException {
        // 此处填充获取版本信息逻辑
        String versionCode = "245";
        String versionName = "2.2.0.245";
        String version = "软件版本信息" + "：versionCode=" + versionCode + ",versionName=" + versionName;
        return version;
    }
}
