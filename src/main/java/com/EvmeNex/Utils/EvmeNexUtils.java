/*
 * Keeps one shared helper that holds the Context from the first getInstance call and uses it to
 * reach system services, assets and resources. GetMobileType reads the SIM subscriber ID, maps its
 * prefix to a MobileType and caches the result in a static field. gainChannelDeviceZip reads a
 * channel and a device string from the name of a marker file in the opLib assets.
 */
package com.EvmeNex.Utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * @ClassName: EvmeNexUtils
 * @Description:工具函数类
 */
public class EvmeNexUtils {


    private static EvmeNexUtils mUtils;
    private Context mContext;
    private static final String TAG = "EvmeNexUtils";
    /**
     * Cache for GetMobileType, where NONE means not yet resolved; because it is static, building a
     * new instance resets it.
     */
    private static MobileType mMobileType;

    /**
     * When false, nothing logged through Debug_e is written.
     */
    private static boolean debug_flag = true;

    public enum MobileType {
        /**
         * 移动
         **/
        MOBILE_TYPE_YD(1),
        /**
         * 联通
         **/
        MOBILE_TYPE_LT(2),
        /**
         * 电信
         **/
        MOBILE_TYPE_DX(3),
        /**
         * 未知
         **/
        MOBILE_TYPE_NONE(4);

        private int value = 0;

        MobileType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }


    /**
     * @Title: EvmeNexUtils
     * @Description: 类初始化
     */
    public EvmeNexUtils(Context c) {
        this.mContext = c;
        mMobileType = MobileType.MOBILE_TYPE_NONE;
    }

    /**
     * @return EvmeNexUtils
     * @Title: getInstance
     * @Description: 单例获取对象
     */
    public static EvmeNexUtils getInstance(Context c) {
        // Only the first call constructs; the Context given then is kept, and later arguments are
        // ignored.
        if (null == mUtils) {
            mUtils = new EvmeNexUtils(c);
        }

        return mUtils;
    }

    public MobileType GetMobileType() {

        // Every branch below stores a value other than NONE, so the lookup runs once until the
        // cache is reset.
        if (mMobileType != MobileType.MOBILE_TYPE_NONE) {
            return mMobileType;
        }

        TelephonyManager telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = telMgr.getSubscriberId();
        // Only the operator prefix is logged, never the subscriber identity.
        Debug_e(TAG, IMSI == null ? "" : IMSI.substring(0, Math.min(5, IMSI.length())));

        // A missing or empty ID and any unmatched prefix both fall back to YD, so the method never
        // returns NONE.
        if (IMSI == null || IMSI.equals("")) {
            mMobileType = MobileType.MOBILE_TYPE_YD;
        } else if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
            //中国移动
            mMobileType = MobileType.MOBILE_TYPE_YD;
        } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
            //中国联通
            mMobileType = MobileType.MOBILE_TYPE_LT;
        } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
            //中国电信
            mMobileType = MobileType.MOBILE_TYPE_DX;
        } else {
            mMobileType = MobileType.MOBILE_TYPE_YD;
        }

        return mMobileType;
    }


    /**
     * Returns {channel, device} from the first opLib asset whose name contains the marker, or
     * null. Example: opChannelDeviceMark_abc_x1.xml has the marker and .xml cut off to leave
     * abc_x1, which splits at the first underscore into abc and x1.
     */
    public String[] gainChannelDeviceZip() {
        String[] tempInfo = new String[2];
        String checkStartString = "opChannelDeviceMark_";
        String checkEndString = ".xml";

        AssetManager assetManager = mContext.getAssets();

        try {
            String[] listFile = assetManager.list("opLib");
            boolean checkResult = false;

            int fileIndex = 0;

            for (int i = 0; i < listFile.length; ++i) {
                if (listFile[i].lastIndexOf(checkStartString) != -1) {
                    checkResult = true;
                    fileIndex = i;
                    break;
                }
            }

            if (checkResult) {
                String infoString = listFile[fileIndex];
                // The cut is made by length, so the name must start with the marker and end with
                // .xml.
                String channelDevice = infoString.substring(checkStartString.length(), infoString.length() - checkEndString.length());
                if (channelDevice != null) {
                    // With no underscore, index is -1 and substring(0, -1) throws, so the catch
                    // returns null.
                    int index = channelDevice.indexOf("_");
                    String channel = channelDevice.substring(0, index);
                    String deviceString = channelDevice.substring(index + 1, channelDevice.length());
                    if (channel != null && deviceString != null) {
                        tempInfo[0] = channel;
                        tempInfo[1] = deviceString;
                        return tempInfo;
                    }
                }
            }

            return null;
        } catch (Exception e) {
            tempInfo = null;
        }

        return tempInfo;
    }

    public static void Debug_e(String TAG, String mes) {
        if (debug_flag) {
            Log.e(TAG, mes);
        }
    }

    public int getResources(String name, String defType) {
        // getIdentifier returns 0 when this package has no resource of that name and type.
        return mContext.getResources().getIdentifier(name, defType, mContext.getPackageName());
    }

}
