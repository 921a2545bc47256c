/*
 * Loads a web page, takes a video URL from its og:video meta tags, measures the video with a
 * second request and posts the result to a LiveData supplied by the caller. extractVideo fetches
 * and parses the page. Before the full parse it detects the charset from a byte order mark, a meta
 * tag or an XML declaration, then passes the first non-empty tag list to emitVideoResult. When no
 * tag matches, null is posted. A separate download client is built on first use of fetch through
 * FetchFactory, and loadVideos hands it a callback.
 */
package app.video

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.model.FacebookModel
import app.model.VideoSource
import app.notification.DownloadNotificationManager
import app.ui.createLazy
import app.ui.singletonListOf
import app.download.ParallelFileDownloader
import c5.d_2
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.CharArrayReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringReader
import java.io.UncheckedIOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.regex.Pattern
import org.jsoup.Connection
import org.jsoup.helper.Validate
import org.jsoup.nodes.Comment
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.nodes.XmlDeclaration
import org.jsoup.select.Elements

/**
 * extractVideo works only on its arguments and locals, so calls are independent. Its blocking
 * network reads run on the calling thread.
 */
class ItemActionHandler(application: Application) : AndroidViewModel(application) {
    
    val encodedValue = "aHR0cDovL2FuZHJvaWRxdWV1ZS5jb20vdGlrdG9rYXBpL2ZiYXBpLnBocA=="
    val results = MutableLiveData<List<e4.c_2>>()
    /**
     * FetchFactory runs once, on the first read of fetch.
     */
    val fetchLazy = createLazy(FetchFactory(application))
    val fetch: e4.g_2 get() = fetchLazy.value
    
    /**
     * Delivers its outcome through liveData rather than a return value. Parse failures surface as
     * IOException, and an unusable URL surfaces as IllegalArgumentException that carries the
     * original string.
     */
    @Throws(IOException::class)
    fun extractVideo(url: String, liveData: MutableLiveData<FacebookModel>, title: String, author: String, thumbnail: String) {
        var modifiedUrl = url
        val connection = d_2()
        Validate.notNull(url, "Must supply a valid URL")
        val request = connection.a
        try {
            // The URL is first passed through d_2.a. Any failure there keeps the raw string, and
            // only a string that still cannot form a URL is an error.
            modifiedUrl = d_2.a(URL(url)).toExternalForm()
        } catch (ex: Exception) {
            // Fall back to the URL as given when it cannot be encoded
        }
        try {
            request.g(URL(modifiedUrl))
        } catch (ex: MalformedURLException) {
            throw IllegalArgumentException("Malformed URL: " + url, ex)
        }
        request.f = 30000
        request.h = true
        request.d("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.90 Safari/537.36")
        request.b = Connection.Method.GET
        connection.b = d_2.d_3.i(request, null)
        Validate.notNull(connection.b)
        val response = connection.b as d_2.d_3
        Validate.isTrue(response.k, "Request must be executed (with .execute(), .get(), or .post() before parsing response")
        // When response.f is set, its bytes become a fresh input stream and l is cleared, so the
        // guard below passes.
        if (response.f != null) {
            val byteArray = response.f.array()
            response.g = ByteArrayInputStream(byteArray)
            response.l = false
        }
        Validate.isFalse(response.l, "Input stream already read and parsed, cannot re-read.")
        
        val inputStream = response.g
        var charset: String? = response.i
        val baseUri = response.a.toExternalForm()
        val parser = response.n.k
        var doc: Document?
        if (inputStream == null) {
            doc = Document(baseUri)
        } else {
            // The peek loop collects at most 5119 bytes. For example, reads of 4096 and 4096 keep
            // 4096 and then only the remaining 1023.
            val bufferedInputStream = d5.a_2.D(inputStream, 32768, 0)
            try {
                // Peek at the first bytes to detect the charset, then rewind
                bufferedInputStream.mark(32768)
                val inputStream2 = d5.a_2.D(bufferedInputStream, 32768, 5119)
                val buffer = ByteArray(5119)
                val outStream = ByteArrayOutputStream(5119)
                var remaining = 5119
                while (true) {
                    val count = inputStream2.read(buffer)
                    if (count == -1) break
                    if (count >= remaining) {
                        outStream.write(buffer, 0, remaining)
                        break
                    }
                    remaining -= count
                    outStream.write(buffer, 0, count)
                }
                
                val byteBuffer = ByteBuffer.wrap(outStream.toByteArray())
                // One extra read tells whether the peek held the whole body. reset then rewinds so
                // a full parse starts at the first byte.
                val saw_EOF = bufferedInputStream.read() == -1
                bufferedInputStream.reset()
                // When a result is found, its a becomes the charset and its b later causes one
                // character to be skipped before the full parse.
                val result = c5.c_2.a(byteBuffer)
                if (result != null) {
                    charset = result.a
                }
                if (charset == null) {
                    // Parse the peeked bytes as UTF-8 and look for a declared charset
                    doc = try {
                        val decoded = c5.c_2.b.decode(byteBuffer)
                        if (decoded.hasArray()) {
                            parser.parseInput(
                                CharArrayReader(decoded.array(), decoded.arrayOffset(), decoded.limit()),
                                baseUri,
                            )
                        } else {
                            parser.parseInput(StringReader(decoded.toString()), baseUri)
                        }
                    } catch (e: UncheckedIOException) {
                        throw e.cause as IOException
                    }
                    var actualCharset: String? = null
                    // The first meta element that yields a name wins. An http-equiv content value
                    // is passed through c5.c_2.b, otherwise a charset attribute is read directly.
                    val iterator = doc.select("meta[http-equiv=content-type], meta[charset]").iterator()
                    while (iterator.hasNext()) {
                        val element: Element = iterator.next()
                        if (element.hasAttr("http-equiv")) {
                            actualCharset = c5.c_2.b(element.attr("content"))
                        }
                        if (actualCharset == null && element.hasAttr("charset")) {
                            actualCharset = element.attr("charset")
                        }
                        if (actualCharset != null) {
                            break
                        }
                    }
                    
                    // Only the first child node is checked. The HTML parser can keep a leading XML
                    // declaration as a Comment, so that form is converted too.
                    if (actualCharset == null && doc.childNodeSize() > 0) {
                        val node = doc.childNode(0)
                        val decl: XmlDeclaration? = if (node is XmlDeclaration) {
                            node
                        } else if (node is Comment) {
                            if (node.isXmlDeclaration) node.asXmlDeclaration() else null
                        } else {
                            null
                        }
                        
                        if (decl != null && decl.name().equals("xml", true)) {
                            actualCharset = decl.attr("encoding")
                        }
                    }
                    
                    // With no usable name, or the default c5.c_2.c, the peeked document is kept
                    // only if it held the whole body. Otherwise the declared name is cleaned and
                    // the stream is parsed again. For example, ' "windows-1252"' becomes
                    // windows-1252.
                    val validatedCharset = c5.c_2.d(actualCharset)
                    if (validatedCharset == null || validatedCharset.equals(c5.c_2.c, true)) {
                        // Only the peeked part was parsed: parse the whole stream again
                        if (!saw_EOF) {
                            doc = null
                        }
                    } else {
                        val trimmed = validatedCharset.trim { it <= ' ' }
                        charset = Pattern.compile("[\"']").matcher(trimmed).replaceAll("")
                        doc = null
                    }
                } else {
                    Validate.notNull(charset, "Must set charset arg to character set of file to parse. Set to null to attempt to detect from HTML")
                    doc = null
                }
                
                if (doc == null) {
                    // Without any detected name the default c5.c_2.c is used for the full parse.
                    if (charset == null) {
                        charset = c5.c_2.c
                    }
                    
                    val reader = InputStreamReader(bufferedInputStream, charset)
                    val input3 = BufferedReader(reader, 32768)
                    
                    try {
                        // Skip the byte order mark
                        if (result != null && result.b) {
                            Validate.isTrue(input3.skip(1L) == 1L)
                        }
                        
                        doc = try {
                            parser.parseInput(input3, baseUri)
                        } catch (e: UncheckedIOException) {
                            throw e.cause as IOException
                        }
                        
                        // c5.c_2.c maps to c5.c_2.b instead of a name lookup. A charset that
                        // cannot encode switches the document's charset to c5.c_2.b.
                        val cs = if (charset == c5.c_2.c) c5.c_2.b else Charset.forName(charset)
                        doc.outputSettings().charset(cs)
                        if (!cs.canEncode()) {
                            doc.charset(c5.c_2.b)
                        }
                    } finally {
                        input3.close()
                    }
                }
            } finally {
                bufferedInputStream.close()
            }
        }
        
        // Records the charset actually used back on the response and sets l before calling j.
        response.i = doc!!.charset().name()
        response.l = true
        response.j()
        // Tags are tried in a fixed order: og:video, then og:video:url, then og:video:secure_url.
        val ogVideos = doc.getElementsByAttributeValue("property", "og:video")
        val ogVideoUrls = doc.getElementsByAttributeValue("property", "og:video:url")
        val ogVideoSecureUrls = doc.getElementsByAttributeValue("property", "og:video:secure_url")
        
        when {
            ogVideos.isNotEmpty() -> emitVideoResult(ogVideos, liveData, title, author, thumbnail)
            ogVideoUrls.isNotEmpty() -> emitVideoResult(ogVideoUrls, liveData, title, author, thumbnail)
            ogVideoSecureUrls.isNotEmpty() -> emitVideoResult(ogVideoSecureUrls, liveData, title, author, thumbnail)
            else -> liveData.postValue(null)
        }
    }
    
    /**
     * Only the first element's content attribute is used. A GET connection is opened just to read
     * Content-Length, counting 1024 × 1024 bytes per MB, so 5,242,880 bytes give "5.00 MB". An
     * unknown length of -1 formats as "-0.00 MB". The format uses the default locale, so the
     * decimal separator can vary.
     */
    @Throws(IOException::class)
    fun emitVideoResult(elements: Elements, liveData: MutableLiveData<FacebookModel>, title: String, author: String, thumbnail: String) {
        val videoUrl = elements[0].attr("content")
        val connection = URL(videoUrl).openConnection()
        val http = connection as HttpURLConnection
        http.requestMethod = "GET"
        http.connect()
        val contentLength = http.contentLength
        val sizeMB = String.format("%.2f MB", contentLength / 1024f / 1024f)
        http.disconnect()
        val source = VideoSource(videoUrl, "", sizeMB, "SD", "NO")
        // postValue can be called from a background thread; observers receive a model with a
        // single source.
        liveData.postValue(FacebookModel(title, author, thumbnail, singletonListOf(source)))
    }
    
    /**
     * Serves as the lazy initializer for fetch, so invoke runs once, assembling every setting into
     * one e4.h_2 passed to fetchImpl.a.
     */
    class FetchFactory(val application: Application) : () -> e4.g_2 {
        override fun invoke(): e4.g_2 {
            val fetchImpl = e4.g_2.a_2.a
            val context = application
            val applicationContext = context.applicationContext
            val logLevel = e4.p_2.GLOBAL_OFF
            val logger = m4.b_2.g
            val defaultServerDownloader = m4.b_2.f
            val namespace = n4.h_2.l(applicationContext)
            val storage = n4.b_2(applicationContext, namespace)
            val notificationManager = DownloadNotificationManager(application)
            val downloader = ParallelFileDownloader()
            val prioritySort = e4.r_2.DESC
            val isGlobal = logger is n4.i_2
            // The cast is unconditional. After f(false), a b of "fetch2" is renamed to the same
            // name given to e4.h_2 below.
            val subDirectoryProvider = logger as n4.i_2
            subDirectoryProvider.f(false)
            if (isGlobal && subDirectoryProvider.b == "fetch2") {
                subDirectoryProvider.b = "LibGlobalFetchLib"
            }
            return fetchImpl.a(
                e4.h_2(applicationContext, "LibGlobalFetchLib", 1, 2000L, false, downloader, logLevel, subDirectoryProvider, true, true, defaultServerDownloader, false, true, storage, notificationManager, null, null, prioritySort, null, 300000L, true, 2, true, null, null)
            )
        }
    }
    
    /**
     * The first call also triggers creation of fetch through fetchLazy; FetchCallback receives
     * this view model.
     */
    fun loadVideos() {
        fetch.j(FetchCallback(this, 0))
    }
}
