/*
 * Custom layout that shows the category filter applied to a list, plus a button that opens the
 * filter picker. A caller sets onOpenFilterClick and passes a SelectedCategory to bind, which
 * rewrites the shared title and icon views. Every branch sets the title and the icon's visibility,
 * so the previous state does not carry into the next.
 */
package pl.norririo.treespot.appGuideUi.listFilter

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuideUi.R

class ListFilterView(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs) {

    /**
     * Covers one chosen category with its name and photo, several categories, or none.
     */
    sealed class SelectedCategory {
        class Concrete(val categoryName: String, val categoryPhoto: Photo): SelectedCategory()
        object Many: SelectedCategory()
        object None: SelectedCategory()
    }

    init {
        layoutInflater.inflate(R.layout.view_filter_list, this, true)
        val button: MaterialButton = findViewById(R.id.list_filter_open_button)
        // The callback is read at click time, so it may be set after construction. Its null
        // initializer runs after this block, so a value assigned here would be overwritten.
        button.onClick {
            onOpenFilterClick?.invoke()
        }
    }

    var onOpenFilterClick: (() -> Unit)? = null

    fun bind(selectedCategory: SelectedCategory) {
        when (selectedCategory) {
            is SelectedCategory.Concrete -> bindCategory(selectedCategory.categoryName, selectedCategory.categoryPhoto)
            SelectedCategory.Many -> bindManyCategoriesPicked()
            SelectedCategory.None -> bindNoneCategoryPicked()
        }
    }

    private fun bindManyCategoriesPicked() {
        with(findViewById<ImageView>(R.id.list_filter_category_icon)) {
            // The icon is shown again because bindCategory hides it when the photo is invalid.
            showView()
        }

        findViewById<TextView>(R.id.list_filter_category_title).run {
            text = context.getString(R.string.several_categories)
        }

        findViewById<ImageView>(R.id.list_filter_category_icon).setImageResource(R.drawable.ic_all_category)
    }

    private fun bindCategory(categoryName: String, categoryPhoto: Photo) {
        findViewById<TextView>(R.id.list_filter_category_title).run {
            text = categoryName
        }

        // An invalid photo hides the icon instead of leaving the previous image visible.
        if (categoryPhoto.isValid) {
            categoryPhoto.load(findViewById<ImageView>(R.id.list_filter_category_icon))
                .loadInto(findViewById<ImageView>(R.id.list_filter_category_icon))

            findViewById<ImageView>(R.id.list_filter_category_icon).showView()
        }
        else
            findViewById<ImageView>(R.id.list_filter_category_icon).hideView()
    }

    private fun bindNoneCategoryPicked() {
        with(findViewById<ImageView>(R.id.list_filter_category_icon)) {
            // This uses the same icon as the several-categories case; only the title text differs.
            showView()
        }

        findViewById<TextView>(R.id.list_filter_category_title).run {
            setText(R.string.any_category)
        }

        findViewById<ImageView>(R.id.list_filter_category_icon).setImageResource(R.drawable.ic_all_category)
    }
}
