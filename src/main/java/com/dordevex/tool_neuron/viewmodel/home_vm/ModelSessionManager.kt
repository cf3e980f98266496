/*
 * Binds the inference service once, when this singleton is built, and publishes the bound
 * interface, the loaded model, a loading flag and the last load error as state flows. load raises
 * the flag at once, then waits on the main-thread scope until the binding has settled. After that
 * it sends the model file's absolute path to the service and lets the callback record either
 * success or the error. A disconnect clears both the service and the loaded model. unload asks the
 * service to drop its model and clears the local record.
 */
package com.dordevex.tool_neuron.viewmodel.home_vm

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.dordevex.tool_neuron.model.ModelInfo
import com.dordevex.tool_neuron.repo.ModelRepository
import com.dordevex.tool_neuron.service.IInferenceService
import com.dordevex.tool_neuron.service.IModelLoadCallback
import com.dordevex.tool_neuron.service.InferenceService
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Binds the inference service and keeps which model is loaded into it. */
@Singleton
class ModelSessionManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val modelRepo: ModelRepository,
) {
    /**
     * SupervisorJob stops one failed load coroutine from cancelling the scope, so later loads can
     * still launch. Main.immediate starts the launch body at once when load is already called on
     * the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val _service = MutableStateFlow<IInferenceService?>(null)
    /** The bound service; null until connected (or when the service is gone). */
    val service: StateFlow<IInferenceService?> = _service.asStateFlow()

    /** True once the binding has answered, whether or not it gave a service. */
    private val bindingSettled = MutableStateFlow(false)

    private val _loadedModel = MutableStateFlow<ModelInfo?>(null)
    val loadedModel: StateFlow<ModelInfo?> = _loadedModel.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _loadError = MutableStateFlow<String?>(null)
    val loadError: StateFlow<String?> = _loadError.asStateFlow()

    /**
     * Only onServiceConnected settles the binding, so a load issued before the connection arrives
     * waits for it.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            _service.value = IInferenceService.Stub.asInterface(binder)
            bindingSettled.value = true
        }

        // bindingSettled stays true after a disconnect, so a later load does not wait and fails
        // with "Inference service unavailable" until the service connects again.
        override fun onServiceDisconnected(name: ComponentName?) {
            _service.value = null
            _loadedModel.value = null
        }
    }

    init {
        val bound = context.bindService(Intent(context, InferenceService::class.java), connection, Context.BIND_AUTO_CREATE)
        // A false result means no connection will ever arrive, so the binding is settled here to
        // keep load from waiting forever.
        if (!bound) bindingSettled.value = true
    }

    /** Loads [model]'s file into the service, once the service is bound. */
    fun load(model: ModelInfo) {
        // Set before launching, so observers see the load start and the old error disappear while
        // the binding may still be pending.
        _isLoading.value = true
        _loadError.value = null
        scope.launch {
            bindingSettled.first { it }
            val svc = _service.value ?: return@launch fail("Inference service unavailable")
            // The model info JSON passed to onSuccess is ignored; the recorded model is always the
            // one passed to load.
            svc.loadModel(modelRepo.modelFile(model).absolutePath, "{}", object : IModelLoadCallback.Stub() {
                override fun onSuccess(modelInfoJson: String?) {
                    _loadedModel.value = model
                    _isLoading.value = false
                }

                // A null message falls back to one that names the model, e.g. "Could not load Tiny
                // Chat".
                override fun onError(message: String?) = fail(message ?: "Could not load ${model.name}")
            })
        }
    }

    fun unload() {
        // With no bound service, only the local record is cleared. isLoading is left as it is.
        _service.value?.unloadModel()
        _loadedModel.value = null
    }

    /**
     * Ends a load attempt without touching loadedModel, so a failed load leaves the previously
     * loaded model recorded.
     */
    private fun fail(message: String) {
        _loadError.value = message
        _isLoading.value = false
    }
}
