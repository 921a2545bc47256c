/*
 * Top-level helpers with no shared state. They include a runtime permission check that also
 * consults the permission's app op, guards that throw the standard argument, null and state
 * exceptions, and small math and collection builders. The rest are a connectivity check, a hook
 * that copies a hint from an ancestor view into EditorInfo, a cursor column lookup and an
 * animator-set padding helper. Each function reads only its arguments and the system services it
 * requests. The JvmName annotation fixes the class name Java callers use for these functions.
 */
@file:JvmName("AppUtilsKt")

package app.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Build
import android.os.Process
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.WithHint
import androidx.core.app.AppOpsManagerCompat
import androidx.core.content.PermissionChecker
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Objects

/**
 * Returns PERMISSION_DENIED when the permission itself is refused. Returns PERMISSION_GRANTED when
 * it is held and has no app op, which is always the case below API 23 because permissionToOp is
 * not called there. Otherwise it grants only when the app op mode is MODE_ALLOWED. On API 29 and
 * up, for the context's own package, the op is checked for the calling uid and, if allowed, again
 * for this process's uid with opPackageName; every other path records a proxy op note.
 */
fun checkAppOpPermission(context: Context, permission: String): Int {
    val pid = Process.myPid()
    val uid = Process.myUid()
    var packageName: String? = context.packageName
    if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
        return PackageManager.PERMISSION_DENIED
    }
    val sdkInt = Build.VERSION.SDK_INT
    val op = if (sdkInt >= 23) AppOpsManager.permissionToOp(permission) else null
    if (op == null) {
        return PackageManager.PERMISSION_GRANTED
    }
    if (packageName == null) {
        // With no package name, the first package sharing this uid is used; a uid with no packages
        // is denied.
        val packages = context.packageManager.getPackagesForUid(uid)
        if (packages == null || packages.size <= 0) {
            return PackageManager.PERMISSION_DENIED
        }
        packageName = packages[0]
    }
    val mode = if (Process.myUid() == uid && Objects.equals(context.packageName, packageName)) {
        if (sdkInt >= 29) {
            val appOpsManager = context.getSystemService(AppOpsManager::class.java)!!
            val checkOpNoThrow = appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), packageName)
            if (checkOpNoThrow == AppOpsManager.MODE_ALLOWED) {
                appOpsManager.checkOpNoThrow(op, uid, context.opPackageName)
            } else {
                checkOpNoThrow
            }
        } else {
            AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName)
        }
    } else {
        AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName)
    }
    // PERMISSION_DENIED_APP_OP separates a denial by the app op from a denial of the permission
    // itself, which returns PERMISSION_DENIED.
    return if (mode == AppOpsManager.MODE_ALLOWED) PackageManager.PERMISSION_GRANTED else PermissionChecker.PERMISSION_DENIED_APP_OP
}

/**
 * A non-empty result is a fixed-size list backed by the vararg array, so it cannot grow or shrink.
 */
fun <T> listOfArray(vararg elements: T): List<T> =
    if (elements.size > 0) Arrays.asList<T>(*elements) else emptyList()

/**
 * Keeps insertion order and drops duplicates, so each repeated element stays at the position of
 * its first occurrence.
 */
fun <T> setOfArray(vararg elements: T): Set<T> {
    val length = elements.size
    // Initial capacity large enough to hold every element without rehashing
    val set = LinkedHashSet<T>(
        if (length >= 0) {
            // For example, 2 elements give a capacity of 3, 12 elements give 12 / 0.75 + 1 = 17,
            // and lengths of 2^30 or more give Int.MAX_VALUE.
            if (length < 3) length + 1 else if (length < 1073741824) (length / 0.75f + 1.0f).toInt() else Int.MAX_VALUE
        } else {
            length
        }
    )
    for (element in elements) {
        set.add(element)
    }
    return set
}

/**
 * Every tag is prefixed, so these entries share one prefix in logcat.
 */
fun logError(tag: String, message: String, throwable: Throwable?) {
    Log.e("agentweb-" + tag, message, throwable)
}

/**
 * Copies twenty values from the receiver into downloadInfo, some by direct field writes and some
 * through setter calls. It returns the same object it was given, so the caller's instance is
 * changed in place.
 */
fun e4.c_2.toDownloadInfo(downloadInfo: f4.c_2): f4.c_2 {
    downloadInfo.b = d()
    downloadInfo.R(D())
    downloadInfo.W(j())
    downloadInfo.P(B())
    downloadInfo.f = s()
    downloadInfo.T(l())
    // toMap builds a new map, so later changes to the receiver's map do not show through
    // downloadInfo.
    downloadInfo.Q(c().toMap())
    downloadInfo.i = t()
    downloadInfo.j = i()
    downloadInfo.U(G())
    downloadInfo.S(w())
    downloadInfo.M(H())
    downloadInfo.n = v()
    downloadInfo.o = a()
    downloadInfo.L(h())
    downloadInfo.q = o()
    downloadInfo.r = f()
    downloadInfo.O(q())
    downloadInfo.t = y()
    downloadInfo.u = k()
    return downloadInfo
}

/**
 * The message is turned into a string only on failure; a null message becomes "null".
 */
fun require(value: Boolean, message: Any?) =
    if (!value) throw IllegalArgumentException(message.toString()) else Unit

/**
 * Returns the value unchanged when it is zero or more, so it can wrap an expression inline.
 */
fun checkNonNegative(value: Int) = if (value < 0) throw IllegalArgumentException() else value

fun checkNonNegativeWithMessage(value: Int, message: String) =
    if (value < 0) throw IllegalArgumentException(message) else value

/**
 * Throws NullPointerException rather than IllegalArgumentException.
 */
fun <T> requireNotNull(value: T?, message: Any?): T =
    value ?: throw NullPointerException(message.toString())

fun checkState(chained: Boolean, message: String) =
    if (!chained) throw IllegalStateException(message) else Unit

/**
 * min is tested first. For example, clampInt(12, 0, 10) gives 10 and clampInt(-3, 0, 10) gives 0.
 */
fun clampInt(value: Int, min: Int, max: Int) = when {
    value < min -> min
    value > max -> max
    else -> value
}

fun distance(v1x: Float, v1y: Float, v2x: Float, v2y: Float) =
    Math.hypot((v1x - v2x).toDouble(), (v1y - v2y).toDouble()).toFloat()

/**
 * amount is not clamped: lerp(10, 20, 0.25) gives 12.5, and lerp(10, 20, 1.5) gives 25.
 */
fun lerp(start: Float, stop: Float, amount: Float) = (1.0f - amount) * start + amount * stop

fun <T> singletonListOf(element: T): List<T> = Collections.singletonList(element)

/**
 * For a positive y the result lies in 0 until y. For example, floorMod(-7, 3) gives -7 % 3 = -1,
 * plus 3 = 2. A y of zero throws ArithmeticException.
 */
fun floorMod(x: Int, y: Int): Int {
    val remainder = x % y
    return if (remainder < 0) remainder + y else remainder
}

/**
 * The active network is tried first. If it is missing or not connected, any connected network
 * counts as available.
 */
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = connectivityManager.activeNetworkInfo
    return if (activeNetwork != null && activeNetwork.isConnected) true else {
        connectivityManager.allNetworkInfo.any { it.isConnected }
    }
}

/**
 * Uses the default synchronized lazy, so the initializer runs at most once even when several
 * threads read the value.
 */
fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

/**
 * Returns the receiver unchanged so it can wrap the connection an editor creates. A null
 * connection leaves editorInfo untouched. The walk ends at the first parent that is not a View.
 */
fun InputConnection?.attachHintText(editorInfo: EditorInfo, editText: View): InputConnection? {
    // An existing hint is left alone. Otherwise the hint is taken from the first WithHint ancestor, if
    // any.
    if (this != null && editorInfo.hintText == null) {
        var parent = editText.parent
        while (parent is View) {
            if (parent is WithHint) {
                editorInfo.hintText = parent.hint
                break
            }
            parent = parent.parent
        }
    }
    return this
}

/**
 * Falls back to the backtick-quoted name. When neither form is a column, getColumnIndexOrThrow
 * throws IllegalArgumentException.
 */
fun getColumnIndexSafe(cursor: Cursor, name: String): Int {
    val index = cursor.getColumnIndex(name)
    return if (index >= 0) index else cursor.getColumnIndexOrThrow("`$name`")
}

/**
 * Inserts into the caller's list at index 0. For example, a child with a 100 ms delay and 300 ms
 * duration plus one of 250 ms give a span of 400 ms. An empty list yields a single 0 ms animator.
 */
fun AnimatorSet.playTogetherWithPadding(items: MutableList<Animator>) {
    var maxDuration = 0L
    for (item in items) {
        maxDuration = maxDuration.coerceAtLeast(item.startDelay + item.duration)
    }
    // Empty animator spanning the longest child so the set lasts until every child has finished
    items.add(0, ValueAnimator.ofInt(0, 0).apply { duration = maxDuration })
    playTogether(items)
}
