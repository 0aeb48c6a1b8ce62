/*
 * Navigation key for the main flow: it creates the fragment, writes itself to a Parcel as a single
 * int, and fills the screen's service scope. That scope gets three tagged tab backstacks and five
 * shared objects registered under their class names. Any lookup must use exactly these tags.
 */
package app.ecg.result

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.zhuinden.simplestack.ServiceBinder as ScreenRegistry
import app.navigation.fragments.Backstack
import screens.ScreenKey
import app.chat2.BackstackService
import insurance.InsuranceService
import account.AccountScreenKey
import app.flutter.bridge.FlutterKeyEventsRoute
import app.flutter.bridge.MyFlutterKeyHome as HomeScreenKey
import ui.doctorfilter.ClinicSearchState
import settings.SettingsScreenKey
import specialization.SpecializationScreenKey

/**
 * The int is the only state written to and read from the Parcel, so a restored key equals the
 * saved one.
 */
data class MainFlowKey(val placeholder: Int = 0) : ScreenKey(), Parcelable {

    override fun createFragment(): Fragment {
        return MainFlowFragment()
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(placeholder)
    }

    class Creator : Parcelable.Creator<MainFlowKey> {
        /**
         * Reads the single int back in the order writeToParcel wrote it.
         */
        override fun createFromParcel(parcel: Parcel): MainFlowKey {
            return MainFlowKey(
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MainFlowKey?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Tab backstacks use fixed tags such as APPOINTMENT, and the other services are tagged by
     * their fully qualified class name.
     */
    override fun pushFragment(registry: ScreenRegistry) {
        registry.register(
            Backstack(
                HomeScreenKey(0)
            ), "APPOINTMENT"
        )
        registry.register(Backstack(FlutterKeyEventsRoute(0)), "EVENTS")
        registry.register(
            Backstack(
                AccountScreenKey()
            ), "PROFILE"
        )
        registry.register(BackstackService(), BackstackService::class.java.name)
        registry.register(InsuranceService(), InsuranceService::class.java.name)
        registry.register(ClinicSearchState(), ClinicSearchState::class.java.name)
        registry.register(SettingsScreenKey(), SettingsScreenKey::class.java.name)
        registry.register(SpecializationScreenKey(), SpecializationScreenKey::class.java.name)
    }
}

/** Adds [service] to the key's scope under [tag]. */
private fun ScreenRegistry.register(service: Any, tag: String) {
    // Passes the tag first, the reverse of this helper's argument order.
    addService(tag, service)
}
