package com.mobile.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;


public class CheckWgVersionUtil {

    /**
     * Strings shorter than 15 characters are rejected. The last 8 characters hold the date, and
     * the part before them is parsed as a version.
     */
    public static boolean isNewWgVersion(int type, String version_s) {
        if(version_s == null || "".equals(version_s) || version_s.length() < 15){
            return false;
        }
        int start = getVersionStartIndex(version_s);
        boolean isNewVS = false;
        String versionCover = "0,0,0";
        String[] versionArray_ns = {"0","0","0"};
        if(start != -1){
            // Takes the text after the 'v' up to 9 characters from the end, dropping the separator
            // and the date. Example: "xxV3.2.1_20180101" gives "3.2.1".
            versionCover = version_s.substring(start + 1, version_s.length() - 9);
            versionArray_ns = versionCover.split("\\.");
            isNewVS = checkDevAbility(type,version_s,versionArray_ns);
        }else {
            isNewVS = checkDevAbility(type,version_s,versionArray_ns);
        }


        return isNewVS;
    }

    // the last 8 characters of the version string hold its build date (yyyyMMdd)
    private static boolean checkDevAbility(int type, String version_s,String[] versionArray_ns){
        boolean isHaveNewVSDate = false;
        String version_time_s = version_s.substring(version_s.length() - 8, version_s.length());
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        boolean isHaveNewVSByVersion = isSupportNewEnable(versionArray_ns);
        try {
            Date dt = sdf.parse(version_time_s);
            long versiontime = dt.getTime();
            // Types 1000 to 1010 compare the build date against the cut-off date for that type.
            // Unknown types give false.
            switch (type){
                case 1000:
                case 1001:
                    sdf = new SimpleDateFormat("yyyyMMdd");
                    long newVSTimeL=sdf.parse("20170907").getTime();
                    isHaveNewVSDate = versiontime - newVSTimeL >= 0;
                    break;
                case 2000:
                case 2001:
                    // Types 2000 and 2001 ignore the date. They need major version 3 or higher and
                    // minor version 2 or higher.
                    if(isHaveNewVSByVersion){
                        int averu_v = Integer.valueOf(versionArray_ns[1]);
                        if(averu_v >= 2){
                            return true;
                        }else {
                            return false;
                        }
                    }else {
                        return false;
                    }
                case 1002:
                case 1003:
                case 1004:
                case 1005:
                case 1006:
                    sdf = new SimpleDateFormat("yyyyMMdd");
                    long newVSTimeL1 = sdf.parse("20170601").getTime();
                    isHaveNewVSDate = versiontime - newVSTimeL1 >= 0;
                    break;
                case 1007:
                    sdf = new SimpleDateFormat("yyyyMMdd");
                    long newVSTimeL3 = sdf.parse("20171218").getTime();
                    isHaveNewVSDate = versiontime - newVSTimeL3 >= 0;
                    break;
                case 1008:
                case 1009:
                    sdf = new SimpleDateFormat("yyyyMMdd");
                    long newVSTimeL45 = sdf.parse("20180120").getTime();
                    isHaveNewVSDate = versiontime - newVSTimeL45 >= 0;
                    break;
                case 1010:
                    sdf = new SimpleDateFormat("yyyyMMdd");
                    long newVSTimeL51 = sdf.parse("20180512").getTime();
                    isHaveNewVSDate = versiontime - newVSTimeL51 >= 0;
                    break;
                default:

                    break;
            }
        } catch (ParseException e) {
            // If the date cannot be parsed, the result is false.
            e.printStackTrace();
        }

        return isHaveNewVSDate;
    }

    /**
     * Requires exactly three parts, with major at least 3 and minor at least 1. A part that is not
     * a number throws.
     */
    private static boolean isSupportNewEnable(String[] versionArray_ns) {
        boolean result = false;
        if (versionArray_ns != null && versionArray_ns.length == 3) {
            int version1 = Integer.valueOf(versionArray_ns[0]);
            int version2 = Integer.valueOf(versionArray_ns[1]);
            if (version1 >= 3 && version2 >= 1) {
                return true;
            }
        }
        return result;
    }


    /**
     * Returns the later of the last 'v' and the last 'V', or -1 if neither appears.
     */
    private static int getVersionStartIndex(String work_state) {
        int start = work_state.lastIndexOf("v");
        if (start == -1) {
            start = work_state.lastIndexOf("V");
        }
        int startT = work_state.lastIndexOf("V");
        if (start != -1 && startT != -1) {
            if (start - startT > 0) {
                start = start;
            } else {
                start = startT;
            }
        } else if (start != -1) {
            start = start;
        } else {
            start = startT;
        }

        return start;
    }

    private static int isHaveNewVSByVersion(String[] versionArray_ns) {
        String[] versionArray1 = new String[]{"3","0","0"};
        int isHaveNVS = 0;
        for (int i = 0; i < versionArray_ns.length; i++) {
            int vNS = Integer.valueOf(versionArray_ns[i]);
            int vNo = Integer.valueOf(versionArray1[i]);
            if (vNo < vNS) {
                isHaveNVS = 1;
                break;
            } else {
                isHaveNVS = 0;
                break;
            }
        }
        return isHaveNVS;
    }

    private static boolean newCheckVersion(int fisrtVersion, int secondVersion, int thirdVersion,int fouthVersion) {
        return true;
    }
}
