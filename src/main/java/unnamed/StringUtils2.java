package unnamed;

import android.text.TextUtils;

public final class StringUtils2 {
    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }
}
