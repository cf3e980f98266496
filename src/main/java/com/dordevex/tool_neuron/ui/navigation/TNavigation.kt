/*
 * Builds the app's navigation graph: a NavHost holds every screen route, and a one-time timer
 * moves from the intro to the route the caller chooses. The screens report progress through
 * callbacks (unlock, intro, setup, model setup) and leave the app-level state to the caller.
 * HomeScreen, ModelStore and ModelSetup take view models scoped to the hosting activity, so
 * ModelStore and ModelSetup share one ModelStoreViewModel instance. Setup and Password take view
 * models scoped to their own back-stack entry. The setup route draws a mode chooser or a PIN pad
 * from the same SetupViewModel, depending on its selected mode.
 */
package com.dordevex.tool_neuron.ui.navigation

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.dordevex.tool_neuron.model.NavScreens
import com.dordevex.tool_neuron.ui.screens.dev_notes.DevNotesScreen
import com.dordevex.tool_neuron.ui.screens.guide.AppGuideScreen
import com.dordevex.tool_neuron.ui.screens.home_screen.HomeScreen
import com.dordevex.tool_neuron.ui.screens.intro_screen.IntroScreen
import com.dordevex.tool_neuron.ui.screens.model_store.ModelStoreScreen
import com.dordevex.tool_neuron.ui.screens.password_screen.PasswordScreen
import com.dordevex.tool_neuron.ui.screens.plugin_hub.PluginHubScreen
import com.dordevex.tool_neuron.ui.screens.setup_screen.ModelSetupScreen
import com.dordevex.tool_neuron.ui.screens.setup_screen.SetupPasswordScreen
import com.dordevex.tool_neuron.ui.screens.setup_screen.SetupScreen
import com.dordevex.tool_neuron.ui.screens.terminal.TerminalScreen
import com.dordevex.tool_neuron.ui.theme.rememberNavTransitions
import com.dordevex.tool_neuron.viewmodel.HomeViewModel
import com.dordevex.tool_neuron.viewmodel.ModelStoreViewModel
import com.dordevex.tool_neuron.viewmodel.PasswordViewModel
import com.dordevex.tool_neuron.viewmodel.SetupViewModel
import kotlinx.coroutines.delay

@Composable
fun TNavigation(
    navController: NavHostController,
    innerPadding: PaddingValues,
    startDestination: String,
    nextDestination: String,
    actionWindowExpanded: Boolean,
    onActionWindowDismiss: () -> Unit,
    onUnlocked: () -> Unit = {},
    onIntroComplete: () -> Unit = {},
    onSetupComplete: () -> Unit = {},
    onModelSetupComplete: () -> Unit = {}
) {
    // Leave the intro screen after a short delay
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once while TNavigation stays in composition, whatever
        // startDestination is; 2000 ms is two seconds.
        delay(2000)
        // Popping IntroScreen inclusively removes it from the back stack, so Back from
        // nextDestination cannot land on the intro again.
        navController.navigate(nextDestination) {
            popUpTo(NavScreens.IntroScreen.route) { inclusive = true }
        }
        // Called only after navigate has been issued, so the caller sees the intro as done once
        // the graph has moved on.
        onIntroComplete()
    }

    // One transition set is applied to every destination below, for forward and pop navigation
    // alike.
    val navTransitions = rememberNavTransitions()

    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition = navTransitions.enter,
        exitTransition = navTransitions.exit,
        popEnterTransition = navTransitions.popEnter,
        popExitTransition = navTransitions.popExit
    ) {
        composable(route = NavScreens.IntroScreen.route) {
            IntroScreen(innerPadding)
        }

        composable(route = NavScreens.DevNotes.route) {
            DevNotesScreen(innerPadding)
        }

        composable(route = NavScreens.HomeScreen.route) {
            // Scoped to the activity, so the same HomeViewModel outlives this entry being popped;
            // the context must be a ComponentActivity or the cast throws.
            val homeViewModel: HomeViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
            HomeScreen(
                innerPadding = innerPadding,
                actionWindowExpanded = actionWindowExpanded,
                onActionWindowDismiss = onActionWindowDismiss,
                viewModel = homeViewModel
            )
        }

        composable(route = NavScreens.SetupScreen.route) {
            // With no owner given, the view model is tied to this back-stack entry and its state
            // is dropped when the setup route is popped.
            val setupScreenVm: SetupViewModel = hiltViewModel()
            val selectedMode by setupScreenVm.selectedMode.collectAsStateWithLifecycle()
            val password by setupScreenVm.password.collectAsStateWithLifecycle()
            val confirmPassword by setupScreenVm.confirmPassword.collectAsStateWithLifecycle()
            val isConfirmStep by setupScreenVm.isConfirmStep.collectAsStateWithLifecycle()
            val error by setupScreenVm.error.collectAsStateWithLifecycle()

            // Only the "app_password" mode shows the PIN pad; any other mode, including none
            // chosen yet, shows the mode chooser.
            if (selectedMode == "app_password") {
                // The pad edits the field of the current step: password, or confirmPassword in
                // the confirm step.
                val editField: ((String) -> String) -> Unit = { edit ->
                    if (setupScreenVm.isConfirmStep.value) {
                        // The lambda reads .value at tap time, not the delegated state captured at
                        // composition, so it edits the current text. For example, in the confirm
                        // step with "12" entered, onDigit("3") stores "123".
                        setupScreenVm.updateConfirmPassword(edit(setupScreenVm.confirmPassword.value))
                    } else {
                        setupScreenVm.updatePassword(edit(setupScreenVm.password.value))
                    }
                }
                // The pad shows the text of the active step, so it appears empty again when the
                // confirm step begins.
                SetupPasswordScreen(
                    innerPadding = innerPadding,
                    password = if (isConfirmStep) confirmPassword else password,
                    isConfirmStep = isConfirmStep,
                    error = error,
                    onDigit = { d -> editField { it + d } },
                    onDelete = { editField { it.dropLast(1) } },
                    onClear = { editField { "" } },
                    onBack = setupScreenVm::goBackToModeSelection,
                    onSubmit = {
                        val success = setupScreenVm.submitPassword()
                        if (success) {
                            // Setup is reported complete only when submitPassword returns true; a
                            // failed submit keeps the pad on screen.
                            onSetupComplete()
                        }
                    }
                )
            } else {
                SetupScreen(
                    innerPadding = innerPadding,
                    selectedMode = selectedMode,
                    onModeChange = { mode ->
                        setupScreenVm.selectMode(mode)
                        if (mode == "none") {
                            // Choosing "none" finishes setup at once with no password step, and
                            // the view model is told before the caller moves on.
                            setupScreenVm.completeWithNoLock()
                            onSetupComplete()
                        }
                    }
                )
            }
        }

        // Model Store
        composable(route = NavScreens.ModelStore.route) {
            // Using the activity as owner makes this the same instance that ModelSetup uses, so a
            // download started during setup is visible here.
            val storeVm: ModelStoreViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
            ModelStoreScreen(
                innerPadding = innerPadding,
                viewModel = storeVm,
                onBack = { navController.popBackStack() }
            )
        }

        composable(route = NavScreens.ModelSetup.route) {
            // Same activity-scoped instance as the ModelStore route above.
            val storeVm: ModelStoreViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
            // Read during composition and captured by onDownloadCoreModel, so a lookup uses the
            // catalog as it stood at the last recomposition.
            val catalogModels = storeVm.catalog.models

            // Browse all pushes ModelStore on top of this entry, so its onBack pop returns here
            // rather than ending setup.
            ModelSetupScreen(
                innerPadding = innerPadding,
                onDownloadCoreModel = { modelId ->
                    val model = catalogModels.firstOrNull { it.id.startsWith(modelId) }
                        ?: catalogModels.firstOrNull { it.repoId == modelId }
                    if (model != null) {
                        // Looks first for an id that starts with modelId, then for an exact
                        // repoId, in the whole catalog, whatever the store's filter holds. With no
                        // match nothing downloads, but setup still completes.
                        storeVm.downloadModel(model)
                    }
                    onModelSetupComplete()
                },
                onBrowseAll = {
                    navController.navigate(NavScreens.ModelStore.route)
                },
                onDownloadModel = {},
                onSkip = {
                    onModelSetupComplete()
                }
            )
        }

        composable(route = NavScreens.AppGuide.route) {
            // remember keyed on navController hands the screen the same lambda instance across
            // recompositions until the controller changes.
            AppGuideScreen(onBack = remember(navController) { { navController.popBackStack() } })
        }

        // Plugin Hub
        composable(route = NavScreens.PluginHub.route) {
            PluginHubScreen(
                onBack = remember(navController) { { navController.popBackStack() } }
            )
        }

        // Terminal
        composable(route = NavScreens.Terminal.route) {
            // Closing the terminal pops it, which returns to whatever entry opened it.
            TerminalScreen(
                onClose = remember(navController) { { navController.popBackStack() } }
            )
        }

        // Password Screen
        composable(route = NavScreens.PasswordScreen.route) {
            // Entry-scoped, so a typed password and its error are dropped once this route leaves
            // the back stack.
            val passwordVm: PasswordViewModel = hiltViewModel()
            val password by passwordVm.password.collectAsStateWithLifecycle()
            val error by passwordVm.error.collectAsStateWithLifecycle()
            val isVerifying by passwordVm.isVerifying.collectAsStateWithLifecycle()
            val isUnlocked by passwordVm.unlocked.collectAsStateWithLifecycle()

            LaunchedEffect(Unit) {
                passwordVm.verificationComplete.collect { }
            }

            // Keyed on isUnlocked, so it reruns when the flag changes and calls onUnlocked on
            // entry if already unlocked, or when it turns true.
            LaunchedEffect(isUnlocked) { if (isUnlocked) onUnlocked() }

            // The screen calls canSubmit itself through the passed reference instead of getting a
            // precomputed flag.
            PasswordScreen(
                innerPadding = innerPadding,
                password = password,
                error = error,
                isVerifying = isVerifying,
                onPasswordChange = passwordVm::updatePassword,
                onSubmit = passwordVm::verifyPassword,
                canSubmitChecker = passwordVm::canSubmit,
                onClearError = passwordVm::clearError
            )
        }
    }
}
