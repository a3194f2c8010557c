/*
 * Fetches wallet info and starts a payment through ApiService, returning a Result so that callers
 * never handle a thrown Exception or an unsuccessful response body. Each call stands alone and
 * treats a false success flag as a failure.
 */
package com.miravel.app.data.repository

import com.miravel.app.data.model.WalletResponse
import com.miravel.app.data.remote.ApiService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WalletRepository @Inject constructor(
    private val apiService: ApiService
) {
    suspend fun getWalletInfo(): Result<WalletResponse> {
        return try {
            val response = apiService.getWalletInfo()
            if (response.success) {
                Result.success(response)
            } else {
                Result.failure(Exception(response.error ?: "Failed to fetch wallet info"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The amount is sent as a decimal string under "amount", so 500 is sent as "500". Only the
     * redirect URL is returned, and a successful response without one still counts as a failure.
     */
    suspend fun initPayment(amount: Int): Result<String> {
        return try {
            val map = mapOf("amount" to amount.toString())
            val response = apiService.initPayment(map)
            if (response.success && response.redirectUrl != null) {
                Result.success(response.redirectUrl)
            } else {
                Result.failure(Exception(response.error ?: "Ödəniş linki alınmadı"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
