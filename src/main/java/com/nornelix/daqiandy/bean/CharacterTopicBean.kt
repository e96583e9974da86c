package com.nornelix.daqiandy.bean

/**
 * Mutable person profile with all fields nullable: names, avatar, birth details and an
 * introduction.
 */
data class CharacterTopicBean(
    var id: Long?,
    var name: String?,
    var enName: String?,
    var avatar: String?,
    var birthday: String?,
    var birthplace: String?,
    var family: String?,
    var briefIntroduction: String?,
)
