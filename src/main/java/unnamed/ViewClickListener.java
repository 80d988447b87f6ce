package unnamed;

import butterknife.internal.DebouncingOnClickListener;

/** The bindings' click listener: ButterKnife's debouncing listener, handled in doClick(View). */
public abstract class ViewClickListener extends DebouncingOnClickListener {
}
