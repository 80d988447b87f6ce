// Stand-in for the Xiaomi Mimo ad SDK: its FileProvider for downloaded apps (the support one).
package com.miui.zeus.mimo.sdk;

public class FileProvider extends android.support.v4.content.FileProvider {
}
