/*
 * Pairs a type key, a data object and its view with an optional recycler that acts on the data.
 * release passes the data to the recycler's release, and recycle passes it to the recycler's
 * render. Both do nothing until setRecycler has supplied a recycler.
 */
package unnamed;

import android.view.View;

public class RecycledViewItem<T>  {
    public String type;
    public T data;
    public View view;
    public ViewRecycler<T> recycler;

    public RecycledViewItem() {
    }

    /**
     * Copies the four references, so both items then share the same data, view and recycler
     * objects.
     */
    public void copyFrom(RecycledViewItem<T> item) {
        this.type = item.type;
        this.data = item.data;
        this.view = item.view;
        this.recycler = item.recycler;
    }

    public T getData() {
        return data;
    }

    public View getView() {
        return view;
    }

    public void release() {
        if (recycler != null) {
            recycler.release(data);
        }
    }

    public void recycle() {
        if (recycler != null) {
            recycler.render(data);
        }
    }

    public String getType() {
        return type;
    }

    public RecycledViewItem(String type, T data, View view) {
        this.type = type;
        this.data = data;
        this.view = view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setRecycler(ViewRecycler<T> recycler) {
        this.recycler = recycler;
    }
}
