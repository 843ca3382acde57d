/*
 * Wraps one Context to give typed key-value storage in the private preferences file "shared_file",
 * along with queries of telephony, screen, package, Wi-Fi and signing data. It also offers an MD5
 * hex helper, a form-POST helper and two readers of XML files on the class path. The shared
 * instance comes from getInstance. Its constructor opens the preferences and keeps one Editor,
 * which every commit overload reuses and commits synchronously. getPhoneUseNetWorkType builds on
 * isPhoneCurrWifiOpen, and getDensity builds on getPhoneScreen. The other methods stand alone and
 * fetch the system service they need at call time.
 */
package com.EvmeNex.Log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;

import com.EvmeNex.Utils.EvmeNexUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 提供操作手机的工具方法
 */
@SuppressWarnings("deprecation")
public class PushRelaxUtils {

    private static final String TAG = "Utils";
    /**
     * Created with the Context of the first getInstance call; any Context passed on later calls is
     * ignored.
     */
    private static PushRelaxUtils mPushRelaxUtils = null;
    private Context mContext = null;
    /**
     * Set by initSp together with editor, so a later initSp call moves all following reads and
     * writes to the new file.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Opens "shared_file" at once, so the get and commit methods work without further setup.
     */
    public PushRelaxUtils(Context c) {
        mContext = c;
        initSp("shared_file");
    }

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards.
     */
    public static PushRelaxUtils getInstance(Context c) {
        if (mPushRelaxUtils == null) {
            mPushRelaxUtils = new PushRelaxUtils(c);
        }
        return mPushRelaxUtils;
    }

    /**
     * 获取SharedPreferences
     * 
     * @param sp_file_name
     */
    public void initSp(String sp_file_name) {
        // MODE_PRIVATE limits the file to this app.
        sharedPreferences = mContext.getSharedPreferences(sp_file_name,
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * 存String值到SharedPreferences之中
     * 
     * @param key
     * @param value
     */
    public void commit(String key, String value) {

        // commit() writes to disk synchronously before returning; its boolean success flag is not
        // passed on to the caller.
        editor.putString(key, value).commit();
    }

    /**
     * 存boolean值到SharedPreferences之中
     * 
     * @param key
     * @param value
     */
    public void commit(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    /**
     * 存int值到SharedPreferences之中
     * 
     * @param key
     * @param value
     */
    public void commit(String key, int value) {
        editor.putInt(key, value).commit();
    }

    /**
     * 存long值到SharedPreferences之中
     * 
     * @param key
     * @param value
     */
    public void commit(String key, long value) {
        editor.putLong(key, value).commit();
    }

    /**
     * 从SharedPreferences获取boolean类型value
     * 
     * @param key
     * @param defaultValue
     * @return
     */
    public boolean getBooleanValueFromSp(String key, boolean defaultValue) {

        // Returns defaultValue when the key is absent; a value stored under the key with another
        // type makes SharedPreferences throw ClassCastException, and the same holds for the other
        // getters.
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 从SharedPreferences获取string类型value
     * 
     * @param key
     * @param defaultValue
     * @return
     */
    public String getStringValueFromSp(String key, String defaultValue) {

        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * 从SharedPreferences获取int类型value
     * 
     * @param key
     * @param defaultValue
     * @return
     */
    public int getIntValueFromSp(String key, int defaultValue) {

        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * 从SharedPreferences获取long类型value
     * 
     * @param key
     * @param defaultValue
     * @return
     */
    public long getLongValueFromSp(String key, long defaultValue) {

        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * 根据key值从sp中删除指定值
     * 
     * @param key
     */
    public void removeSpValueByKey(String key) {
        // Uses a fresh Editor rather than the cached one; removing a key that is not present
        // leaves the file unchanged.
        sharedPreferences.edit().remove(key).commit();
    }

    /**
     * 得到SIM卡ID
     * 
     * @return
     */
    public String getImsiNum() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getSubscriberId returns null when the subscriber ID is unavailable, so callers must
        // handle null.
        String imsi = telephonyManager.getSubscriberId();

        return imsi;

    }

    /**
     * 得到手机唯一ID
     * 
     * @return
     */
    public String getImeiNum() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId can likewise return null when the ID is unavailable.
        String imei = telephonyManager.getDeviceId();

        return imei;

    }

    /**
     * 获取语言
     * 
     * @return
     */
    public String getLanguage() {
        Locale l = mContext.getResources().getConfiguration().locale;
        // Keeps only the language part of the locale, e.g. "zh" for zh_CN.
        String language = l.getLanguage();
        return language;
    }

    /**
     * 获取屏幕分辨率
     * 
     * @return
     */
    public String getDensity() {

        // Queries the display twice and joins width and height in pixels with "*", e.g.
        // "720*1280"; the values follow the current orientation.
        StringBuffer density = new StringBuffer();
        density.append(getPhoneScreen().widthPixels);
        density.append("*");
        density.append(getPhoneScreen().heightPixels);

        return density.toString();
    }

    /**
     * 获取程序版本号
     * 
     * @return
     */
    public String getPhoneAppVersion() {
        PackageManager packageManager = mContext.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;
        String version;
        try {
            // Flag 0 asks for no extra package data; only versionName is read.
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(),
                    0);
            version = packInfo.versionName;
        } catch (Exception e) {
            // Falls back to "1.0" when the package lookup fails.
            version = "1.0";// 默认版本
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 获取versionCode
     * 
     * @return
     */
    public int getPhoneAppVersionCode() {
        // Stays 0 when the lookup fails, so 0 means the version code could not be read.
        int versionCode = 0;
        PackageManager packageManager = mContext.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;

        try {
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(),
                    0);
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 得到屏幕信息
     * 
     * @return
     */
    public DisplayMetrics getPhoneScreen() {
        DisplayMetrics dm = new DisplayMetrics();

        WindowManager WM = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = WM.getDefaultDisplay();
        // Fills dm from the default display of the window service.
        display.getMetrics(dm);
        return dm;
    }

    /**
     * 得到用户的手机号码的运营商
     * 
     * @return
     */
    public String getPhoneUseMobileType() {

        // Stays null when the operator code is empty or matches none of the listed codes, so
        // callers must handle a null result.
        String ProvidersName = null;

        TelephonyManager iPhoneManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);// 获取手机信息

        // Falls back to the "phone2" service name only when the standard telephony service is not
        // returned.
        if (iPhoneManager == null) {
            iPhoneManager = (TelephonyManager) mContext
                    .getSystemService("phone2");
        }

        // getSimOperator gives the SIM's numeric operator code as a string, which is matched
        // against three groups of five-digit codes, each group giving one label.
        String iNumeric = iPhoneManager.getSimOperator();
        if (iNumeric != null && iNumeric.length() > 0) {
            if (iNumeric.equals("46000") || iNumeric.equals("46002")
                    || iNumeric.equals("46007")) {
                ProvidersName = "YD";
            } else if (iNumeric.equals("46001") || iNumeric.equals("46006")) {
                ProvidersName = "LT";
            } else if (iNumeric.equals("46003") || iNumeric.equals("46005")) {
                ProvidersName = "DX";
            }
        }
        return ProvidersName;
    }

    /**
     * 得到用户的网络类型
     * 
     * @return
     */
    public String getPhoneUseNetWorkType() {
        String NetworkType;

        // A connected Wi-Fi takes precedence, so "WIFI" is returned even when a mobile network is
        // also present.
        if (isPhoneCurrWifiOpen()) {// WIFI状况
            NetworkType = "WIFI";
        } else {// GPRS
            TelephonyManager telMgr = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Types without a case fall to default, which appends the raw number, e.g.
            // NETWORK_TYPE_LTE (13) gives "UNKNOW13".
            switch (telMgr.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
                NetworkType = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                NetworkType = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                NetworkType = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                NetworkType = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                NetworkType = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                NetworkType = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                NetworkType = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                NetworkType = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                NetworkType = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                NetworkType = "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                NetworkType = "UNKNOW";
                break;
            default:
                NetworkType = "UNKNOW" + telMgr.getNetworkType();
                break;
            }
        }

        return NetworkType;
    }

    /**
     * 获取手机型号(替换相隔为_)
     * 
     * @return
     */
    public String getPhoneModle() {
        // Spaces become underscores, e.g. "Model X 1" gives "Model_X_1".
        return Build.MODEL.replace(" ", "_");
    }

    /**
     * 生成MD5
     * 
     * @param s
     * @return
     */
    public String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance(MD5);
            // Hashing the UTF-8 bytes makes the digest independent of the platform default
            // charset.
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte aMessageDigest : messageDigest) {
                // Masking to 0..255 stops negative bytes from printing as "ffffff..", and the zero
                // pad keeps two characters per byte, e.g. 0x0a gives "0a", so the result is always
                // 32 hex characters.
                int b = aMessageDigest & 0xff;
                if (b < 16)
                    hexString.append("0");
                hexString.append(Integer.toHexString(b));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5 and UTF-8, so these branches only convert
            // checked exceptions into unchecked ones.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    /**
     * http协议以POST的方式传送参数与数据到服务端
     * 
     * @param destUrl
     * @param params
     * @return 成功返回服务端内容，失败返回空字符串
     * @throws IOException
     * @throws ClientProtocolException
     */
    public String sendMessageToServerByPostFun(String destUrl,
            List<? extends NameValuePair> params)
            throws ClientProtocolException, IOException {

        EvmeNexUtils.Debug_e(TAG, "destUrl----------:" + destUrl);
        EvmeNexUtils.Debug_e(TAG, "params------------:" + params.toString());

        BasicHttpParams httpParams = new BasicHttpParams();

        // Connect and read timeouts are both 15000 ms; a slower server surfaces as an IOException
        // thrown to the caller.
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);// 设置请求超时15秒
        HttpConnectionParams.setSoTimeout(httpParams, 15000); // 设置等待数据超时15秒
        // A new client is built on every call and shut down in finally, so no connection is reused
        // between calls.
        HttpClient client = new DefaultHttpClient(httpParams);
        try {
            HttpPost httpRequest = new HttpPost(destUrl);
            // Form-encodes the pairs as UTF-8, e.g. a=1 and b=x become the body "a=1&b=x".
            httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            // 发出HTTP request
            HttpResponse httpResponse = client.execute(httpRequest);
            String xmlContent = "";
            // Any status other than 200 returns "" without reading the body, so a caller cannot
            // tell a failed reply from an empty 200 body.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = httpResponse.getEntity();
                // EntityUtils.toString decodes with the charset the response declares and falls
                // back to ISO-8859-1 when none is given.
                xmlContent = EntityUtils.toString(entity);
            }
            return xmlContent;
        } finally {
            // Closes the connection whether or not the body was read.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * wifi是否打开
     * 
     * @return
     */
    public boolean isPhoneCurrWifiOpen() {
        // Counts as open only when Wi-Fi is enabled and has a non-zero IP address, that is, when
        // it is actually connected.
        boolean wifiOpen = false;
        WifiManager mWifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo;
        try {
            // A failure to read the connection info is treated the same as having no connection.
            wifiInfo = mWifiManager.getConnectionInfo();
        } catch (Exception e) {
            wifiInfo = null;
        }
        int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        wifiOpen = mWifiManager.isWifiEnabled() && ipAddress != 0;

        return wifiOpen;
    }

    /**
     * 得到当前手机的MAC地址
     * 
     * @return
     */
    public String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        // Reads the address from the current Wi-Fi connection info.
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 获取渠道名
     * 
     * @return
     */
    public String getChannel() {
        // Loads "mmiap.xml" through the class loader of the Context's class; any failure to open
        // or parse it lands in the catch and ends in "".
        InputStream inputStream = mContext.getClass().getClassLoader()
                .getResourceAsStream("mmiap.xml");
        XmlPullParser parser = Xml.newPullParser();

        String tagName;
        int eventType = 0;

        try {
            parser.setInput(inputStream, "UTF-8");// 设置解析的数据源
            eventType = parser.getEventType();// 得到事件类型
            // Walks parser events until the first element named channel and returns its text, e.g.
            // <channel>abc</channel> gives "abc"; the finally block still closes the stream after
            // that return.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    tagName = parser.getName();
                    if (tagName.equals("channel")) {
                        return parser.nextText();
                    }
                    break;

                }
                eventType = parser.next();// 获取下一个事件类型
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
            }
        }
        // Reached when no channel element exists or parsing failed.
        return "";
    }

    /**
     * 获取config中的渠道
     */
    public String getConfigChannel() {
        // Default used when the meta-data value is absent, empty or cannot be read.
        String channelName = "EditorTest";

        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; the resulting
            // NullPointerException is caught and the default stays.
            Object pkgChannel = appInfo.metaData.get("UMENG_CHANNEL");
            if (pkgChannel != null) {
                // toString also accepts numeric meta-data, which is stored as a number, e.g. 123
                // gives "123".
                channelName = pkgChannel.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also replaces an empty string set in the manifest with the default.
        if (channelName == null || channelName.equals("")) {
            channelName = "EditorTest";
        }
        EvmeNexUtils.Debug_e(TAG, "CHANNEL:" + channelName);
        return channelName;
    }

    /**
     * Returns the hashCode of the first signing certificate of this package, or -1 when the
     * package lookup fails.
     */
    public int GetHashCode() {
        String packname = mContext.getPackageName();
        try {
            int hashcode;
            hashcode = mContext.getPackageManager()
                    .getPackageInfo(packname, PackageManager.GET_SIGNATURES)
                    .signatures[0].hashCode();
            Log.e(TAG, "GetHashCode:" + hashcode);
            return hashcode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 检测应用是否安装
     * 
     * @param packagename
     * @return
     */
    public boolean checkApkExist(String packagename) {
        boolean returnvalue = false;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data,
            // so those count as installed too.
            mContext.getPackageManager().getApplicationInfo(packagename,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            returnvalue = true;
        } catch (NameNotFoundException e) {
            returnvalue = false;
        }
        return returnvalue;
    }

    /**
     * 通过包名获取应用名称
     * 
     * @param packageName
     * @return
     */
    public String getProgramNameByPackageName(String packageName) {
        PackageManager pm = mContext.getPackageManager();
        // Stays "" when the package is not found.
        String name = "";
        try {
            name = pm.getApplicationLabel(
                    pm.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA)).toString();
        } catch (NameNotFoundException e) {

        }
        return name;
    }

    /**
     * Parses the named class-path XML into a map from element name to the first text that follows
     * its opening tag, e.g. <a><b>10</b></a> gives {b=10}; whitespace between tags is also text,
     * so in indented XML a container tag can map to that whitespace.
     */
    public HashMap<String, String> getPGPayInfo(String name) {
        HashMap<String, String> payHashMap = new HashMap<String, String>();
        InputStream inputStream = mContext.getClass().getClassLoader()
                .getResourceAsStream(name);
        XmlPullParser parser = Xml.newPullParser();
        try {
            /* 设置解析的数据源 */
            parser.setInput(inputStream, "UTF-8");
            /* 得到事件类型 */
            int eventType = parser.getEventType();
            // Holds the name of the latest opening tag until a text event uses it.
            String keyValue = "";

            /* 文档没有结束时 */
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    /* 先获取完整标签的名称 */
                    keyValue = parser.getName();
                    break;

                case XmlPullParser.TEXT:
                    if (keyValue == null || keyValue.equals(""))
                        break;
                    if (parser.getText() == null || parser.getText().equals(""))
                        break;
                    // A repeated element name overwrites the earlier entry, so the last value
                    // wins.
                    payHashMap.put(keyValue, parser.getText());
                    // Cleared so that only the first text after a tag is stored; text that follows
                    // a closing child tag has no pending name and is skipped.
                    keyValue = null;
                    break;

                }
                /* 获取下一个事件 */
                eventType = parser.next();
            }
            return payHashMap;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
            }
        }
        // After a parse error, returns whatever entries were collected before it.
        return payHashMap;
    }
}
