/*
 * Holds process-wide state: the logged-in user, the chosen district and registration unit, device
 * info, and the image and video directories. onCreate builds the directories under app-specific
 * external storage, or internal storage when that is unavailable. It then hands a crash directory
 * to CrashException, collects model, OS release and WLAN MAC into PhoneInfo, and initializes
 * RongIM and SealUserInfoManager. BaseAction reads curUser by casting the application context, and
 * PhotoUtils reads the image directory from it. The getters return null until the matching setter
 * runs.
 */
package com.cyvadex.rongcloud.chat.base;

import android.app.Application;
import android.os.Build;

import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangAreaDepartListRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangDepartmentListRetInfo;
import com.cyvadex.rongcloud.chat.SealUserInfoManager;

import io.rong.imkit.RongIM;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 应用程序类：保存当前登录用户、所选区县、注册时所选单位、手机信息，以及图片、音视频、崩溃日志目录。
 */
public class EAApplication extends Application {

    /**
     * Null before setCurUser and again after clear(); while null, BaseAction sends an empty
     * tokenstring.
     */
    private UserVo curUser;

    /**
     * 首页左上角选中的区县
     */
    private XigangDepartmentListRetInfo.DepartmentListItemInfo departmentInfo;

    /**
     * 注册时选中的所属单位
     */
    private XigangAreaDepartListRetInfo.AreaDepartListItemInfo areaDepartInfo;

    private PhoneInfo phoneInfo;

    private String imgDir;

    private String videoDir;

    @Override
    public void onCreate() {
        super.onCreate();
        // getExternalFilesDir returns null when shared storage is not available, so the internal
        // files directory is used instead.
        File root = getExternalFilesDir(null);
        if (root == null) {
            root = getFilesDir();
        }
        // All three directories are created before the crash handler and the chat SDK are
        // initialized, so their paths are ready for any later writer.
        imgDir = makeDir(root, "img");
        videoDir = makeDir(root, "video");
        // 崩溃日志写入 crash 目录
        CrashException.getInstance().init(this, makeDir(root, "crash"));

        phoneInfo = new PhoneInfo(Build.MODEL, Build.VERSION.RELEASE, readMacAddress());

        RongIM.init(this);
        SealUserInfoManager.init(this);
    }

    /**
     * Returns the absolute path whatever mkdirs reports; mkdirs returns false both when the
     * directory already exists and when it cannot be created.
     */
    private static String makeDir(File root, String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 读取 WLAN 网卡的 MAC 地址；读不到时（新系统不再提供）返回系统的默认值。
     */
    private static String readMacAddress() {
        try {
            // Returns the first interface named wlan0 that has a non-null hardware address, and
            // skips every other interface.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equals(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Each byte becomes two lowercase hex digits joined by colons, so six bytes
                    // give a 17-character string such as 0a:1b:2c:3d:4e:5f.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no wlan0 address is found or enumeration throws, including a null interface
        // list rejected by Collections.list.
        return "02:00:00:00:00:00";
    }

    public UserVo getCurUser() {
        return curUser;
    }

    public void setCurUser(UserVo curUser) {
        this.curUser = curUser;
    }

    public XigangDepartmentListRetInfo.DepartmentListItemInfo getDepartmentInfo() {
        return departmentInfo;
    }

    public void setDepartmentInfo(XigangDepartmentListRetInfo.DepartmentListItemInfo departmentInfo) {
        this.departmentInfo = departmentInfo;
    }

    public XigangAreaDepartListRetInfo.AreaDepartListItemInfo getAreaDepartInfo() {
        return areaDepartInfo;
    }

    public void setAreaDepartInfo(XigangAreaDepartListRetInfo.AreaDepartListItemInfo areaDepartInfo) {
        this.areaDepartInfo = areaDepartInfo;
    }

    public PhoneInfo getPhoneInfo() {
        return phoneInfo;
    }

    public String getImgDir() {
        return imgDir;
    }

    public String getVideoDir() {
        return videoDir;
    }

    /**
     * 退出登录或退出程序时清除内存中的登录状态（保存的登录信息留给自动登录）。
     */
    public void clear() {
        // Only the three session fields are reset; imgDir, videoDir and phoneInfo keep their
        // values.
        curUser = null;
        departmentInfo = null;
        areaDepartInfo = null;
    }

    /**
     * 手机信息：型号、系统版本、MAC 地址
     */
    public static class PhoneInfo {
        /**
         * Set once in the constructor and exposed only through getters, so a PhoneInfo never
         * changes after onCreate.
         */
        private String modelname;
        private String systemversion;
        private String mMacAddress;

        public PhoneInfo(String modelname, String systemversion, String mMacAddress) {
            this.modelname = modelname;
            this.systemversion = systemversion;
            this.mMacAddress = mMacAddress;
        }

        public String getModelname() {
            return modelname;
        }

        public String getSystemversion() {
            return systemversion;
        }

        public String getmMacAddress() {
            return mMacAddress;
        }
    }
}
