/*
 * Holds the messaging screens' state, meaning the inbox conversations, notifications and the open
 * chat's messages, as StateFlows that the UI observes, and sends one-off UI events through a
 * SharedFlow. Every call goes through MessageRepository inside viewModelScope, and each failure
 * becomes a toast or a login request. Inbox polling and chat polling share one job slot, so
 * starting either one cancels the other. Chat polling asks only for messages after the last id
 * held, and sendMessage appends to the same list, so both remove duplicates by id.
 */
package com.miravel.app.ui.messages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.model.Conversation
import com.miravel.app.data.model.Message
import com.miravel.app.data.model.Notification
import com.miravel.app.data.repository.MessageRepository
import com.miravel.app.util.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MessagesViewModel @Inject constructor(
    private val repository: MessageRepository
) : ViewModel() {

    private val _conversations = MutableStateFlow<List<Conversation>>(emptyList())
    val conversations: StateFlow<List<Conversation>> = _conversations.asStateFlow()

    private val _notifications = MutableStateFlow<List<Notification>>(emptyList())
    val notifications: StateFlow<List<Notification>> = _notifications.asStateFlow()

    private val _messages = MutableStateFlow<List<Message>>(emptyList())
    val messages: StateFlow<List<Message>> = _messages.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Has no replay or buffer, so emit waits for current collectors, and an event emitted while
     * nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> = _events.asSharedFlow()

    /**
     * Shared by both polling loops, so at most one loop runs at a time.
     */
    private var pollingJob: Job? = null

    fun startInboxPolling() {
        pollingJob?.cancel()
        // loadNotifications and loadConversations each launch their own coroutine in
        // viewModelScope and return at once. The loop therefore does not wait for their responses,
        // and cancelling this job does not stop a load that is already in flight.
        pollingJob = viewModelScope.launch {
            while (true) {
                loadNotifications()
                loadConversations()
                delay(5000L) // 5-second polling for notifications and inbox
            }
        }
    }

    fun startChatPolling(userId: Int) {
        pollingJob?.cancel()
        // fetchNewMessages suspends, so each four-second pause starts only after that cycle's
        // request has finished.
        pollingJob = viewModelScope.launch {
            while (true) {
                fetchNewMessages(userId)
                delay(4000L)
            }
        }
    }

    /**
     * The cancelled job stays referenced, and the next start call cancels it again, which has no
     * further effect.
     */
    fun stopPolling() {
        pollingJob?.cancel()
    }

    // Appends only messages newer than the last one already shown
    private suspend fun fetchNewMessages(userId: Int) {
        // An empty list sends 0. If the shown messages end with id 42, the request asks for
        // messages after 42. This relies on the list being ordered, so that its last element has
        // the newest id.
        val lastId = _messages.value.lastOrNull()?.id ?: 0
        repository.getChatMessages(userId, lastId).onSuccess { response ->
            val newMessages = response.messages
            if (response.success && newMessages != null && newMessages.isNotEmpty()) {
                // Concatenation builds a new list so StateFlow observers see a changed value;
                // mutating in place would emit nothing. A message that sendMessage has already
                // appended is not added twice.
                _messages.value = (_messages.value + newMessages).distinctBy { it.id }
            }
        }
    }

    /**
     * Replaces the whole conversation list on success. It shares the isLoading flag with the other
     * loaders, so that flag shows whichever one finished last.
     */
    fun loadConversations() {
        viewModelScope.launch {
            _isLoading.value = true
            repository.getConversations().onSuccess { response ->
                _conversations.value = response.conversations
            }.onFailure { e ->
                if (e.message?.contains("Giriş tələb olunur") == true) {
                    _events.emit(UiEvent.RequireLogin)
                } else {
                    _events.emit(UiEvent.ShowToast("Mesajlar yüklənmədi"))
                }
            }
            _isLoading.value = false
        }
    }

    fun loadNotifications() {
        viewModelScope.launch {
            _isLoading.value = true
            repository.getNotifications().onSuccess { response ->
                _notifications.value = response.notifications ?: emptyList()
            }.onFailure { e ->
                if (e.message?.contains("Giriş tələb olunur") == true) {
                    _events.emit(UiEvent.RequireLogin)
                } else {
                    _events.emit(UiEvent.ShowToast("Bildirişlər yüklənmədi"))
                }
            }
            _isLoading.value = false
        }
    }

    /**
     * Leaves the local notifications unchanged and only runs the callback, so the list refreshes
     * on the next load or poll.
     */
    fun markNotificationsAsRead(onSuccess: () -> Unit = {}) {
        viewModelScope.launch {
            repository.markNotificationsRead().onSuccess {
                onSuccess()
            }
        }
    }

    fun markNotificationAsRead(notificationId: Int, onSuccess: () -> Unit = {}) {
        viewModelScope.launch {
            repository.markNotificationRead(notificationId).onSuccess {
                // Update local state
                _notifications.update { list ->
                    list.map { notif ->
                        if (notif.id == notificationId) notif.copy(isRead = 1) else notif
                    }
                }
                onSuccess()
            }
        }
    }

    fun markChatAsRead(userId: Int, onSuccess: () -> Unit = {}) {
        viewModelScope.launch {
            repository.markChatAsRead(userId).onSuccess {
                onSuccess()
            }
        }
    }

    fun loadChatMessages(userId: Int) {
        viewModelScope.launch {
            _isLoading.value = true
            // Replaces the list completely. Polling then continues from this list's last id.
            repository.getChatMessages(userId).onSuccess { response ->
                _messages.value = response.messages ?: emptyList()
            }.onFailure {
                // Unlike the inbox loaders, this path makes no login check and always shows a
                // toast.
                _events.emit(UiEvent.ShowToast("Söhbət yüklənmədi"))
            }
            _isLoading.value = false
        }
    }

    fun sendMessage(userId: Int, content: String) {
        // Blank input, including whitespace only, never reaches the repository.
        if (content.isBlank()) return
        viewModelScope.launch {
            repository.sendMessage(userId, content).onSuccess { response ->
                if (response.success) {
                    // Append the single message returned by the server
                    val sentMessage = response.message
                    // With [40, 41, 42] shown and 42 returned, distinctBy keeps the first copy, so
                    // the list stays [40, 41, 42].
                    if (sentMessage != null) {
                        // A poll that ran meanwhile may have brought it already.
                        _messages.value = (_messages.value + sentMessage).distinctBy { it.id }
                    } else {
                        // Fallback: replace the list when only `messages` is provided
                        response.messages?.let {
                            _messages.value = it
                        }
                    }
                } else {
                    // Prefers the server's error text and falls back to a fixed message when none
                    // is given.
                    _events.emit(UiEvent.ShowToast(response.error ?: "Mesaj göndərilmədi"))
                }
            }.onFailure {
                _events.emit(UiEvent.ShowToast("Bağlantı xətası"))
            }
        }
    }
}
