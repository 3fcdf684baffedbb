/*
 * Builds a CollapsingListToolbar with no attributes in a plain AppCompatActivity and checks that
 * its start content inset is above 0, as the theme's toolbar style sets.
 */
package pl.norririo.treespot.applicationCoreUi.toolbar

import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class CollapsingListToolbarTest {

    @Test
    fun takesTheThemesToolbarStyle() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertTrue(CollapsingListToolbar(activity, null).contentInsetStart > 0)
    }
}
