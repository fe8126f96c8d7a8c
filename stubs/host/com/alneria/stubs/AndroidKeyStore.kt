// A plain stand-in for the Android keystore, a part of the device that a JVM lacks. It offers the
// KeyStore "AndroidKeyStore" and the KeyGenerator "AES" of provider "AndroidKeyStore", keeping
// secret keys by alias in memory for the life of the JVM. Keys are plain SecretKeySpecs, so any
// provider's Cipher can use them.
package com.alneria.stubs

import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object AndroidKeyStore {
    const val NAME = "AndroidKeyStore"

    /** Registers the provider once per JVM; later calls do nothing. */
    fun install() {
        synchronized(Security::class.java) {
            if (Security.getProvider(NAME) == null) Security.addProvider(AndroidKeyStoreProvider())
        }
    }
}

class AndroidKeyStoreProvider : Provider(AndroidKeyStore.NAME, "1.0", "In-memory stand-in for the Android keystore") {
    // Shared by every KeyStore and KeyGenerator this provider makes.
    private val secretKeys = ConcurrentHashMap<String, SecretKey>()

    init {
        val provider = this
        putService(object : Service(provider, "KeyStore", AndroidKeyStore.NAME, MemoryKeyStore::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = MemoryKeyStore(secretKeys)
        })
        putService(object : Service(provider, "KeyGenerator", "AES", AesKeyGenerator::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = AesKeyGenerator(secretKeys)
        })
    }
}

private class MemoryKeyStore(private val secretKeys: MutableMap<String, SecretKey>) : KeyStoreSpi() {
    // The Android keystore is loaded with no stream and nothing to read.
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    override fun engineLoad(param: KeyStore.LoadStoreParameter?) {}
    override fun engineStore(stream: OutputStream?, password: CharArray?) {}

    override fun engineGetKey(alias: String, password: CharArray?): Key? = secretKeys[alias]

    // The JDK's default refuses a key entry asked for with no protection parameter.
    override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
        secretKeys[alias]?.let { KeyStore.SecretKeyEntry(it) }

    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
        secretKeys[alias] = key as? SecretKey ?: throw KeyStoreException("only secret keys are kept")
    }

    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) {
        throw KeyStoreException("only secret keys are kept")
    }

    override fun engineSetCertificateEntry(alias: String, cert: Certificate) {
        throw KeyStoreException("only secret keys are kept")
    }

    override fun engineDeleteEntry(alias: String) {
        secretKeys.remove(alias)
    }

    override fun engineAliases(): Enumeration<String> = Collections.enumeration(secretKeys.keys.toList())
    override fun engineContainsAlias(alias: String) = secretKeys.containsKey(alias)
    override fun engineSize() = secretKeys.size
    override fun engineIsKeyEntry(alias: String) = secretKeys.containsKey(alias)
    override fun engineIsCertificateEntry(alias: String) = false
    override fun engineGetCertificate(alias: String): Certificate? = null
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
    override fun engineGetCertificateAlias(cert: Certificate): String? = null
    override fun engineGetCreationDate(alias: String): Date? = null
}

private class AesKeyGenerator(private val secretKeys: MutableMap<String, SecretKey>) : KeyGeneratorSpi() {
    private var alias: String? = null
    private var bits = 128
    private var random = SecureRandom()

    // Like the device, only a KeyGenParameterSpec can start it.
    override fun engineInit(random: SecureRandom?) {
        throw UnsupportedOperationException("needs a KeyGenParameterSpec")
    }

    override fun engineInit(keysize: Int, random: SecureRandom?) {
        throw UnsupportedOperationException("needs a KeyGenParameterSpec")
    }

    // The spec is read by reflection, since its class may come from another class loader.
    override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
        val spec = params ?: throw InvalidAlgorithmParameterException("needs a KeyGenParameterSpec")
        alias = runCatching { spec.javaClass.getMethod("getKeystoreAlias").invoke(spec) as String }
            .getOrElse { throw InvalidAlgorithmParameterException("not a KeyGenParameterSpec: ${spec.javaClass.name}") }
        val size = runCatching { spec.javaClass.getMethod("getKeySize").invoke(spec) as Int }.getOrDefault(-1)
        bits = if (size > 0) size else 128
        if (random != null) this.random = random
    }

    override fun engineGenerateKey(): SecretKey {
        val name = alias ?: throw IllegalStateException("not initialized")
        val key = SecretKeySpec(ByteArray(bits / 8).also { random.nextBytes(it) }, "AES")
        secretKeys[name] = key
        return key
    }
}
