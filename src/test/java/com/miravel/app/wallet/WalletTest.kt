/*
 * Checks the wallet and rewards view models against the backend behind BackendRule, logged in
 * first. The top-up test follows one order from request to payment. The balance must stay
 * unchanged until the test itself calls markPaid on the backend. Only a later fetchWalletInfo
 * shows the credit. Each step waits on the view model's state, because loading is asynchronous.
 */
package com.miravel.app.wallet

import com.miravel.app.BackendRule
import com.miravel.app.data.repository.WalletRepository
import com.miravel.app.ui.wallet.RewardsViewModel
import com.miravel.app.ui.wallet.WalletViewModel
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun topUpStaysUnpaidUntilThePaymentIsMade() {
        backend.login()
        val vm = WalletViewModel(WalletRepository(backend.api))
        backend.waitUntil { !vm.uiState.value.isLoading }
        // demo: 100 start, +10 gift received, -5 gift sent
        assertEquals(BigDecimal("105.00") to 1, vm.uiState.value.balance to vm.uiState.value.giftsReceived)
        // Earnings of 10.00 match the one received gift. The three transactions are the 100 start,
        // the +10 gift and the -5 gift.
        assertEquals(BigDecimal("10.00") to 3, vm.uiState.value.earnings to vm.uiState.value.transactions.size)

        vm.topUp(0)
        backend.waitUntil { !vm.uiState.value.isLoading }
        // An amount of zero is refused, and the view model's error holds this message once loading
        // ends.
        assertEquals("Məbləğ düzgün deyil", vm.uiState.value.error)

        vm.topUp(20)
        backend.waitUntil { vm.uiState.value.paymentUrl != null }
        // The order id is taken as the last key of the backend's payments, the order this top-up
        // just created.
        val orderId = backend.backend.state.payments.keys.last()
        assertEquals(backend.backend.baseUrl + "pay/" + orderId, vm.uiState.value.paymentUrl)
        vm.fetchWalletInfo()
        backend.waitUntil { !vm.uiState.value.isLoading }
        // Still 105.00: an order that has a payment URL but is not paid adds nothing.
        assertEquals(BigDecimal("105.00"), vm.uiState.value.balance)

        backend.backend.markPaid(orderId)
        vm.fetchWalletInfo()
        backend.waitUntil { !vm.uiState.value.isLoading }
        // 105 + 20 = 125 once the order is marked paid. The first transaction in the list mentions
        // the order id in its description.
        assertEquals(BigDecimal("125.00"), vm.uiState.value.balance)
        assertTrue(vm.uiState.value.transactions.first().description!!.contains(orderId))
    }

    @Test
    fun rewardsLoad() {
        backend.login()
        val vm = RewardsViewModel(backend.api)
        backend.waitUntil { vm.uiState.value.transactions.isNotEmpty() }
        val s = vm.uiState.value
        // Rewards reports plain doubles: balance 105.0 and total earnings 10.0.
        assertEquals(listOf(105.0, 10.0), listOf(s.balance, s.totalEarnings))
        assertEquals(listOf("aysel" to 10.0), s.gifts.map { it.username to it.giftValue })
        // One gift from aysel worth 10. Transactions come newest first: -5, then 10, then 100.
        assertEquals(listOf(-5.0, 10.0, 100.0), s.transactions.map { it.amount })
    }
}
