/*
 * Checks that translations come back as locale-to-text maps, both when fetched by project id over
 * HTTPS and when read from a bundled zip filtered to one file name.
 */
package su.galmetia.crowdin

import java.io.FileNotFoundException
import java.net.URL
import java.net.URLStreamHandler
import org.junit.Assert.assertEquals
import org.junit.Test

class CrowdinLibTest {
    private val zip = javaClass.getResource("/translations.zip")!!

    /**
     * Decodes with the platform default charset.
     */
    private fun Map<String, ByteArray>.texts() = mapValues { String(it.value) }

    @Test
    fun downloadsByProjectId() {
        // Serves the bundled zip only for the expected HTTPS download path and fails for any other
        // URL; the JVM accepts this factory once.
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun openConnection(u: URL) =
                    if (u.host == "crowdin.com" && u.path == "/backend/download/project/42.zip") zip.openConnection()
                    else throw FileNotFoundException("$u")
            }
        }
        assertEquals(
            mapOf("de" to "Hallo", "pt-BR" to "Ola", "fr" to "Salut"),
            CrowdinLib.downloadRawTranslations("42").get().texts()
        )
    }

    @Test
    fun downloadsFromUrl() {
        assertEquals(
            mapOf("de" to "Hallo", "sub" to "Ola"),
            CrowdinLib.downloadRawTranslations(zip, "strings.json").get().texts()
        )
    }
}
