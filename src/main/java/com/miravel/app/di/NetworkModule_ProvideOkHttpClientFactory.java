/*
 * Builds the OkHttpClient used for injection by combining two upstream bindings, a logging
 * interceptor and a cookie jar, and handing both to NetworkModule's provideOkHttpClient. create
 * only stores the two providers. Each get call resolves both and calls the module method again, so
 * any reuse of one client has to come from the enclosing component's scoping.
 */
package com.miravel.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<CookieJar> cookieJarProvider;

  private NetworkModule_ProvideOkHttpClientFactory(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<CookieJar> cookieJarProvider) {
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.cookieJarProvider = cookieJarProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the interceptor is resolved before the cookie
    // jar, and an exception from either provider means the module method is never reached.
    return provideOkHttpClient(loggingInterceptorProvider.get(), cookieJarProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<CookieJar> cookieJarProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(loggingInterceptorProvider, cookieJarProvider);
  }

  public static OkHttpClient provideOkHttpClient(HttpLoggingInterceptor loggingInterceptor,
      CookieJar cookieJar) {
    // A null client from the module becomes a NullPointerException at this point rather than a
    // null handed to consumers.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(loggingInterceptor, cookieJar));
  }
}
