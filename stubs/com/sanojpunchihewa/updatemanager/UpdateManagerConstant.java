// Stand-in for the in-app UpdateManager library's modes (built on Play Core, not served here).
package com.sanojpunchihewa.updatemanager;

public class UpdateManagerConstant {
    public static final int FLEXIBLE = 0;
}
