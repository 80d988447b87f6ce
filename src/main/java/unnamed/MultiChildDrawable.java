/*
 * Provides the base for a loading drawable made of child drawables. Children are created once
 * during construction and then share everything the container gets: color, the full bounds, draw
 * calls and start and stop. The whole drawable counts as running while any child or the container
 * itself runs.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A loading drawable made of child drawables. Subclasses create the children (createChildren),
 * adjust them once created (onChildrenCreated) and place them in onBoundsChange; the container may
 * rotate itself too.
 */
public abstract class MultiChildDrawable extends ChildDrawable {

    public final ChildDrawable[] children;

    public MultiChildDrawable() {
        // Called from the constructor, before subclass field initializers run, so an override must
        // not read subclass fields.
        children = createChildren();
        for (ChildDrawable child : children) {
            // Each child's invalidation goes to this container, which forwards it to the view that
            // owns the drawable.
            child.setCallback(this);
        }
        onChildrenCreated(children);
    }

    public ChildDrawable[] createChildren() {
        // The default of an empty array keeps children non-null, so every loop here is safe with
        // no override.
        return new ChildDrawable[0];
    }

    public void onChildrenCreated(ChildDrawable... children) {
    }

    public int getChildCount() {
        return children.length;
    }

    public ChildDrawable getChildAt(int index) {
        return children[index];
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        for (ChildDrawable child : children) {
            child.setColor(color);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Every child gets the same full bounds; a subclass that wants other placements must
        // change them after this call.
        setDrawBounds(bounds);
        for (ChildDrawable child : children) {
            child.setBounds(bounds);
        }
    }

    @Override
    public void drawSelf(Canvas canvas) {
        // Children draw in array order, so later ones paint over earlier ones.
        for (ChildDrawable child : children) {
            child.draw(canvas);
        }
    }

    @Override
    public void start() {
        super.start();
        for (ChildDrawable child : children) {
            child.start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        for (ChildDrawable child : children) {
            child.stop();
        }
    }

    @Override
    public boolean isRunning() {
        // Returns true as soon as one child runs, and falls back to the container's own state only
        // when none of the children do.
        for (ChildDrawable child : children) {
            if (child.isRunning()) {
                return true;
            }
        }
        return super.isRunning();
    }
}
