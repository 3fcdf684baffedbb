/*
 * Vertical container for the home header, built entirely in code: the full project logo is centred
 * above a 60dp strip of flowers, with an 8dp margin between them. Its only constructor is the
 * XML-inflation one, and its attribute set is also passed to both child images.
 */
package pl.norririo.treespot.appGuide.home.logo

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.updateLayoutParams

import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.appGuide.R

class LogoView
constructor(
        context: Context,
        attrs: AttributeSet

) : LinearLayout(context, attrs) {


    init {
        orientation = VERTICAL
        val logo = ImageView(context, attrs)
        logo.setImageResource(R.drawable.ic_project_logo_full)
        addView(logo)
        logo.updateLayoutParams<LinearLayout.LayoutParams> {
            this.gravity = Gravity.CENTER
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomMargin = dip(8)
        }

        val flowers = ImageView(context, attrs)
        flowers.setImageResource(R.drawable.ic_flowers_big)
        addView(flowers)
        // MATRIX draws the flowers through the image matrix instead of fitting them to the 60dp
        // height, so the drawable is not rescaled to the box.
        flowers.scaleType = ImageView.ScaleType.MATRIX
        flowers.updateLayoutParams<LinearLayout.LayoutParams> {
            gravity = Gravity.CENTER
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = dip(60)
        }

    }


}
