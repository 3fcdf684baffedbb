/*
 * Base app bar that inflates a given toolbar layout into itself and exposes setters for its title,
 * logo and menu. Subclasses choose the layout, which must contain toolbar_title and
 * collapsing_toolbar, plus toolbar_logo if setLogo is used.
 */
package pl.norririo.treespot.appGuideUi.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Menu
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.AppBarLayout

import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.setTextColorResource
import pl.norririo.treespot.appGuideUi.R

abstract class AbstractApplicationToolbar(
    context: Context,
    attrs: AttributeSet?,
    layoutRes: Int = R.layout.application_toolbar,
): AppBarLayout(context, attrs) {

    init {
        // This runs before the view fields below are initialized, so their lookups find the
        // inflated children. Moving the fields above this block would look them up before
        // inflation.
        layoutInflater.inflate(layoutRes, this, true)
    }

    protected val toolbarTitle: TextView  = findViewById(R.id.toolbar_title)
    protected val toolbar: Toolbar = findViewById(R.id.collapsing_toolbar)

    fun setTitle(@StringRes titleRes: Int) = setTitle(context.getString(titleRes))

    fun setTitle(title: String) {
        toolbarTitle.text = title
    }

    fun setTitleTextColor(@ColorInt colorValue: Int) {
        toolbarTitle.setTextColor(colorValue)
    }

    fun setTextTitleColorRes(@ColorRes colorRes: Int) {
        toolbarTitle.setTextColorResource(colorRes)
    }

    fun setLogo(@DrawableRes logoRes: Int) {
        setLogo(context.getDrawable(logoRes)!!)
    }

    fun setLogo(drawable: Drawable) {
        findViewById<ImageView>(R.id.toolbar_logo)
            .setImageDrawable(drawable)
    }

    fun getMenu(): Menu = toolbar.menu

    fun setMenu(@MenuRes menuRes: Int) {
        // Toolbar.inflateMenu adds items to the current menu, so calling it twice keeps both sets.
        toolbar.inflateMenu(menuRes)
    }

    /**
     * The cast requires the toolbar's layout params to be AppBarLayout.LayoutParams.
     */
    fun getAppbarLayoutParams(): AppBarLayout.LayoutParams =
        (toolbar.layoutParams as AppBarLayout.LayoutParams)
}
