/*
 * Data classes that hold one movie's details: the movie, its actors and directors, its episodes
 * with their video resolutions, its titbits and its honor tag. MovieBean is both Parcelable,
 * through @Parcelize, and Serializable, while the nested bean types it holds are Serializable
 * only. toCategoryHomeContent turns a MovieBean into the CategoryHomeContent shape. The isSelected
 * and state flags on episodes and videos are mutable, so they can change after the objects are
 * built.
 */
package com.nornelix.daqiandy.bean

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * MovieResult has no members of its own and only groups the nested classes under one name.
 */
class MovieResult {

    @Parcelize
    data class MovieBean(
        //演员 actors
        val actors: MutableList<ActorBean>?,

        //背景颜色
        val bgColor: String?,

        //简介
        val briefIntroduction: String?,

        val commentTotal: Long = 0,

        /** 国家*/
        val countries: MutableList<String>?,

        /** 横向封面*/
        val coverHorizontalImage: String?,

        /** 竖向封面*/
        val coverVerticalImage: String?,

        //导演 directors
        val directors: MutableList<ActorBean>?,

        /** 分集信息*/
        val episodes: MutableList<EpisodeBean>?,

        /** 荣誉标签*/
        val honorTag: HonorTag?,

        val id: Long?,

        /** 语言*/
        val languages: MutableList<String>?,

        /** 影片类型 */
        val movieType: Int?,

        /** 原始名称 */
        val originalTitle: String?,

        /** 试看时长*/
        val previewTime: Int?,

        /** 影片发布时间*/
        val publishTime: Long?,

        /** 评分*/
        val score: Float?,

        val seasonNumber: Int?,

        /** 标签*/
        val tags: MutableList<String>?,

        /** 花絮*/
        val titbits: MutableList<TitbitBean>?,

        /** 标题*/
        val title: String?,

        /** 总集数*/
        val totalNumber: Int?,

        /** 更新描述*/
        val updateDescription: String?,

        /** 更新到第几集*/
        val updateNumber: Int?,

        /** 观看次数*/
        val watchCount: Int?
    ) : Serializable, Parcelable {

        /**
         * Arguments are positional: cover, id, the constant 2, score and title fill their slots
         * and the rest are null; e.g. vertical null and horizontal "h.jpg" gives "h.jpg", and both
         * null gives null.
         */
        fun toCategoryHomeContent(): CategoryHomeContent {
            // 优先使用竖向封面，没有时使用横向封面
            return CategoryHomeContent(
                coverVerticalImage ?: coverHorizontalImage,
                null,
                null,
                null,
                null,
                id,
                2,
                null,
                score,
                title,
                null,
                null,
            )
        }
    }

    /** 演员或者导演*/
    data class ActorBean(
        val avatar: String?,
        val id: Long?,
        val name: String?,
        var isDirector: Boolean = false,
    ) : Serializable


    /**
     * Only isSelected and state are var, and state starts at 0.
     */
    data class EpisodeBean(
        /** 分集简介*/
        val briefIntroduction: String?,

        val coverImage: String?,

        /** 时长*/
        val duration: Int?,

        /** 结束位置*/
        val episodeEndingTime: Int?,

        /** 开始位置*/
        val episodeOpeningTime: Int?,

        val id: Long?,

        /** 第几集*/
        val number: Int?,

        /** 播放分辨率*/
        val playResolution: Int?,

        /** 分集标题*/
        val title: String?,

        /** 视频分辨率信息*/
        val videos: List<VideoBean>?,

        var isSelected: Boolean?,

        var state: Int = 0,

        ) : Serializable

    /**
     * Like EpisodeBean, only isSelected, state and resolutionDescription can be reassigned.
     */
    data class VideoBean(
        val resolution: Int?,
        var resolutionDescription: String?,
        val size: Long?,
        /** 是否选中*/
        var isSelected: Boolean?,

        var state: Int = 0,
    ) : Serializable

    /** 花絮*/
    @Parcelize
    data class TitbitBean(
        val coverImage: String?,
        val id: Long?,
        val name: String?
    ) : Serializable, Parcelable

    /** 荣誉标签*/
    data class HonorTag(
        var description: String?,
        var id: Long?,
        var name: String
    ) : Serializable

}
