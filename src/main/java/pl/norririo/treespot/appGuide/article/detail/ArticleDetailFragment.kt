/*
 * Reuses the place detail screen for articles. Its view model is scoped to the article detail
 * navigation graph, and the favourites button is hidden once the parent has built the view.
 */
package pl.norririo.treespot.appGuide.article.detail

import android.os.Bundle
import android.view.View

import androidx.navigation.navGraphViewModels

import pl.norririo.library.view_utils_library.hideView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.place.detail.PlaceDetailFragment
import pl.norririo.treespot.appGuide.place.detail.PlaceDetailViewModel
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView

class ArticleDetailFragment : PlaceDetailFragment(){

    override val viewModel: PlaceDetailViewModel by navGraphViewModels(R.id.article_detail_feature) {
        viewModelFactory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so the inherited view setup is done before the button is
        // hidden.
        requireView().findViewById<FavouritesView>(R.id.place_favourites_button)
            .hideView()
    }

}
