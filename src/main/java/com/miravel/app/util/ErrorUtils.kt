/*
 * Turns a Throwable into a user-facing message by checking its type. The checks run in order:
 * connectivity, timeout, HTTP status, JSON parsing, then IllegalStateException, with a generic
 * fallback.
 */
package com.miravel.app.util

import com.google.gson.JsonSyntaxException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

object ErrorUtils {
    fun getFriendlyMessage(e: Throwable): String = when (e) {
        is UnknownHostException, is ConnectException -> "İnternet bağlantısı yoxdur"
        is SocketTimeoutException -> "Bağlantı vaxtı bitdi. Yenidən cəhd edin"
        is HttpException -> when (e.code()) {
            401 -> "Giriş tələb olunur"
            403 -> "İcazə yoxdur"
            404 -> "Məlumat tapılmadı"
            // Other codes fall to else, so a 504 gives the network message with "(504)" appended.
            500, 502, 503 -> "Serverdə xəta baş verdi"
            else -> "Şəbəkə xətası (${e.code()})"
        }
        is JsonSyntaxException -> "Məlumat oxunarkən xəta baş verdi"
        is IllegalStateException -> "Tətbiq daxili xəta (Gözlənilməz vəziyyət)"
        else -> "Gözlənilməz xəta baş verdi"
    }
}
