/*
 * Holds the wallet screen's state in a StateFlow and its one-off events in a SharedFlow. It loads
 * balance, earnings, gift count and transactions from WalletRepository when created and again on
 * request. A top-up asks the repository for a payment URL, which stays in the state until
 * clearPaymentUrl is called. Each operation sets isLoading and clears error before calling the
 * repository, then either fills fields or stores the failure message.
 */
package com.miravel.app.ui.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.repository.WalletRepository
import com.miravel.app.util.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class WalletViewModel @Inject constructor(
    private val walletRepository: WalletRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(WalletUiState())
    val uiState: StateFlow<WalletUiState> = _uiState.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects is dropped rather than kept for
     * later.
     */
    private val _events = MutableSharedFlow<UiEvent>()
    val events = _events.asSharedFlow()

    init {
        fetchWalletInfo()
    }

    fun fetchWalletInfo() {
        viewModelScope.launch {
            // copy keeps the previous balance and list, so old values stay shown while reloading.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            val result = walletRepository.getWalletInfo()
            // A null wallet resets the figures to zero instead of keeping the old ones.
            result.onSuccess { info ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    balance = info.wallet?.balance ?: BigDecimal.ZERO,
                    earnings = info.wallet?.earnings ?: BigDecimal.ZERO,
                    giftsReceived = info.wallet?.giftsReceived ?: 0,
                    transactions = info.transactions ?: emptyList()
                )
            }
            result.onFailure { e ->
                if (e.message?.contains("Giriş tələb olunur") == true) {
                    _events.emit(UiEvent.RequireLogin)
                }
                _uiState.value = _uiState.value.copy(isLoading = false, error = e.message)
            }
        }
    }

    /**
     * amount is passed to initPayment exactly as given.
     */
    fun topUp(amount: Int) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            val result = walletRepository.initPayment(amount)
            // The balance is not refreshed here; it changes only after fetchWalletInfo runs again.
            result.onSuccess { paymentUrl ->
                _uiState.value = _uiState.value.copy(isLoading = false, paymentUrl = paymentUrl)
            }
            result.onFailure { e ->
                if (e.message?.contains("Giriş tələb olunur") == true) {
                    _events.emit(UiEvent.RequireLogin)
                }
                _uiState.value = _uiState.value.copy(isLoading = false, error = e.message)
            }
        }
    }

    fun clearPaymentUrl() {
        _uiState.value = _uiState.value.copy(paymentUrl = null)
    }
}
