package unnamed;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

/**
 * Coordinates a full request and a thumb request: both are started together, and the full
 * request's outcome is forwarded to the parent.
 */
public class RequestCoordinator implements RequestParent, ImageRequest {
  @Nullable
  public final RequestParent parent;
  public ImageRequest full;
  public ImageRequest thumb;
  public boolean running;

  public RequestCoordinator(@Nullable RequestParent parent) {
    this.parent = parent;
  }

  @VisibleForTesting
  public RequestCoordinator() {
    this(null);
  }

  public void setRequests(ImageRequest full, ImageRequest thumb) {
    this.full = full;
    this.thumb = thumb;
  }

  @Override
  public void recycle() {
    full.recycle();
    thumb.recycle();
  }

  @Override
  public void pause() {
    running = false;
    full.pause();
    thumb.pause();
  }

  @Override
  public void clear() {
    running = false;
    thumb.clear();
    full.clear();
  }

  /**
   * Thumb starts only while full has not completed. running is rechecked afterwards, because a
   * pause or clear during thumb.begin() resets it and keeps full from starting.
   */
  @Override
  public void begin() {
    running = true;
    if (!full.isComplete() && !thumb.isRunning()) {
      thumb.begin();
    }
    if (running && !full.isRunning()) {
      full.begin();
    }
  }

  @Override
  public boolean isRunning() {
    return full.isRunning();
  }

  @Override
  public boolean isFailed() {
    return full.isFailed();
  }

  /**
   * Running and cancelled state follow full alone. Resource and completion state combine both
   * requests.
   */
  @Override
  public boolean isResourceSet() {
    return full.isResourceSet() || thumb.isResourceSet();
  }

  @Override
  public boolean isCancelled() {
    return full.isCancelled();
  }

  @Override
  public boolean isComplete() {
    return full.isComplete() || thumb.isComplete();
  }

  @Override
  public boolean isEquivalentTo(ImageRequest other) {
    if (other instanceof RequestCoordinator) {
      RequestCoordinator that = (RequestCoordinator) other;
      // Both full and thumb requests must match; null matches only null.
      return (full == null ? that.full == null : full.isEquivalentTo(that.full))
          && (thumb == null ? that.thumb == null : thumb.isEquivalentTo(that.thumb));
    }
    return false;
  }

  @Override
  public boolean isAnyResourceSet() {
    return parentIsAnyResourceSet() || isResourceSet();
  }

  /**
   * Thumb may set the image only while full has no resource.
   */
  @Override
  public boolean canSetImage(ImageRequest request) {
    return parentCanSetImage() && (request.equals(full) || !full.isResourceSet());
  }

  @Override
  public boolean canNotifyStatusChanged(ImageRequest request) {
    return parentCanNotifyCompleted() && request.equals(full);
  }

  /**
   * Full's clear is reported only when no resource is set here or in the parent.
   */
  @Override
  public boolean canNotifyCleared(ImageRequest request) {
    return parentCanNotifyCleared() && request.equals(full) && !isAnyResourceSet();
  }

  /**
   * Only full's failure reaches the parent.
   */
  @Override
  public void onRequestFailed(ImageRequest request) {
    if (!request.equals(full)) {
      return;
    }
    if (parent != null) {
      parent.onRequestFailed(this);
    }
  }

  /**
   * Thumb successes are ignored. A full success goes to the parent and clears thumb unless thumb
   * has completed.
   */
  @Override
  public void onRequestSuccess(ImageRequest request) {
    if (request.equals(thumb)) {
      return;
    }
    if (parent != null) {
      parent.onRequestSuccess(this);
    }
    if (!thumb.isComplete()) {
      thumb.clear();
    }
  }

  public final boolean parentCanSetImage() {
    return parent == null || parent.canSetImage(this);
  }

  public final boolean parentIsAnyResourceSet() {
    return parent != null && parent.isAnyResourceSet();
  }

  public final boolean parentCanNotifyCleared() {
    return parent == null || parent.canNotifyCleared(this);
  }

  public final boolean parentCanNotifyCompleted() {
    return parent == null || parent.canNotifyStatusChanged(this);
  }

}
