/*
 * Supplies VideoExclusionManager objects through one shared factory that takes no dependencies;
 * get builds a new manager on every call.
 */
package com.miravel.app.util;

import dagger.internal.Factory;

public final class VideoExclusionManager_Factory implements Factory<VideoExclusionManager> {
  @Override
  public VideoExclusionManager get() {
    return newInstance();
  }

  public static VideoExclusionManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VideoExclusionManager newInstance() {
    return new VideoExclusionManager();
  }

  /**
   * Holder class defers building the single factory until create first runs.
   */
  private static final class InstanceHolder {
    static final VideoExclusionManager_Factory INSTANCE = new VideoExclusionManager_Factory();
  }
}
