package unnamed;

import android.view.View;

/** ButterKnife's binding utilities under their obfuscated names; see {@link ButterKnifeUtils}. */
public final class m0 {

    private m0() {
    }

    public static View b(View source, int id, String who) {
        return ButterKnifeUtils.findRequiredView(source, id, who);
    }

    public static <T> T c(View source, int id, String who, Class<T> cls) {
        return ButterKnifeUtils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T a(View view, int id, String who, Class<T> cls) {
        return ButterKnifeUtils.castView(view, id, who, cls);
    }
}
