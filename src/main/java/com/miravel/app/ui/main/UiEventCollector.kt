/*
 * Reacts to one-off UI events collected from a flow by showing toasts, recreating the hosting
 * activity, navigating, or handling a login requirement by logging out and jumping to the login
 * screen.
 */
package com.miravel.app.ui.main

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import com.miravel.app.ui.navigation.Screen
import com.miravel.app.util.UiEvent
import kotlinx.coroutines.flow.FlowCollector

class UiEventCollector(
    private val context: Context,
    private val currentDestination: NavDestination?,
    private val viewModel: MainViewModel,
    private val navController: NavHostController
) : FlowCollector<UiEvent> {
    override suspend fun emit(event: UiEvent) {
                    // Recreation happens only when the context is an Activity; otherwise that
                    // event does nothing.
                    when (event) {
                        is UiEvent.ShowToast -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                        is UiEvent.RecreateActivity -> (context as? Activity)?.recreate()
                        is UiEvent.Navigate -> navController.navigate(event.route)
                        is UiEvent.RequireLogin -> {
                            // Already on an auth screen: no need to log out and redirect again
                            if (currentDestination?.route !in listOf(Screen.Login.route, Screen.Register.route)) {
                                viewModel.logout()
                                // Popping up to the root inclusively clears the whole back stack,
                                // so Back cannot return to screens that needed the session.
                                navController.navigate(Screen.Login.route) { popUpTo(0) { inclusive = true } }
                            }
                        }
                    }
                }
            }
