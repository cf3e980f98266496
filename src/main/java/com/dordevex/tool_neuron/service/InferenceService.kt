/*
 * Runs the on-device model behind a binder that clients reach through IInferenceService. loadModel
 * and generateMultiTurn queue their work on a single-thread executor, so loads and generations run
 * one after another in the order they were called, and each reports through the callback it was
 * given. The remaining calls run on the caller's binder thread and only read the engine's state or
 * set volatile fields. A generation reads the prompt, thinking and tools settings when its job
 * starts on the worker, and the engine polls stopRequested through shouldStop. onDestroy stops the
 * worker and unloads the engine.
 */
package com.dordevex.tool_neuron.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.ParcelFileDescriptor
import com.dordevex.tool_neuron.engine.ModelEngine
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * The bound service that runs the on-device model. Loading and generation run one at a time on a
 * worker thread and report through the caller's binder callbacks.
 */
class InferenceService : Service() {
    /**
     * One engine shared by the worker and the binder threads: isModelLoaded and getModelInfo read
     * its state while a load may be running on the worker.
     */
    private val engine = ModelEngine()
    /**
     * With a single thread, a generation queued behind a load waits until that load finishes, and
     * a second generation waits for the first.
     */
    private val worker = Executors.newSingleThreadExecutor()

    /**
     * Volatile because binder threads write these fields and the worker thread reads them.
     */
    @Volatile private var stopRequested = false
    @Volatile private var systemPrompt: String? = null
    @Volatile private var thinkingEnabled = false
    @Volatile private var toolsJson: String? = null

    private val binder = object : IInferenceService.Stub() {
        override fun loadModel(modelPath: String, configJson: String?, callback: IModelLoadCallback?) {
            worker.execute {
                // A failure in load, or a null model info after it (which makes !! throw), ends in
                // onError; a failure without a message is reported as "Could not load" followed by
                // the path.
                runCatching { engine.load(modelPath); getModelInfo()!! }
                    .onSuccess { callback?.onSuccess(it) }
                    .onFailure { callback?.onError(it.message ?: "Could not load $modelPath") }
            }
        }

        override fun generateMultiTurn(messagesJson: String, maxTokens: Int, callback: IGenerationCallback?) {
            // The flag is cleared when the job is queued, not when it starts, so a stopGeneration
            // call made after this point applies to the queued generation.
            stopRequested = false
            worker.execute {
                try {
                    // messagesJson must be a JSON array of objects with "role" and "content"
                    // primitives; for example [{"role":"user","content":"Hi"}] becomes the single
                    // pair ("user", "Hi"). A missing key or a non-primitive value throws, and the
                    // catch below reports it through onError.
                    val messages = Json.parseToJsonElement(messagesJson).jsonArray.map {
                        it.jsonObject.getValue("role").jsonPrimitive.content to
                            it.jsonObject.getValue("content").jsonPrimitive.content
                    }
                    // The settings are read here, when the job runs, so a setSystemPrompt call
                    // made after queueing but before the job starts still takes effect.
                    engine.generate(
                        messages, maxTokens, systemPrompt, thinkingEnabled, toolsJson,
                        onToken = { callback?.onToken(it) },
                        onToolCall = { name, args -> callback?.onToolCall(name, args) },
                        shouldStop = { stopRequested },
                    )
                    // Called only when generate returned without throwing.
                    callback?.onComplete()
                } catch (e: Exception) {
                    // Any Exception, including a JSON parse error, is reported; without a message
                    // its toString is sent.
                    callback?.onError(e.message ?: e.toString())
                }
            }
        }

        override fun stopGeneration() {
            // Only sets the flag: generation stops once the engine next checks shouldStop.
            stopRequested = true
        }

        override fun unloadModel() = engine.unload()

        // A model counts as loaded exactly when the engine has a model name.
        override fun isModelLoaded(): Boolean = engine.modelName != null

        // Gives, for example, {"name":"m","path":"/x/m.gguf"}, or null when no model is loaded.
        override fun getModelInfo(): String? = engine.modelName?.let { name ->
            buildJsonObject { put("name", name); put("path", engine.modelPath) }.toString()
        }

        override fun setSystemPrompt(prompt: String?) {
            systemPrompt = prompt
        }

        override fun setThinkingEnabled(enabled: Boolean) {
            thinkingEnabled = enabled
        }

        // Both capability checks report true for any loaded model; neither looks at the model
        // itself.
        override fun supportsThinking(): Boolean = isModelLoaded()

        override fun isToolCallingSupported(): Boolean = isModelLoaded()

        override fun setToolsJson(toolsJson: String?) {
            this@InferenceService.toolsJson = toolsJson
        }

        // grammarMode and useTypedGrammar are ignored; only the tools JSON is stored.
        override fun enableToolCalling(toolsJson: String?, grammarMode: Int, useTypedGrammar: Boolean) =
            setToolsJson(toolsJson)

        override fun clearTools() {
            toolsJson = null
        }

        // Not used by the app: the plainest bodies.
        override fun generate(prompt: String?, maxTokens: Int, callback: IGenerationCallback?) {}
        override fun loadModelFromFd(pfd: ParcelFileDescriptor?, configJson: String?, callback: IModelLoadCallback?) {}
        override fun generateVlm(messagesJson: String?, maxTokens: Int, callback: IGenerationCallback?) {}
        override fun recognize(samples: FloatArray?, sampleRate: Int): String? = null
        override fun getContextUsage(): Float = 0f
        override fun getContextInfo(prompt: String?): String? = null
        override fun getStateSize(): Long = 0
        override fun getVlmInfo(): String? = null
        override fun isVlmLoaded(): Boolean = false
        override fun loadVlmProjector(path: String?, threads: Int): Boolean = false
        override fun loadVlmProjectorFromFd(pfd: ParcelFileDescriptor?, threads: Int): Boolean = false
        override fun stateLoadFromFile(path: String?): Boolean = false
        override fun stateSaveToFile(path: String?): Boolean = false
        override fun releaseVlmProjector() {}
        override fun setChatTemplate(template: String?) {}
        override fun setPromptCacheDir(path: String?) {}
        override fun setSampling(samplingJson: String?) {}
        override fun setThreadMode(mode: Int) {}
        override fun loadTtsModel(configJson: String?): Boolean = false
        override fun unloadTtsModel() {}
        override fun isTtsLoaded(): Boolean = false
        override fun synthesize(text: String?, sid: Int, speed: Float): FloatArray? = null
        override fun getTtsSampleRate(): Int = 0
        override fun loadSttModel(configJson: String?): Boolean = false
        override fun unloadSttModel() {}
        override fun isSttLoaded(): Boolean = false
        override fun warmUp(): Boolean = false
    }

    /**
     * Every bind returns the same binder, so all clients share one engine and one set of settings.
     */
    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        // shutdownNow drops the jobs still queued, so their callbacks are never called.
        worker.shutdownNow()
        engine.unload()
        super.onDestroy()
    }
}
