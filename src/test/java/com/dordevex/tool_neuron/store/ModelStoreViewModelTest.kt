/*
 * Tests ModelStoreViewModel with real ModelRepository, ModelCatalog, RepositoryDataStore,
 * HuggingFaceExplorer and RepositoryValidator. Hub requests go to a HubStandIn server serving a
 * temporary folder. startHub sets toolneuron.hub.url before each test, and a test can override it
 * before calling newVm. stopHub stops the server and clears the property afterwards. waitFor polls
 * a condition while idling the main looper, so results the view model posts there can arrive. A
 * second newVm shows what survives a restart.
 */
package com.dordevex.tool_neuron.store

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dordevex.tool_neuron.repo.HuggingFaceExplorer
import com.dordevex.tool_neuron.repo.ModelCatalog
import com.dordevex.tool_neuron.repo.ModelRepository
import com.dordevex.tool_neuron.repo.RepositoryDataStore
import com.dordevex.tool_neuron.repo.RepositoryValidator
import com.dordevex.tool_neuron.stubs.HubStandIn
import com.dordevex.tool_neuron.viewmodel.ModelStoreViewModel
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModelStoreViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val root = Files.createTempDirectory("hub").toFile()
    private val hub = HubStandIn(root)

    @Before fun startHub() { System.setProperty(HUB, hub.start()) }

    @After fun stopHub() { hub.stop(); System.clearProperty(HUB) }

    private fun newVm() = ModelStoreViewModel(
        app, ModelRepository(app), ModelCatalog(app), RepositoryDataStore(app), HuggingFaceExplorer(), RepositoryValidator()
    )

    /**
     * Polls every 10 ms for up to 10 seconds, running the main looper's pending tasks each round.
     * check throws IllegalStateException with timed out once the deadline passes.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun filterMatchesNameRepoOrFileIgnoringCase() {
        val vm = newVm()
        val all = ModelCatalog(app).models
        // With no filter set, the filtered list equals the full catalog in its order.
        assertEquals(all, vm.filteredModels.value)
        // Reads the list right after setFilter, so the filter must take effect without waiting.
        fun ids(text: String) = vm.setFilter(text).let { vm.filteredModels.value.map { it.id } }
        // Examples: smollm2 360M matches one name, BARTOWSKI matches every bartowski repo
        // regardless of case, Q8_0.GGUF matches one file name, and an empty filter gives back
        // everything.
        assertEquals(listOf("smollm2-360m-instruct-q8_0"), ids("smollm2 360M")) // name
        assertEquals(all.filter { it.repoId.startsWith("bartowski/") }.map { it.id }, ids("BARTOWSKI")) // repoId
        assertEquals(listOf("smollm2-360m-instruct-q8_0"), ids("Q8_0.GGUF")) // file name
        assertEquals(emptyList<String>(), ids("no such model"))
        assertEquals(all.size, ids("").size)
    }

    @Test
    fun validatorAcceptsOnlyOwnerSlashName() {
        val v = RepositoryValidator()
        // Both samples pass with null. Each rejection (empty, no slash, two slashes, an empty
        // side, a space, a colon) returns the same message.
        listOf("owner/name", "Org-1/model_v2.5-GGUF").forEach { assertNull(it, v.validate(it)) }
        listOf("", "owner", "a/b/c", "/name", "owner/", "own er/x", "owner/na:me")
            .forEach { assertEquals(it, "Use the form owner/name", v.validate(it)) }
    }

    @Test
    fun addedRepositoryListsOnlyGgufFilesAndIsExploredAgainOnStart() {
        // Writes two GGUF files, one in a subfolder with an upper-case extension, plus two files
        // of other kinds. Only the GGUF pair should be listed.
        listOf("m-q4.gguf", "sub/m-q8.GGUF").forEach { HubStandIn.writeGguf(File(root, "owner/repo/$it"), it) }
        File(root, "owner/repo/README.md").writeText("readme")
        File(root, "owner/repo/config.json").writeText("{}")
        fun repoFiles(vm: ModelStoreViewModel) = vm.filteredModels.value.filter { it.repoId == "owner/repo" }.map { it.fileName }.toSet()

        val vm = newVm()
        // The surrounding spaces are trimmed, since the saved entry below is exactly owner/repo.
        vm.addRepository(" owner/repo ")
        waitFor { repoFiles(vm).isNotEmpty() }
        assertEquals(setOf("m-q4.gguf", "sub/m-q8.GGUF"), repoFiles(vm))
        assertNull(vm.error.value)
        // The repository is kept in RepositoryDataStore, and a new view model explores it again at
        // start with no further addRepository.
        assertEquals(listOf("owner/repo"), RepositoryDataStore(app).repositories.value)

        val restarted = newVm()
        waitFor { repoFiles(restarted).isNotEmpty() }
        assertEquals(setOf("m-q4.gguf", "sub/m-q8.GGUF"), repoFiles(restarted))
    }

    @Test
    fun invalidOrMissingRepositoryShowsErrorAndIsNotRemembered() {
        val vm = newVm()
        vm.addRepository("owner")
        // A malformed name is rejected at once, before any wait. A well-formed name the hub
        // doesn't hold fails later, with an error that names it.
        assertEquals("Use the form owner/name", vm.error.value)
        vm.clearError()
        vm.addRepository("owner/missing")
        waitFor { vm.error.value != null }
        assertTrue(vm.error.value!!, vm.error.value!!.contains("owner/missing"))
        // Neither failed name is saved.
        assertEquals(emptyList<String>(), RepositoryDataStore(app).repositories.value)
    }

    @Test
    fun downloadFromDeadAddressShowsErrorAndInstallsNothing() {
        // Nothing listens on port 1 of localhost, so the download fails. The property is set
        // before newVm, which replaces startHub's address.
        System.setProperty(HUB, "http://127.0.0.1:1")
        val vm = newVm()
        val model = ModelCatalog(app).models.first()
        vm.downloadModel(model)
        // An empty progress map means the download ended, here in failure: an error naming the
        // model, no installed entry and no model file.
        waitFor { vm.downloadProgress.value.isEmpty() }
        assertTrue(vm.error.value!!.startsWith("Download of ${model.name} failed"))
        assertEquals(emptyList<Any>(), vm.installedModels.value)
        assertFalse(ModelRepository(app).modelFile(model).exists())
    }

    @Test
    fun downloadInstallsModelKeptByNewRepositoryAndDeleteRemovesIt() {
        val vm = newVm()
        val model = ModelCatalog(app).models.first()
        HubStandIn.writeGguf(File(root, "${model.repoId}/${model.fileName}"), model.name)
        // Progress holds the model's id as soon as downloadModel returns, and the map is empty
        // once the download ends.
        vm.downloadModel(model)
        assertTrue(model.id in vm.downloadProgress.value)
        waitFor { vm.downloadProgress.value.isEmpty() }
        assertNull(vm.error.value)
        val file = ModelRepository(app).modelFile(model)
        // The saved file's first four bytes spell GGUF, and no .part file is left beside it.
        assertEquals("GGUF", file.readBytes().copyOf(4).decodeToString())
        assertFalse(File(file.path + ".part").exists())
        assertEquals(listOf(model), ModelRepository(app).installedModels.value)

        // deleteModel removes both the file and the installed entry before it returns.
        vm.deleteModel(model)
        assertFalse(file.exists())
        assertEquals(emptyList<Any>(), ModelRepository(app).installedModels.value)
    }

    private companion object { const val HUB = "toolneuron.hub.url" }
}
