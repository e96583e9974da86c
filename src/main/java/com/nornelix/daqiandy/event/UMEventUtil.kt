/*
 * Sends analytics events through Umeng's MobclickAgent, using the application instance as context.
 * Each public function maps one screen action to a fixed event id and puts its arguments into the
 * attribute map. The functions that take no arguments send an empty map.
 */
package com.nornelix.daqiandy.event

import com.nornelix.daqiandy.app.DqApplication
import com.umeng.analytics.MobclickAgent

object UMEventUtil {
    private fun event(id: String, vararg params: Pair<String, Any>) =
        MobclickAgent.onEventObject(DqApplication.instance, id, mapOf(*params))
    fun MainActivityEvent(tabTitle: String, isTeenager: Boolean) = event("main_tab", "tab" to tabTitle, "teenager" to isTeenager)
    fun HomeFragmentAddLibraryEvent(type: Int = 0) = event("home_add_library", "type" to type)
    fun HomeFragmentPlayEvent() = event("home_play")
    fun HomeFragmentDetailEvent() = event("home_detail")
    fun MineFragmentEvent(type: Int) = event("mine", "type" to type)
    fun FilmDetailActivityEvent(type: Int) = event("film_detail", "type" to type)
    fun PlayerWindowEvent(type: Int) = event("player_window", "type" to type)
    fun PersonalHomePageActivityEvent(type: Int) = event("personal_home_page", "type" to type)
}
