package app.navigation.fragments

import android.content.Context
import androidx.compose.runtime.Composable
import com.google.android.gms.internal.measurement.t9_2

class AnalyticsConstants : n8.b_2, nc.n1_2<Any?>, q6.b_2, rl.z_2, v9.j_2 {

    override fun h() = Unit

    override fun e(initialValue: zk.e_2) {
    }

    override fun a(needPermissions: ArrayList<*>) {
        Unit
    }

    override fun b(deniedPermissions: ArrayList<*>, grantedPermissions: ArrayList<*>, needPermissions: ArrayList<*>) {
        Unit
    }

    override fun f(classDescriptor: zk.e_2) {
    }

    override fun u(currency: v9.u_2) {
    }

    override fun c(): Any = t9_2.b.c().i().toInt()

    override fun l(i: Int, resultValue: Int): v9.w_2 = v9.g_2()

    fun intersect(types: LinkedHashSet<*>): pm.e0_2 {
        throw AssertionError("There should be no intersection type in existing descriptors, but found: " + types.joinToString())
    }

    fun build(): q6.a_2 {
        throw NullPointerException()
    }

    companion object {
        @JvmStatic
        fun hasMultipleEntries(backstack: qh.d_2): Boolean {
            val keys = backstack.i<Any>()
            // the placeholder entry is not counted
            val containsPlaceholder = keys.contains(PlaceholderKey())
            return (if (containsPlaceholder) keys.size - 1 else keys.size) > 1
        }

        @JvmStatic
        fun containsInstanceOf(backstack: qh.d_2, clazz: qk.d_2<*>): Boolean {
            // Returns at the first match; an empty backstack gives false.
            for (i in backstack.i<sh.a_2>()) {
                if (clazz.s(i)) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun toReadOnlyCollection(kotlinFqName: zk.e_2): zk.e_2 {
            // A name with no entry in the map is rejected with IllegalArgumentException rather
            // than returning null.
            val pair = yk.c_2.k[bm.i_2.g(kotlinFqName)]
            return when {
                pair != null -> fm.b_2.e(kotlinFqName).j(pair)
                else -> throw IllegalArgumentException("Given class " + kotlinFqName + " is not a read-only collection")
            }
        }

        @JvmStatic
        fun getBottomSheetBackstack(context: Context): qh.d_2 {
            // The cast throws when no fragment carries the NAVIGATOR_BACKSTACK_HOST tag, because
            // findFragmentByTag then returns null.
            val nHostFragment = rh.b_2.a(context).fragmentManager.findFragmentByTag("NAVIGATOR_BACKSTACK_HOST") as rh.a_2
            val sHolder = nHostFragment.j
            val romantic: Any = sHolder.n("BOTTOM_SHEET_BACKSTACK")
            return romantic as qh.d_2
        }

        @JvmStatic
        fun result(instance: AnalyticsConstants, backstack: yl.c_2, builtIns: wk.k_2): zk.e_2? {
            val classOf = yk.c_2.f(backstack)
            // Unlike toReadOnlyCollection, a missing mapping yields null instead of throwing.
            return if (null != classOf) {
                builtIns.j(classOf.b())
            } else {
                null
            }
        }

        @Composable
        @JvmStatic
        fun rememberDefaultState(): y.u0_2 {
            // The state starts at index 0 with offset 0, and y.u0_2.v is passed as its saver.
            val initialIndex = 0
            val initialOffset = 0
            return dg.g0_2.h(
                saver = y.u0_2.v,
            ) {
                y.u0_2(initialIndex, initialOffset)
            }
        }

        @JvmField
        val primaryInstance = AnalyticsConstants()
        @JvmField
        val secondaryInstance = AnalyticsConstants()
        @JvmField
        val tertiaryInstance = AnalyticsConstants()
        @JvmField
        val quaternaryInstance = AnalyticsConstants()
        @JvmField
        val RESERVED_PARAM_KEYS = arrayOf("_ln", "_fot", "_fvt", "_ldl", "_id", "_lair", "_fi", "_lte", "_se", "_npa", "_sno", "_sid", "_lgclid", "_sno", "_sid")
        @JvmField
        val RESERVED_USER_PROPERTY_NAMES = arrayOf("firebase_last_notification", "first_open_time", "first_visit_time", "last_deep_link_referrer", "user_id", "last_advertising_id_reset", "first_open_after_install", "lifetime_user_engagement", "session_user_engagement", "non_personalized_ads", "ga_session_number", "ga_session_id", "last_gclid", "session_number", "session_id")
    }
}
