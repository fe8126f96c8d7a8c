// A stand-in backend for the tests and the start command: the app's real servers can't be had,
// so this one answers the same requests from what it holds (users, sessions, sent codes,
// captchas, posts). It runs on a local MockWebServer that the JVM reaches as an HTTPS proxy, so
// the app's own https addresses stay untouched.
package com.alneria.stubs

import com.squareup.moshi.Moshi
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.logging.Level
import java.util.logging.Logger
import javax.imageio.ImageIO
import okio.Buffer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okhttp3.tls.decodeCertificatePem

object Backend {

    /** Every host name the app sends requests to; the server certificate names them all. */
    private val HOSTS = listOf(
        "backend.example", "app.example", "appserver.example", "app-backend.example",
        "static.cdn.example", "static.appsite.example", "static.posts-host.example",
        "appsite.example", "app-portal.example"
    )

    /** A sent verification code stops working this long after it was sent. */
    private const val CODE_LIFETIME_MILLIS = 5 * 60 * 1000L

    private const val DIGITS = "0123456789"
    private const val CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
    private const val TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    // The certificates are made once per JVM and kept in system properties, so a second class
    // loader (another Robolectric sandbox) serves the same ones the JVM already trusts.
    private const val ROOT_PEM = "com.alneria.stubs.rootPem"
    private const val SERVER_PEM = "com.alneria.stubs.serverPem"

    private class User(val phone: String, var password: String, var firstName: String, var income: String)
    private class SentCode(val code: String, val sentAt: Long)
    private class Post(val id: Int, val title: String, val image: String, val body: String)

    private val users = HashMap<String, User>()
    private val sessions = HashMap<String, String>()     // token -> phone
    private val codes = HashMap<String, SentCode>()      // phone -> last code sent
    private val captchas = HashMap<String, String>()     // hash -> code
    private val posts = ArrayList<Post>()
    private var appVersion = 3.0
    private var lastCaptcha: String? = null
    private val replaced = HashMap<String, String?>()   // call -> body, or null to drop it
    private val delays = HashMap<String, Long>()        // call -> pause before its reply

    /** The calls answered so far, such as "POST /apilogin/login", for a caller awaiting the app's work. */
    val calls: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    /** The time in milliseconds used for code expiry; a test may move it on. */
    @Volatile
    var clock: () -> Long = { System.currentTimeMillis() }

    private val random = SecureRandom()
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val quietLogger: Logger = Logger.getLogger(MockWebServer::class.java.name)
    private var server: MockWebServer? = null

    /**
     * Starts the server once (later calls only re-point the proxy properties at it) and returns
     * its port. Call it before the first OkHttpClient is built: the client reads the trust store
     * when it is made.
     */
    @Synchronized
    fun start(): Int {
        val running = server ?: MockWebServer().also {
            quietLogger.level = Level.WARNING
            it.dispatcher = dispatcher
            it.useHttps(serverCertificates().sslSocketFactory(), true)
            it.start(InetAddress.getByName("127.0.0.1"), 0)
            server = it
        }
        val port = running.port.toString()
        for (scheme in listOf("https", "http")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", port)
        }
        return running.port
    }

    @Synchronized
    fun addUser(phone: String, password: String, firstName: String = "", income: String = "0") {
        users[phone] = User(phone, password, firstName, income)
    }

    /** Adds a post and returns its id. */
    @Synchronized
    fun addPost(title: String, image: String, body: String): Int {
        val id = posts.size + 1
        posts.add(Post(id, title, image, body))
        return id
    }

    @Synchronized
    fun setAppVersion(version: Double) {
        appVersion = version
    }

    /** The code of the newest captcha, as its image would show it. */
    @Synchronized
    fun lastCaptchaCode(): String? = lastCaptcha

    /** The verification code last sent to this phone, as the SMS would show it. */
    @Synchronized
    fun codeSentTo(phone: String): String? = codes[phone]?.code

    /** A new live session token for a known user, as a login would give. */
    @Synchronized
    fun sessionFor(phone: String): String {
        require(phone in users) { "no user $phone" }
        return newSession(phone)
    }

    /**
     * Until reset, answers the call (such as "POST /apilogin/login") with this body in place of
     * the held reply, or drops the connection when the body is null.
     */
    @Synchronized
    fun replaceReply(call: String, body: String?) {
        replaced[call] = body
    }

    /** Until reset, holds each reply to the call back for this long, as a slow network would. */
    @Synchronized
    fun delayReply(call: String, millis: Long) {
        delays[call] = millis
    }

    /** Forgets everything held and puts the clock and app version back; the server stays up. */
    @Synchronized
    fun reset() {
        users.clear()
        sessions.clear()
        codes.clear()
        captchas.clear()
        posts.clear()
        appVersion = 3.0
        lastCaptcha = null
        replaced.clear()
        delays.clear()
        calls.clear()
        clock = { System.currentTimeMillis() }
    }

    private val dispatcher = object : Dispatcher() {
        // Every new connection starts with a CONNECT through the tunnel, then TLS.
        override fun peek() = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)

        override fun dispatch(request: RecordedRequest): MockResponse {
            if (request.method == "CONNECT") {
                return MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
            }
            val call = request.method + " " + request.path.orEmpty().substringBefore('?')
            val fields = fieldsOf(request.body.readUtf8())
            calls.add(call)
            synchronized(this@Backend) { delays[call] }?.let(Thread::sleep)
            val (isReplaced, body) = synchronized(this@Backend) { (call in replaced) to replaced[call] }
            if (isReplaced) {
                return if (body == null) MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) else MockResponse().setBody(body)
            }
            if (call.startsWith("GET /media/captcha/")) {
                val name = call.removePrefix("GET /media/captcha/").removeSuffix(".png")
                val code = synchronized(this@Backend) { captchas.entries.firstOrNull { it.key.take(20) == name }?.value }
                    ?: return MockResponse().setResponseCode(404)
                return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(captchaImage(code)))
            }
            val reply = synchronized(this@Backend) { answer(call, fields) }
                ?: return MockResponse().setResponseCode(404)
            return MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(json.toJson(reply))
        }
    }

    private fun answer(call: String, f: Map<String, String>): Any? = when (call) {
        "POST /apilogin/check_phone" ->
            mapOf("status" to if (f["phone_number"].orEmpty() in users) "200" else "400")

        "POST /apilogin/generate_captcha" -> {
            val code = randomText(5, CAPTCHA_CHARS)
            val hash = sha256Hex(code + randomText(16, TOKEN_CHARS))
            captchas[hash] = code
            lastCaptcha = code
            mapOf("hashed_code" to hash, "captcha_url" to "captcha/${hash.take(20)}.png")
        }

        "POST /apilogin/check_captcha" -> {
            val right = captchas[f["hash"].orEmpty()]?.equals(f["captcha_code"], ignoreCase = true) == true
            mapOf("status" to if (right) "200" else "400")
        }

        // The app reads "status" with getString, so it goes as text, as for check_phone.
        "POST /apilogin/verify_phone" -> mapOf("status" to verifyPhone(f["phone_number"].orEmpty()).toString())

        "POST /apilogin/confirm_phone" -> mapOf("status" to confirmPhone(f).toString())

        "POST /apilogin/login" -> {
            val user = users[f["username"].orEmpty()]
            if (user != null && user.password == f["password"]) {
                mapOf("access-status" to 200, "token" to newSession(user.phone))
            } else {
                mapOf("access-status" to 404, "token" to "")
            }
        }

        "POST /apilogin/data_session" ->
            mapOf("access-status" to if (f["token"].orEmpty() in sessions) 200 else 401)

        "POST /apilogin/panel" -> {
            val user = sessions[f["token"].orEmpty()]?.let { users[it] }
            if (user == null) {
                mapOf("access-status" to 401)
            } else {
                mapOf("access-status" to 200, "first-name" to user.firstName, "user-income" to user.income)
            }
        }

        "GET /api/appversion" -> listOf(mapOf("id" to 1, "version" to appVersion))

        "GET /api/posts" -> posts.map {
            mapOf("id" to it.id, "title_in_article" to it.title, "image" to it.image, "body_of_article" to it.body)
        }

        else -> null
    }

    private fun verifyPhone(phone: String): Int {
        if (phone.isBlank()) return 400
        val sent = codes[phone]
        if (sent != null && clock() - sent.sentAt < CODE_LIFETIME_MILLIS) return 100
        codes[phone] = SentCode(randomText(5, DIGITS), clock())
        return 200
    }

    private fun confirmPhone(f: Map<String, String>): Int {
        val phone = f["phone_number"].orEmpty()
        val password = f["password"].orEmpty()
        val sent = codes[phone]
        if (sent == null || clock() - sent.sentAt >= CODE_LIFETIME_MILLIS) return 100
        if (sent.code != f["code"]) return 300
        when (f["type"]) {
            "verify" -> users[phone] = users[phone]?.also { it.password = password } ?: User(phone, password, "", "0")
            "change" -> (users[phone] ?: return 400).password = password
            else -> return 400
        }
        codes.remove(phone)
        return 200
    }

    private fun newSession(phone: String): String {
        val token = randomText(40, TOKEN_CHARS)
        sessions[token] = phone
        return token
    }

    /** The top-level fields of a flat JSON object, as text; an empty or broken body gives none. */
    private fun fieldsOf(body: String): Map<String, String> {
        val parsed = runCatching { json.fromJson(body) as? Map<*, *> }.getOrNull() ?: return emptyMap()
        return parsed.entries.associate { (key, value) -> key.toString() to value.toString() }
    }

    /** The captcha's image as the user reads it: its code in large dark letters on a light ground. */
    private fun captchaImage(code: String): ByteArray {
        val image = BufferedImage(200, 80, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = Color(0xF2F2F2)
        graphics.fillRect(0, 0, image.width, image.height)
        graphics.color = Color(0x202020)
        graphics.font = Font(Font.SANS_SERIF, Font.BOLD, 36)
        graphics.drawString(code, (image.width - graphics.fontMetrics.stringWidth(code)) / 2, 53)
        graphics.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun randomText(length: Int, chars: String) =
        String(CharArray(length) { chars[random.nextInt(chars.length)] })

    private fun sha256Hex(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * The first call in the JVM makes a root and a server certificate for all of HOSTS, writes the
     * root to a PKCS12 trust store and points javax.net.ssl.trustStore at it.
     */
    private fun serverCertificates(): HandshakeCertificates = synchronized(System.getProperties()) {
        if (System.getProperty(SERVER_PEM) == null) {
            val root = HeldCertificate.Builder()
                .certificateAuthority(0)
                .commonName("Alneria stand-in root")
                .build()
            val serverCertificate = HeldCertificate.Builder()
                .signedBy(root)
                .commonName(HOSTS[0])
                .apply { HOSTS.forEach { addSubjectAlternativeName(it) } }
                .build()
            val trustStore = KeyStore.getInstance("PKCS12")
            trustStore.load(null, null)
            trustStore.setCertificateEntry("alneria-root", root.certificate)
            val file = File.createTempFile("alneria-trust", ".p12")
            file.deleteOnExit()
            file.outputStream().use { trustStore.store(it, "changeit".toCharArray()) }
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty(ROOT_PEM, root.certificatePem())
            System.setProperty(SERVER_PEM, serverCertificate.certificatePem() + serverCertificate.privateKeyPkcs8Pem())
        }
        HandshakeCertificates.Builder()
            .heldCertificate(HeldCertificate.decode(System.getProperty(SERVER_PEM)), System.getProperty(ROOT_PEM).decodeCertificatePem())
            .build()
    }
}
