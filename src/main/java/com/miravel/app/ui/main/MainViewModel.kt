/*
 * Holds the session and app-wide UI state that every screen shares. Each piece is a StateFlow
 * backed by a mutable flow that only this class writes, and a SharedFlow carries one-off UiEvents.
 * Construction reads the login state and content-warning flag, then updateUserData fills in the
 * user fields. When logged in, it also starts an unread-count load. Logout clears the popup and
 * count and then runs updateUserData again.
 */
package com.miravel.app.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.local.PreferenceManager
import com.miravel.app.data.repository.AccountRepository
import com.miravel.app.data.repository.AuthRepository
import com.miravel.app.data.repository.MessageRepository
import com.miravel.app.data.repository.VideoRepository
import com.miravel.app.util.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The all-null default stands for the logged-out state that updateUserData sets.
 */
data class UserData(
    val userId: Int? = null,
    val username: String? = null,
    val avatar: String? = null
)

/**
 * The app-wide state shared by every screen: the session, the refresh trigger of a re-tapped tab,
 * the login popup, the content warning and the unread notification count.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val accountRepository: AccountRepository,
    private val videoRepository: VideoRepository,
    private val messageRepository: MessageRepository,
    private val preferenceManager: PreferenceManager
) : ViewModel() {

    /**
     * Login state is read here once; later changes in the repository appear only after
     * updateUserData runs.
     */
    private val _isLoggedIn = MutableStateFlow(authRepository.isLoggedIn())
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn

    private val _userData = MutableStateFlow(UserData())
    val userData: StateFlow<UserData> = _userData

    /**
     * Holds a tab name for 500 ms after triggerRefresh and is null the rest of the time.
     */
    private val _refreshTrigger = MutableStateFlow<String?>(null)
    val refreshTrigger: StateFlow<String?> = _refreshTrigger

    private val _authPopupVisible = MutableStateFlow(false)
    val authPopupVisible: StateFlow<Boolean> = _authPopupVisible

    private val _contentWarningAccepted = MutableStateFlow(preferenceManager.isContentWarningAccepted())
    val contentWarningAccepted: StateFlow<Boolean> = _contentWarningAccepted

    private val _notificationCount = MutableStateFlow(0)
    val notificationCount: StateFlow<Int> = _notificationCount

    /**
     * There is no replay and no buffer, so emit waits for current collectors, and an event sent
     * while nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> = _events

    init {
        updateUserData()
    }

    /**
     * Reads the session saved by login or register, then counts the unread notifications.
     */
    fun updateUserData() {
        _isLoggedIn.value = authRepository.isLoggedIn()
        _userData.value = if (_isLoggedIn.value) {
            UserData(preferenceManager.getUserId(), preferenceManager.getUsername(), preferenceManager.getAvatar())
        } else {
            UserData()
        }
        if (_isLoggedIn.value) loadNotificationCount()
    }

    fun loadNotificationCount() {
        viewModelScope.launch {
            // The unread count is the number of entries with isRead == 0, and a null list counts
            // as zero: isRead values 0, 1, 0 give 2. If the failure message differs from the one
            // checked, no event is sent and the count stays unchanged.
            messageRepository.getNotifications().onSuccess { response ->
                _notificationCount.value = response.notifications.orEmpty().count { it.isRead == 0 }
            }.onFailure {
                // The session has ended on the server: UiEventCollector logs out and goes to Login.
                if (it.message?.contains("Giriş tələb olunur") == true) _events.emit(UiEvent.RequireLogin)
            }
        }
    }

    fun decrementNotificationCount() {
        // The count floors at zero, so a decrement at 0 leaves 0.
        _notificationCount.value = (_notificationCount.value - 1).coerceAtLeast(0)
    }

    /**
     * Sets the trigger that the tab's screen reacts to, then clears it, so that the same tab can
     * trigger again.
     */
    fun triggerRefresh(tab: String) {
        viewModelScope.launch {
            _refreshTrigger.value = tab
            // Screens can see the tab name only during this delay. The reset to null is needed
            // because StateFlow ignores a value equal to the current one, so without it a second
            // tap on the same tab would not fire.
            delay(500)
            _refreshTrigger.value = null
        }
    }

    fun showAuthPopup(show: Boolean) {
        _authPopupVisible.value = show
    }

    fun showError(message: String) {
        // showError and showSuccess emit the same ShowToast event, so a collector cannot tell them
        // apart.
        viewModelScope.launch { _events.emit(UiEvent.ShowToast(message)) }
    }

    fun showSuccess(message: String) {
        viewModelScope.launch { _events.emit(UiEvent.ShowToast(message)) }
    }

    fun acceptContentWarning() {
        // The flag is saved first so acceptance survives a restart, and then it is published to
        // observers.
        preferenceManager.setContentWarningAccepted(true)
        _contentWarningAccepted.value = true
    }

    fun logout() {
        viewModelScope.launch {
            // This runs after authRepository.logout returns. updateUserData then reads the session
            // again and loads notifications only if the repository still reports a login.
            authRepository.logout()
            _authPopupVisible.value = false
            _notificationCount.value = 0
            updateUserData()
        }
    }
}
