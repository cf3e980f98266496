/*
 * Builds the app's top-level layout: a modal navigation drawer wrapping a Material 3 scaffold,
 * with the navigation host as its content. Route changes flow from the nav controller's back stack
 * into currentRoute, which decides whether the bars are drawn and whether drawer swipe gestures
 * work. HomeViewModel supplies chat data and action-window state, while ScaffoldViewModel records
 * onboarding and model-setup progress. Drawer and bar callbacks call a view model, navigate, or
 * open or close the drawer on one shared coroutine scope. The unlock and setup callbacks remove
 * the finished screen from the back stack as they move on.
 */
package com.dordevex.tool_neuron.ui.screens.system_ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.dordevex.tool_neuron.model.NavScreens
import com.dordevex.tool_neuron.ui.navigation.TNavigation
import com.dordevex.tool_neuron.ui.screens.home_screen.ChatDrawerContent
import com.dordevex.tool_neuron.viewmodel.HomeViewModel
import com.dordevex.tool_neuron.viewmodel.ScaffoldViewModel
import kotlinx.coroutines.launch

/**
 * Owns the single NavController and drawer state that the drawer, bars and navigation host share.
 * Each callback below is wrapped in remember, keyed on what it captures, so the same lambda
 * instance is reused across recompositions until a key changes.
 */
@Composable
fun AppScaffold() {
    val navController = rememberNavController()
    val currentEntry by navController.currentBackStackEntryAsState()
    // Null until the back stack has an entry. Null matches none of the routes below, so while it
    // is null the bars are shown and drawer gestures are off.
    val currentRoute = currentEntry?.destination?.route

    // ===== ViewModels =====
    val homeVM: HomeViewModel = hiltViewModel()
    val scaffoldViewModel: ScaffoldViewModel = hiltViewModel()
    val actionWindowExpanded by homeVM.actionWindowExpanded.collectAsStateWithLifecycle()
    val pillState by homeVM.pillState.collectAsStateWithLifecycle()

    val chats by homeVM.chats.collectAsStateWithLifecycle()
    val currentChatId by homeVM.currentChatId.collectAsStateWithLifecycle()


    // ===== Navigation start (resolved once per composition) =====
    val nextDestination = remember { scaffoldViewModel.resolveStartDestination() }

    // ===== Derived nav state =====
    val isFullscreen = currentRoute == NavScreens.IntroScreen.route
            || currentRoute == NavScreens.PasswordScreen.route
    // Swipe gestures work only on the home route. The top bar's menu callback calls open directly,
    // so it does not check this flag.
    val showDrawer = currentRoute == NavScreens.HomeScreen.route

    // ===== Drawer state =====
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()

    // ===== Drawer layout =====
    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = showDrawer,
        drawerContent = {
            ModalDrawerSheet {
                ChatDrawerContent(
                    chats = chats,
                    currentChatId = currentChatId,
                    onChatSelect = remember(homeVM, scope, drawerState) {
                        { id ->
                            homeVM.selectChat(id)
                            // close is a suspend call, so it runs on the composition scope. The
                            // chat is selected first, without waiting for the drawer animation.
                            scope.launch { drawerState.close() }
                        }
                    },
                    onNewChat = remember(homeVM, scope, drawerState) {
                        {
                            homeVM.createNewChat()
                            scope.launch { drawerState.close() }
                        }
                    },
                    onDeleteChat = remember(homeVM) { homeVM::deleteChat },
                    onRenameChat = remember(homeVM) { homeVM::renameChat },
                    onManageModels = remember(scope, drawerState, navController) {
                        {
                            // The launched close does not block, so navigation starts while the
                            // drawer is still animating shut.
                            scope.launch { drawerState.close() }
                            navController.navigate(NavScreens.ModelStore.route)
                        }
                    },
                    onAppGuide = remember(scope, drawerState, navController) {
                        {
                            scope.launch { drawerState.close() }
                            navController.navigate(NavScreens.AppGuide.route)
                        }
                    },
                    onTerminalGuide = remember(scope, drawerState, navController) {
                        {
                            scope.launch { drawerState.close() }
                            navController.navigate(NavScreens.DevNotes.route)
                        }
                    }
                )
            }
        }
    ) {
        // ===== Scaffold (top and bottom bars hidden on fullscreen routes) =====
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                if (!isFullscreen) {
                    // Both bars are skipped on the intro and password routes, so those screens get
                    // the whole scaffold area.
                    AppTopBar(
                        currentRoute = currentRoute,
                        pillState = pillState,
                        actionWindowExpanded = actionWindowExpanded,
                        onToggleActionWindow = remember(homeVM) { homeVM::toggleActionWindow },
                        onMenuClick = remember(scope, drawerState) {{ scope.launch { drawerState.open() } }},
                        onBackClick = remember(navController) {{ navController.popBackStack() }},
                        onStorageClick = remember(navController) {{ navController.navigate(NavScreens.ModelStore.route)  }},
                        onAppGuideClick = remember(navController) {{ navController.navigate(NavScreens.AppGuide.route)  }},
                        onSettingsClick = remember(navController) {{ navController.navigate(NavScreens.Terminal.route)  }}
                    )
                }
            },
            bottomBar = {
                if (!isFullscreen) {
                    AppBottomBar(
                        currentRoute = currentRoute,
                        navController = navController,
                        onMarkOnboardingComplete = remember(scaffoldViewModel) {{ scaffoldViewModel.markOnboardingComplete() }}
                    )
                }
            }
        ) { innerPadding ->
            TNavigation(
                navController = navController,
                innerPadding = innerPadding,
                startDestination = NavScreens.IntroScreen.route,
                nextDestination = nextDestination,
                actionWindowExpanded = actionWindowExpanded,
                onIntroComplete = remember(homeVM) { homeVM::onIntroDone },
                onActionWindowDismiss = remember(homeVM) { homeVM::dismissActionWindow },
                onUnlocked = remember(navController) {
                    {
                        // popUpTo with inclusive removes the password screen and everything above
                        // it before pushing home. For example, a stack [A, Password] becomes [A,
                        // Home], so Back from home cannot return to the lock screen.
                        navController.navigate(NavScreens.HomeScreen.route) {
                            popUpTo(NavScreens.PasswordScreen.route) { inclusive = true }
                        }
                    }
                },
                onSetupComplete = remember(scaffoldViewModel, navController) {
                    {
                        // Records onboarding first, then replaces the setup screen with model
                        // setup so that Back does not reopen setup.
                        scaffoldViewModel.markOnboardingComplete()
                        navController.navigate(NavScreens.ModelSetup.route) {
                            popUpTo(NavScreens.SetupScreen.route) { inclusive = true }
                        }
                    }
                },
                onModelSetupComplete = remember(scaffoldViewModel, navController) {
                    {
                        // Records that model setup is done, then swaps ModelSetup for home in the
                        // same way; a stack [A, ModelSetup] becomes [A, Home].
                        scaffoldViewModel.markModelSetupDone()
                        navController.navigate(NavScreens.HomeScreen.route) {
                            popUpTo(NavScreens.ModelSetup.route) { inclusive = true }
                        }
                    }
                }
            )
        }
    }
}
