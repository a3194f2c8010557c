/*
 * Wraps the message and notification calls of ApiService in Result values for the view models.
 * Every method runs its call through call, which turns any thrown Exception into a failure.
 * getConversations, getNotifications and the three mark calls then pass the reply through
 * mapCatching, which also turns a reply whose success flag is false into a failure.
 * getChatMessages and sendMessage hand back the reply as it came.
 */
package com.miravel.app.data.repository

import com.miravel.app.data.model.BaseResponse
import com.miravel.app.data.model.ConversationResponse
import com.miravel.app.data.model.MessageRequest
import com.miravel.app.data.model.MessageResponse
import com.miravel.app.data.model.NotificationResponse
import com.miravel.app.data.remote.ApiService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MessageRepository @Inject constructor(
    private val apiService: ApiService
) {
    /**
     * A false success flag becomes a failure with one fixed text, whatever error the reply
     * carries.
     */
    suspend fun getConversations(): Result<ConversationResponse> = call { apiService.getConversations() }.mapCatching {
        if (it.success) it else throw Exception("Giriş tələb olunur")
    }

    suspend fun getNotifications(): Result<NotificationResponse> = call { apiService.getNotifications() }.mapCatching {
        if (it.success) it else throw Exception(it.error ?: "Bildirişlər yüklənmədi")
    }

    suspend fun markNotificationsRead(): Result<BaseResponse> = base { apiService.markNotificationsRead() }

    suspend fun markNotificationRead(notificationId: Int): Result<BaseResponse> =
        base { apiService.markNotificationRead(notificationId = notificationId) }

    suspend fun markChatAsRead(userId: Int): Result<BaseResponse> = base { apiService.syncChatRead(userId = userId) }

    /**
     * There is no success check here, so a reply with success false still arrives as a success.
     */
    suspend fun getChatMessages(userId: Int, afterId: Int? = null): Result<MessageResponse> =
        call { apiService.getChatMessages(userId, afterId) }

    /**
     * The reply comes back even when success is false; the caller reads its error.
     */
    suspend fun sendMessage(userId: Int, content: String): Result<MessageResponse> =
        call { apiService.sendMessage(MessageRequest(userId, content)) }

    private suspend fun base(block: suspend () -> BaseResponse): Result<BaseResponse> = call(block).mapCatching {
        if (it.success) it else throw Exception(it.error ?: it.message)
    }

    /**
     * Only Exception is caught; a thrown Error still propagates to the caller.
     */
    private suspend fun <T> call(block: suspend () -> T): Result<T> = try {
        Result.success(block())
    } catch (e: Exception) {
        Result.failure(e)
    }
}
