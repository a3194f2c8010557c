/*
 * Function object that forwards each no-argument call to MainViewModel.acceptContentWarning.
 */
package com.miravel.app.ui.main

class AcceptContentWarningAction(private val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.acceptContentWarning()
    }
}
