/*
 * Holds the server root; the trailing slash keeps relative paths such as api/results under it.
 */
package live.delhisuper.data

object NetworkConfig {
    const val BASE_URL = "https://draw-server.example/"
}
