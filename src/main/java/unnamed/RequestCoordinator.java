package unnamed;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

/**
 * Coordinates a full request and a thumb request: both are started together, and the full
 * request's outcome is forwarded to the parent.
 */
public class RequestCoordinator implements gn, fn {
  @Nullable
  public final gn parent;
  public fn full;
  public fn thumb;
  public boolean running;

  public RequestCoordinator(@Nullable gn parent) {
    this.parent = parent;
  }

  @VisibleForTesting
  public RequestCoordinator() {
    this(null);
  }

  public void setRequests(fn full, fn thumb) {
    this.full = full;
    this.thumb = thumb;
  }

  @Override
  public void c() {
    full.c();
    thumb.c();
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
   * pause or clear during thumb.i() resets it and keeps full from starting.
   */
  @Override
  public void i() {
    running = true;
    if (!full.k() && !thumb.isRunning()) {
      thumb.i();
    }
    if (running && !full.isRunning()) {
      full.i();
    }
  }

  @Override
  public boolean isRunning() {
    return full.isRunning();
  }

  @Override
  public boolean g() {
    return full.g();
  }

  /**
   * Running and cancelled state follow full alone. Resource and completion state combine both
   * requests.
   */
  @Override
  public boolean e() {
    return full.e() || thumb.e();
  }

  @Override
  public boolean isCancelled() {
    return full.isCancelled();
  }

  @Override
  public boolean k() {
    return full.k() || thumb.k();
  }

  @Override
  public boolean d(fn other) {
    if (other instanceof RequestCoordinator) {
      RequestCoordinator that = (RequestCoordinator) other;
      // Both full and thumb requests must match; null matches only null.
      return (full == null ? that.full == null : full.d(that.full))
          && (thumb == null ? that.thumb == null : thumb.d(that.thumb));
    }
    return false;
  }

  @Override
  public boolean b() {
    return parentIsAnyResourceSet() || e();
  }

  /**
   * Thumb may set the image only while full has no resource.
   */
  @Override
  public boolean h(fn request) {
    return parentCanSetImage() && (request.equals(full) || !full.e());
  }

  @Override
  public boolean l(fn request) {
    return parentCanNotifyCompleted() && request.equals(full);
  }

  /**
   * Full's clear is reported only when no resource is set here or in the parent.
   */
  @Override
  public boolean f(fn request) {
    return parentCanNotifyCleared() && request.equals(full) && !b();
  }

  /**
   * Only full's success reaches the parent.
   */
  @Override
  public void a(fn request) {
    if (!request.equals(full)) {
      return;
    }
    if (parent != null) {
      parent.a(this);
    }
  }

  /**
   * Thumb failures are ignored. A full failure goes to the parent and clears thumb unless thumb
   * has completed.
   */
  @Override
  public void j(fn request) {
    if (request.equals(thumb)) {
      return;
    }
    if (parent != null) {
      parent.j(this);
    }
    if (!thumb.k()) {
      thumb.clear();
    }
  }

  public final boolean parentCanSetImage() {
    return parent == null || parent.h(this);
  }

  public final boolean parentIsAnyResourceSet() {
    return parent != null && parent.b();
  }

  public final boolean parentCanNotifyCleared() {
    return parent == null || parent.f(this);
  }

  public final boolean parentCanNotifyCompleted() {
    return parent == null || parent.l(this);
  }

}
