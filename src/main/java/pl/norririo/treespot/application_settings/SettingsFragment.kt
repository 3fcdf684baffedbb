/*
 * Runs the settings screen. It binds four view models, shared with the host activity, to their
 * views: the database state and the offline quests, photos and maps sections. Their effects are
 * turned into background sync jobs, a toast or navigation to the map area screen. It also handles
 * the Wi-Fi-only sync switch, the info links and the language flags. All wiring happens in
 * onViewStateRestored, where observers are registered before each view model's start() is called.
 * A language change pops this destination and navigates to it again, so the screen is rebuilt
 * under the new locale.
 */
package pl.norririo.treespot.application_settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core.base.lazyFragment
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.extensions.putVersion
import pl.norririo.framework.core.extensions.startWithBundle
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.LoadingType
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewEffect
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsViewState
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewEffect
import pl.norririo.framework.guide.extensions.putSlug
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.putTitle
import pl.norririo.library.android_utils_library.putURL
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.application_settings.aboutApp.AboutAppActivity
import pl.norririo.treespot.application_settings.aboutApp.WebViewActivity
import pl.norririo.treespot.application_settings.binder.DatabaseViewBinder
import pl.norririo.treespot.application_settings.map_area.MapAreaActivity
import pl.norririo.treespot.application_settings.view.OfflineMapDataView
import pl.norririo.treespot.application_settings.view.OfflinePhotosDataView
import pl.norririo.treespot.application_settings.view.OfflineQuestsDataView
import pl.norririo.treespot.application_settings.viewModels.OfflineMapViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflinePhotosViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflineQuestsViewModel

class SettingsFragment : ArgumentProcessorFragment() {

    override val layoutId: Int = R.layout.fragment_new_settings

    /**
     * Resolved from Koin on first access, which only happens when startBgService hands over a task
     * bundle.
     */
    private val backgroundTaskExecutor : BackgroundTaskExecutor by lazy {
        getKoin().get<BackgroundTaskExecutor>()
    }

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    /**
     * Read once to set the Wi-Fi switch, then written on every toggle of that switch.
     */
    private val synchronizationPreferences : SynchronizationPreferences by lazy {
        getKoin().get<SynchronizationPreferences>()
    }

    /**
     * Koin's sharedViewModel scopes these to the host activity, so state survives recreateFragment
     * and is shared with other fragments of that activity.
     */
    private val databaseViewModel : SettingsDatabaseViewModel by sharedViewModel()

    private val offlinePhotosDataViewModel: OfflinePhotosViewModel by sharedViewModel()

    private val offlineMapsDataViewModel: OfflineMapViewModel by sharedViewModel()

    private val offlineQuestsDataViewModel: OfflineQuestsViewModel by sharedViewModel()

    /**
     * Built on first access from requireView(), so it must not be touched before the view exists;
     * the first access comes from a database state update.
     */
    private val databaseViewBinder : DatabaseViewBinder by lazyFragment { DatabaseViewBinder(requireView()) }

    /**
     * Runs each time the view is created, and every observer is tied to viewLifecycleOwner, so
     * observers are dropped with the view and re-added for the new one.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Null view states are skipped; each non-null state redraws the database section through
        // onNewDatabaseResponse.
        databaseViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::onNewDatabaseResponse)
        // Quests and maps receive the file provider for their own file type, while the photos view
        // is bound without one.
        requireView().findViewById<OfflineQuestsDataView>(R.id.offline_quests).bindViewModel(offlineQuestsDataViewModel, viewLifecycleOwner,
            TreespotApplication.fileSettings.getFileProvider(FileType.QUEST))
        requireView().findViewById<OfflinePhotosDataView>(R.id.offline_photos).bindViewModel(offlinePhotosDataViewModel, viewLifecycleOwner)
        requireView().findViewById<OfflineMapDataView>(R.id.offline_maps).bindViewModel(offlineMapsDataViewModel, viewLifecycleOwner,
            TreespotApplication.fileSettings.getFileProvider(FileType.MAP))
        // All three offline view models share one effect handler, while the database view model
        // has its own handler that reacts only to Synchronize.
        databaseViewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::onNewSettingsDatabaseViewEffect)
        offlineQuestsDataViewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::onNewOfflineDataViewEffect)
        offlinePhotosDataViewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::onNewOfflineDataViewEffect)
        offlineMapsDataViewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::onNewOfflineDataViewEffect)

        // Started only after every observer above is registered.
        databaseViewModel.start()
        offlinePhotosDataViewModel.start()
        offlineMapsDataViewModel.start()
        offlineQuestsDataViewModel.start()

        // Set before the listener below is attached, so this initial assignment does not write the
        // value back to preferences.
        requireView().findViewById<Switch>(R.id.over_wifi).isChecked = synchronizationPreferences.synchronizeOverWifiOnly()
        prepareApplicationVersion(Core.APP_VERSION)

        requireView().findViewById<TextView>(R.id.about_app)?.onClick(::navigateToAboutApp)
        requireView().findViewById<TextView>(R.id.policy_privacy)?.onClick(::navigateToPolicyPrivacy)
        requireView().findViewById<TextView>(R.id.accessibility_statement)?.onClick(::navigateToAccessibilityStatement)
        requireView().findViewById<Switch>(R.id.over_wifi).setOnCheckedChangeListener { _, isChecked ->
            synchronizationPreferences.putSynchronizeOverWifi(isChecked)
        }

        LanguageManager.currentLocale
        // The cast throws if the host activity is not an AppCompatActivity.
        val manager = LanguageManager(activity as AppCompatActivity)
        // Each flag passes its language code to the manager and then rebuilds this screen so the
        // new strings are shown.
        requireView().findViewById<ImageView>(R.id.language_pl)?.onClick {
            manager.setLanguage(requireContext(), "pl")
            recreateFragment()
        }
        requireView().findViewById<ImageView>(R.id.language_en)?.onClick {
            manager.setLanguage(requireContext(), "en")
            recreateFragment()
        }
        requireView().findViewById<ImageView>(R.id.language_de)?.onClick {
            manager.setLanguage(requireContext(), "de")
            recreateFragment()
        }
        requireView().findViewById<ImageView>(R.id.language_cs)?.onClick {
            manager.setLanguage(requireContext(), "cs")
            recreateFragment()
        }
        requireView().findViewById<ImageView>(R.id.language_fr)?.onClick {
            manager.setLanguage(requireContext(), "fr")
            recreateFragment()
        }
    }

    private fun navigateToAboutApp(view: View) {
        // The slug selects which content AboutAppActivity shows; the accessibility link below
        // opens the same activity with a different slug.
        val bundle = Bundle().putTitle(requireContext().getString(R.string.about_application)).putVersion("1.0").putSlug("app-info")
        requireContext().startWithBundle(bundle, AboutAppActivity::class.java)
    }

    private fun navigateToAccessibilityStatement(view: View) {
        val bundle = Bundle().putTitle(requireContext().getString(R.string.about_application)).putVersion("1.0").putSlug("app-accessibility-android")
        requireContext().startWithBundle(bundle, AboutAppActivity::class.java)
    }

    private fun navigateToPolicyPrivacy(view: View) {
        // Unlike the slug-based links, the privacy policy is opened by URL in WebViewActivity.
        val bundle = Bundle().putTitle(requireContext().getString(R.string.policy_privacy)).putURL("http://policy.example/privacy-policy")
        requireContext().startWithBundle(bundle, WebViewActivity::class.java)
    }

    /**
     * Pops the current entry first, so the back stack does not end up holding two settings
     * entries. It then navigates to the same destination with slide animations, and the new
     * instance is inflated under the changed locale.
     */
    private fun recreateFragment() {
        findNavController().popBackStack()
        val extras = NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_bottom)
            .setExitAnim(R.anim.slide_out_bottom)
            .setPopEnterAnim(R.anim.slide_in_bottom)
            .setPopExitAnim(R.anim.slide_out_bottom)
            .build()
        findNavController().navigate(R.id.settingsFragment, null, extras)
    }

    /**
     * Loading wins over error, and error wins over the info view. For example, a state with
     * loadingType not NONE and showError true shows the loading view and hides the error. The
     * delayed transition animates the visibility changes made by the binder.
     */
    private fun onNewDatabaseResponse(viewState: SettingsViewState) {
        TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.root))
        when {
            viewState.loadingType != LoadingType.NONE -> {
                databaseViewBinder.hideError()
                databaseViewBinder.showLoading(viewState.loadingType)
            }
            viewState.showError -> {
                databaseViewBinder.hideLoading()
                // The retry action re-checks the update time, while the info view's button below
                // starts a database update.
                databaseViewBinder.showError(viewState.errorMessage) { databaseViewModel.checkUpdateTime() }
            }
            else -> {
                databaseViewBinder.hideLoading()
                databaseViewBinder.hideError()
                databaseViewBinder.showDbInfo(viewState.isDatabaseActual) {
                    databaseViewModel.onUpdateDatabaseClicked()
                }
            }
        }
    }

    /**
     * Only Synchronize carries tasks; every other database effect is ignored here.
     */
    private fun onNewSettingsDatabaseViewEffect(settingsDatabaseViewEffect: SettingsDatabaseViewEffect){
        if(settingsDatabaseViewEffect is SettingsDatabaseViewEffect.Synchronize) {
            startBgService(settingsDatabaseViewEffect.tasks)
        }
    }

    /**
     * Synchronize is matched by type because it carries its own task list, while the other cases
     * are compared with ==. An effect matching none of the branches does nothing.
     */
    private fun onNewOfflineDataViewEffect(offlineDataViewEffect: OfflineDataViewEffect){
        when {
            offlineDataViewEffect is OfflineDataViewEffect.Synchronize -> {
                startBgService(offlineDataViewEffect.tasks)
            }

            offlineDataViewEffect == OfflineDataViewEffect.NoInternetError -> {
                Toast.makeText(requireContext(), R.string.no_internet_connection, Toast.LENGTH_LONG).show()
            }

            offlineDataViewEffect == OfflineDataViewEffect.MapCreator -> {
                requireContext().startWithDefaultAnimation(Intent(requireContext(), MapAreaActivity::class.java))
            }
        }
    }

    private fun prepareApplicationVersion(version: String) {
        requireView().findViewById<TextView>(R.id.application_version).apply {
            // Produces text of the form "<label>: <version>", with the label taken from resources
            // and the version from Core.APP_VERSION.
            text = getString(R.string.application_version) + ": $version"
        }
    }

    /**
     * Packs every task with its paired Int into a single bundle and makes one execute call. For
     * example, two pairs yield one bundle with two entries, and an empty list still executes with
     * an empty bundle.
     */
    private fun startBgService(tasks: List<Pair<ServiceTask, Int>>) {
        val bundle = Bundle()
        tasks.forEach {
            bundle.putServiceTask(it.first, it.second)
        }
        backgroundTaskExecutor.execute(bundle)
    }
}
