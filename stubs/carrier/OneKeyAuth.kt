// Stand-in for a carrier one-key sign-in SDK: no carrier; the token names the SIM's own number, null when there is none.
package carrier

import android.content.Context
import android.telephony.TelephonyManager

object OneKeyAuth {
    fun getToken(context: Context): String? = runCatching {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).line1Number
    }.getOrNull()?.takeIf { it.isNotBlank() }?.let { "carrier:$it" }
}
