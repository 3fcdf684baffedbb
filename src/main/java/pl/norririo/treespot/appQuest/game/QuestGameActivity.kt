/*
 * Hosts the quest game screen: the base activity receives the outdoor games title through a relay
 * and uses a QuestGameFragment as its content fragment.
 */
package pl.norririo.treespot.appQuest.game

import pl.norririo.framework.core.RxRelay.RxRelay
import pl.norririo.framework.core.base.postableFragment.AbstractPostFragment
import pl.norririo.framework.core_treespot_framework.state.TitleProvider
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.application_core.BaseCoreActivity

class QuestGameActivity : BaseCoreActivity() {

    override val titleProvider: RxRelay<String> = TitleProvider.withSimple(R.string.outdoor_games)

    override var dataFragment: AbstractPostFragment = QuestGameFragment()

}
