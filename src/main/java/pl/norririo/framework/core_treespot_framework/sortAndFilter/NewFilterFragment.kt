/*
 * Builds its whole view in code instead of inflating a layout: a frame layout tagged "root" that
 * holds one text view with fixed text, red on a black background.
 */
package pl.norririo.framework.core_treespot_framework.sortAndFilter

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import pl.norririo.framework.core_treespot_framework.baseFragment.CoroutineScopeFragment
import pl.norririo.library.view_utils_library.backgroundColor
import pl.norririo.library.view_utils_library.textColor

class NewFilterFragment: CoroutineScopeFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = FrameLayout(context)
        // Tagging the root lets other code find this layout by tag.
        layout.tag = "root"
        val textView = TextView(layout.context)
        textView.text = "Testowy tekst"
        textView.backgroundColor = Color.BLACK
        textView.textColor = Color.RED
        layout.addView(textView)
        return layout
    }
}
