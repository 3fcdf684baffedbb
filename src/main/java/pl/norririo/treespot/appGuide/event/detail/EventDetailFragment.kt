/*
 * Shows one event's name, dates and large photo. Its view model is kept by storedViewModelOwner
 * under a key that includes the event's id, so each event gets its own. Observing fills the views
 * on each event, and load is then asked for the argument's id.
 */
package pl.norririo.treespot.appGuide.event.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.event.list.recyclerView.datesText
import pl.norririo.treespot.appGuide.viewModelStore.StoredScreen
import pl.norririo.treespot.appGuide.viewModelStore.storedViewModelOwner
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.getItemId

class EventDetailFragment : Fragment(R.layout.fragment_event_detail), StoredScreen {

    /**
     * A getter, so requireArguments is read each time and throws if the fragment has no arguments.
     */
    override val storeKey get() = "eventDetail:${requireArguments().getItemId().rawValue}"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel: EventDetailViewModel = storedViewModelOwner().getViewModel()
        viewModel.eventData.observeSkipNull(viewLifecycleOwner) { event ->
            view.findViewById<TextView>(R.id.event_detail_name).text = event.name
            view.findViewById<TextView>(R.id.event_dates).text = event.datesText()
            val photo = view.findViewById<ImageView>(R.id.event_detail_photo)
            // Uses the XXLARGE thumbnail, with no_photo shown when the load fails.
            event.getThumbPhoto(ImageSize.XXLARGE).load(photo).errorRes(R.drawable.no_photo).loadInto(photo)
        }
        viewModel.load(requireArguments().getItemId())
    }
}
