/*
 * Loads the user's rewards from the API as soon as the view model is created, and publishes each
 * outcome through a read-only StateFlow of RewardsUiState. Each load first marks the state as
 * loading, then replaces it with the returned totals and lists, or with an error message if the
 * call fails or throws.
 */
package com.miravel.app.ui.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.miravel.app.data.remote.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RewardsViewModel @Inject constructor(
    private val apiService: ApiService
) : ViewModel() {

    private val _uiState = MutableStateFlow(RewardsUiState())
    val uiState: StateFlow<RewardsUiState> = _uiState.asStateFlow()

    init {
        loadRewards()
    }

    fun loadRewards() {
        viewModelScope.launch {
            // Clearing error here stops a message from an earlier failed load from showing while
            // this one runs.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val response = apiService.getUserRewards()
                if (response.success) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        balance = response.balance,
                        totalLikes = response.totalLikes,
                        totalViews = response.totalViews,
                        totalEarnings = response.totalEarnings,
                        transactions = response.transactions ?: emptyList(),
                        gifts = response.gifts ?: emptyList()
                    )
                } else {
                    // The earlier balance and lists stay untouched; only the loading flag and
                    // error change, with a fixed fallback message when the response carries no
                    // error text.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = response.error ?: "Xəta baş verdi"
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message
                )
            }
        }
    }
}
