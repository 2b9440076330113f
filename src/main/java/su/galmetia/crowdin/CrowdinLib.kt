/*
 * Wraps Crowdin translation downloads in a CompletableFuture: each call builds a Crowdin
 * downloader for a zip URL and runs its download in a coroutine on the Default dispatcher.
 */
package su.galmetia.crowdin

import java.net.URL
import java.net.URLConnection
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future

object CrowdinLib {
    /**
     * The project id is inserted into the download URL path as-is, without escaping.
     */
    fun downloadRawTranslations(
        crowdinProjectId: String,
        fileName: String? = null,
        keyTransformer: Crowdin.KeyTransformer = Crowdin.DEFAULT_KEY_TRANSFORMER,
        connectionBuilder: URLConnection.() -> Unit = {}
    ): CompletableFuture<Map<String, ByteArray>> {
        // Each call makes a fresh scope with no parent job, so only cancelling the returned future
        // cancels the download.
        return CoroutineScope(Dispatchers.Default).future {
            Crowdin(
                URL("https://crowdin.com/backend/download/project/${crowdinProjectId}.zip"),
                keyTransformer,
                connectionBuilder
            ).downloadRawTranslations(fileName)
        }
    }

    /**
     * Takes any zip URL, and defaults to GITHUB_LOCALE_KEY_TRANSFORMER rather than
     * DEFAULT_KEY_TRANSFORMER.
     */
    fun downloadRawTranslations(
        url: URL,
        fileName: String? = null,
        keyTransformer: Crowdin.KeyTransformer = Crowdin.GITHUB_LOCALE_KEY_TRANSFORMER,
        connectionBuilder: URLConnection.() -> Unit = {}
    ): CompletableFuture<Map<String, ByteArray>> {
        return CoroutineScope(Dispatchers.Default).future {
            Crowdin(
                url,
                keyTransformer,
                connectionBuilder
            ).downloadRawTranslations(fileName)
        }
    }
}
