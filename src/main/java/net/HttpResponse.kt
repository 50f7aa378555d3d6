/*
 * Sends one form-encoded request synchronously in the constructor and records the outcome in three
 * read-only properties. isSuccessful is set for a 2xx status, body is read only then, and hasData
 * follows from body. Any exception, such as a timeout or a refused connection, leaves isSuccessful
 * false and body empty. Every URL passes through resolve before it is opened.
 */
package net

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * One request to the content server, made in the constructor on the caller's thread: the keys and
 * values go as a form body. isSuccessful tells a 2xx answer, hasData a non-empty body.
 */
class HttpResponse(url: String, method: String, keys: Array<String>, values: Array<String>) {
    var isSuccessful = false
        private set
    var hasData = false
        private set
    var body = ""
        private set

    init {
        try {
            val connection = URL(resolve(url)).openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            connection.doOutput = true
            // Keys and values are paired by index, so values must be at least as long as keys;
            // e.g. keys a,b with values 1 and "x y" give a=1&b=x+y.
            val form = keys.indices.joinToString("&") {
                URLEncoder.encode(keys[it], "UTF-8") + "=" + URLEncoder.encode(values[it], "UTF-8")
            }
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(form.toByteArray()) }
            isSuccessful = connection.responseCode in 200..299
            // Error answers are never read, so a non-2xx status always leaves body empty and
            // hasData false.
            if (isSuccessful) body = connection.inputStream.bufferedReader().use { it.readText() }
            hasData = body.isNotEmpty()
        } catch (e: Exception) {
            isSuccessful = false
        }
    }

    companion object {
        /**
         * The System property "lawofattraction.server" (a base URL such as http://127.0.0.1:8080)
         * replaces the scheme and host of every content URL, to reach a server on this machine.
         */
        @JvmStatic
        fun resolve(url: String): String {
            val server = System.getProperty("lawofattraction.server") ?: return url
            // The server's trailing slash is dropped and only the scheme and host of url are cut,
            // so its path and query stay; a url without a scheme matches nothing and is appended
            // whole.
            return server.trimEnd('/') + url.replaceFirst(Regex("^[a-zA-Z]+://[^/]+"), "")
        }
    }
}
