// Stand-in for luyao.util.ktx.ext context helpers (not served here): dp to px, plain toasts and
// the app's version code.
package luyao.util.ktx.ext

import android.content.Context
import android.widget.Toast
import androidx.core.content.pm.PackageInfoCompat

fun Context.dp2px(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

@JvmName("dp2pxWith")
fun dp2px(context: Context, dp: Int): Int = context.dp2px(dp)

fun Context.toast(content: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, content, duration).show()
}

fun Context.getVersionCode(): Long =
    PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
