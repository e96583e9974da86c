/*
 * Reuses the shared category-content binding, but with the star home item layout in place of the
 * default.
 */
package com.nornelix.daqiandy.adapter

import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.CategoryHomeContent

class FilmStarHomeClassificationAdapter(data: MutableList<CategoryHomeContent>?) :
    NormalClassificationAdapter(data, R.layout.item_home_star)
