/*
 * Downloads a zip archive from a URL after applying a caller-supplied connection setup, then maps
 * each file entry's bytes under a key derived from its path by a KeyTransformer.
 */
package su.galmetia.crowdin

import java.net.URL
import java.net.URLConnection
import java.util.zip.ZipInputStream

class Crowdin(
    private val url: URL,
    private val keyTransformer: KeyTransformer,
    private val connectionBuilder: URLConnection.() -> Unit
) {
    fun interface KeyTransformer {
        fun transform(path: String): String
    }

    fun downloadRawTranslations(fileName: String?): Map<String, ByteArray> =
        ZipInputStream(url.openConnection().apply(connectionBuilder).getInputStream()).use { zip ->
            generateSequence { zip.nextEntry }
                .filter { !it.isDirectory && (fileName == null || it.name.substringAfterLast('/') == fileName) }
                .associate { keyTransformer.transform(it.name) to zip.readBytes() }
        }

    companion object {
        val DEFAULT_KEY_TRANSFORMER = KeyTransformer { it.substringBefore('/') }
        /**
         * For "x/de/strings.json" this yields "de".
         */
        val GITHUB_LOCALE_KEY_TRANSFORMER = KeyTransformer { it.substringBeforeLast('/').substringAfterLast('/') }
    }
}
