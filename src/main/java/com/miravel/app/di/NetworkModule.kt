/*
 * Hilt module that builds the app-wide networking chain once per application. A cookie jar and a
 * logging interceptor go into one OkHttpClient, and Retrofit uses that client with a Gson
 * converter to create the ApiService. Because every provider is a singleton, all repositories
 * share the same client and therefore the same cookie jar.
 */
package com.miravel.app.di

import android.content.Context
import com.miravel.app.data.remote.ApiService
import com.miravel.app.data.remote.PersistentCookieJar
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /**
     * The backend's address is a setting: the system property miravel.base_url, which every run
     * and test points at the backend on this machine.
     */
    private val baseUrl: String get() = System.getProperty("miravel.base_url", "http://127.0.0.1:8080/")

    @Provides
    @Singleton
    fun provideCookieJar(@ApplicationContext context: Context): CookieJar = PersistentCookieJar(context)

    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

    @Provides
    @Singleton
    fun provideOkHttpClient(loggingInterceptor: HttpLoggingInterceptor, cookieJar: CookieJar): OkHttpClient =
        OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .addInterceptor(loggingInterceptor)
            .build()

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)
}
