package com.nornelix.daqiandy.ui.collection

import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.ui.library.LibraryActivity
import com.nornelix.daqiandy.ui.personal.fragment.PersonalHomeFragment

/** The film lists and people that the signed-in user collected. */
class CollectionActivity : LibraryActivity() {
    override val type = PersonalHomeFragment.TYPE.COLLECT
    override val titleRes = R.string.mine_collection
}
