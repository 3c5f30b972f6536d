/*
 * Answers debuggable, installer, emulator and signature checks against a Context that init holds
 * weakly. Public checks pass that reference to SecurityChecker and map the integer code it calls
 * back with to a result enum; the private certificate checks read signatures through
 * PackageManager and report once per signature. Every entry point calls validateInitialization
 * first.
 */
package lanrano.io.javert

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import androidx.annotation.Keep
import lanrano.io.javert.ResultCallbacks.CertDnResult
import lanrano.io.javert.ResultCallbacks.CertResult
import lanrano.io.javert.ResultCallbacks.DebuggableResult
import lanrano.io.javert.ResultCallbacks.EmulatorResult
import lanrano.io.javert.ResultCallbacks.InstallerResult
import lanrano.io.javert.a.a as SecurityChecker
import java.io.ByteArrayInputStream
import java.lang.ref.WeakReference
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

@Keep
object Javert {
    /**
     * Weak, so Javert never keeps the Context alive; release clears the referent but never nulls
     * this field.
     */
    private var applicationContext: WeakReference<Context>? = null

    @Keep
    fun init(context: Context) {
        applicationContext = WeakReference(context)
    }

    @Keep
    fun debuggable(result: (DebuggableResult) -> Unit) {
        validateInitialization()

        SecurityChecker.isDebuggable(applicationContext!!) {
            // Codes 0 and 1 map to ENABLED and DISABLED; any other code is dropped and result is
            // never called.
            when (it) {
                0 -> result(DebuggableResult.ENABLED)
                1 -> result(DebuggableResult.DISABLED)
            }
        }
    }

    /**
     * This functions returns check result of installer id before running the application
     */
    @Keep
    fun installerId(result: (InstallerResult) -> Unit) {
        validateInitialization()

        SecurityChecker.checkInstaller(applicationContext!!) {
            // 0 is PLAY_STORE, 1 INVALID, 2 INVALID_INSTALLER; other codes produce no callback.
            when (it) {
                0 -> result(InstallerResult.PLAY_STORE)
                1 -> result(InstallerResult.INVALID)
                2 -> result(InstallerResult.INVALID_INSTALLER)
            }
        }
    }

    /**
     * This functions returns check result of the emulator before running the application
     */
    @Keep
    fun emulator(result: (EmulatorResult) -> Unit) {
        validateInitialization()

        SecurityChecker.checkEmulator(applicationContext!!) {
            when (it) {
                0 -> result(EmulatorResult.EMULATOR)
                1 -> result(EmulatorResult.NOT_EMULATOR)
                2 -> result(EmulatorResult.CHECK_ERROR)
            }
        }
    }

    /**
     * This functions returns check result of certificate.
     * Compares the Base64 form of each application signature with the given reference.
     */
    @Suppress("DEPRECATION")
    private fun cert(expectedSignature: String, result: (CertResult) -> Unit) {
        validateInitialization()

        try {
            // If the referent was collected or cleared, the safe calls yield null and
            // packageInfo!! throws, which the catch reports as CHECK_ERROR.
            val packageInfo = applicationContext
                ?.get()
                ?.packageManager
                ?.getPackageInfo(
                    applicationContext?.get()?.packageName,
                    PackageManager.GET_SIGNATURES
                )
            val signatures = packageInfo!!.signatures
            for (signature in signatures) {
                // Encodes the UTF-8 bytes of the signature's hex text form, not the raw bytes, so
                // expectedSignature must be single-line Base64 of that hex string.
                val currentSignature = Base64.encodeToString(
                    signature
                        .toCharsString()
                        .toByteArray(charset = Charsets.UTF_8),
                    Base64.NO_WRAP
                )
                // Called once per signature: an app with two signers gets two results, which may
                // be MATCH then NO_MATCH.
                result(
                    if (currentSignature == expectedSignature) {
                        CertResult.MATCH
                    } else {
                        CertResult.NO_MATCH
                    }
                )
            }
        } catch (e: Exception) {
            // Any failure yields one CHECK_ERROR, after any results already sent.
            result(CertResult.CHECK_ERROR)
        }
    }

    /**
     * This functions returns check result of certificate DN.
     * Extracts certificates from application signatures and compares
     * each subject DN with the given reference.
     */
    @Suppress("DEPRECATION")
    private fun certDN(expectedDn: String, result: (CertDnResult) -> Unit) {
        validateInitialization()

        try {
            // Get PackageInfo from application package name
            val packageInfo = applicationContext?.get()?.packageManager?.getPackageInfo(
                applicationContext?.get()?.packageName,
                PackageManager.GET_SIGNATURES
            )

            val signatures = packageInfo?.signatures

            // indices!! throws NullPointerException when packageInfo or its signatures is null,
            // and neither catch below handles it, so it reaches the caller.
            signatures
                ?.indices!!
                .forEach { i ->
                    // Get signature input stream
                    val inputStream = ByteArrayInputStream(
                        signatures?.get(i)?.toByteArray()
                    )
                    // Get certificate
                    val certificateFactory = CertificateFactory.getInstance("X.509")
                    // toByteArray gives the encoded certificate; malformed bytes raise
                    // CertificateException, which stops the loop so later signatures get no
                    // result.
                    val x509Certificate = certificateFactory.generateCertificate(
                        inputStream
                    ) as X509Certificate
                    // Match reference with certificate DN
                    result(
                        if (x509Certificate.subjectX500Principal.name == expectedDn) {
                            // name returns the RFC 2253 form, so expectedDn must match exactly,
                            // e.g. CN=Example,O=Org,C=US with no spaces after commas.
                            CertDnResult.VERIFIED
                        } else {
                            CertDnResult.NO_MATCH
                        }
                    )
                }
        } catch (e: PackageManager.NameNotFoundException) {
            // getPackageInfo runs before the loop, so this comes as the only result.
            result(CertDnResult.NAME_NOT_FOUND)
        } catch (e: CertificateException) {
            result(CertDnResult.CERT_ERROR)
        }
    }

    @Keep
    fun release() {
        validateInitialization()

        SecurityChecker.release()
        applicationContext?.clear()
    }

    private fun validateInitialization() {
        // Throws only if init never ran; a cleared Context passes.
        applicationContext ?: throw RuntimeException(
            "Javert is not initialized: " + "Javert.init(applicationContext)"
        )
    }
}
