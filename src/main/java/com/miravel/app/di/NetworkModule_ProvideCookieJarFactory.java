/*
 * Supplies an OkHttp CookieJar to the Dagger graph. Each get call pulls a fresh Context from the
 * stored provider and passes it to NetworkModule's provideCookieJar. Nothing is cached here, so
 * scoping depends on the component that wraps this factory.
 */
package com.miravel.app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.CookieJar;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvideCookieJarFactory implements Factory<CookieJar> {
  private final Provider<Context> contextProvider;

  private NetworkModule_ProvideCookieJarFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CookieJar get() {
    return provideCookieJar(contextProvider.get());
  }

  public static NetworkModule_ProvideCookieJarFactory create(Provider<Context> contextProvider) {
    return new NetworkModule_ProvideCookieJarFactory(contextProvider);
  }

  public static CookieJar provideCookieJar(Context context) {
    // If the module method returns null, this throws NullPointerException instead of letting a
    // null enter the graph.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCookieJar(context));
  }
}
