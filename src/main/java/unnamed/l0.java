package unnamed;

import android.view.View;

/** The bindings' click listener under its obfuscated name, handled in a(View); see {@link ViewClickListener}. */
public abstract class l0 extends ViewClickListener {

    public abstract void a(View v);

    @Override
    public void doClick(View v) {
        a(v);
    }
}
