/*
 * Drives the add-policy form end to end under Robolectric: a patient is signed in against a
 * locally started Backend, the insurance sheet is opened, the form is filled in and sent, and the
 * stored list is read back through the app's own loader. The companion starts one Backend for the
 * whole class. It puts the Backend's base URL in the API system property before any test builds
 * the activity, then clears it and shuts the server down after the last test.
 */
package app.insurance.form

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.insurance.list.InsuranceKey
import app.injection.AppGraph
import backend.Backend
import kotlinx.coroutines.runBlocking
import repository.DataRepository
import repository.PolicyListLoader
import backend.SignedInApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J60: the form takes the policy number (the name comes from the profile), the backend stores it and the list shows it. */
@RunWith(RobolectricTestRunner::class)
class AddPolicyTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun addedPolicyShowsInTheList() {
        val activity = SignedInApp.start(backend, api, "+79990000001")
        activity.bottomSheetBackstack.goTo(InsuranceKey())
        // Waits until the list has rendered the add button, because clicking before that would
        // find no node.
        SignedInApp.idleUntil { compose.onAllNodes(hasText("Добавить полис")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Добавить полис").performClick()
        // The form counts as ready once some editable field holds the profile's last name. That
        // field is prefilled from the profile, so the form asks only for the number.
        assertTrue(SignedInApp.idleUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes()
            .any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Иванова" } })

        // The first text field is the policy number.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("7700000000000002")
        // performScrollTo brings the status option into the visible part of the sheet before the
        // click.
        compose.onNodeWithText("Активен").performScrollTo().performClick()
        // Once stored, the form closes the sheet and the list is fetched again.
        assertTrue(SignedInApp.idleUntil { activity.bottomSheetBackstack.top<Any>() !is AddPolicyKey })
        // Reads the list through the app's repository rather than from the screen, so the check
        // covers what the backend stored. The seeded policy comes first and the new one second.
        val policies = runBlocking { PolicyListLoader(AppGraph.get(DataRepository::class.java)).load() }
        assertEquals(listOf("7700000000000001", "7700000000000002"), policies.map { it.number })
        // The title comes from the profile's full name, which the test never typed.
        assertEquals("Иванова Анна Петровна", policies[1].title)
    }

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            api = backend.start(tls = false)
            System.setProperty("lanrovex.api", api)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            System.clearProperty("lanrovex.api")
            backend.shutdown()
        }
    }
}
